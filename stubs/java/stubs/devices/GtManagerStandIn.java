/*
 * Stand-in for the vendor "gt_manager" system service (com.gt.IGTManager) behind com.gt.Manager.
 * A run registers it so that getSystemService("gt_manager") returns it (under Robolectric:
 * ShadowContextImpl.setSystemService). It keeps what it is set (LEDs, bars, passwords, schedules,
 * hidden apps, call settings ...), computes the next scheduled times from the set hour, minute and
 * day mask (bit 0 = Monday ... bit 6 = Sunday), records every command in calls(), and answers the
 * device facts (version, SN, MACs, model, firmware, headphone, screen) from the public fields a
 * run fills. installPackage accepts a path to an existing file and records it in installed.
 */
package stubs.devices;

import android.content.ComponentName;
import android.graphics.Bitmap;

import com.gt.IGTManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GtManagerStandIn implements IGTManager {

    // device facts a run provides
    public String version = "1.4";
    public String deviceSN = "";
    public String deviceModel = "";
    public String firmwareVersion = "";
    public String ethMac = "";
    public String wifiMac = "";
    public boolean headphonePutDown = true;
    public Bitmap screen;

    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public final List<String> installed = Collections.synchronizedList(new ArrayList<>());
    public final Map<Integer, Integer> leds = Collections.synchronizedMap(new HashMap<>());
    public volatile long systemTime;

    private boolean navBar = true, statusBar = true, statusBarDrop = true;
    private int cameraOrientation;
    private String settingPasswd = "";
    private boolean settingsPasswdAllowed = true;
    private final Set<ComponentName> disabled = Collections.synchronizedSet(new HashSet<>());
    private List<String> hideApps = new ArrayList<>();
    private boolean headphonePutDownEndCall, disableAllComingCall, callButtonsShow = true, hideCallNumber, logger;
    private int hideStart, hideLen;
    private Calendar onceOff, onceOn, onceReboot;
    private int[] powerOff, powerOn, reboot; // hour, minute, dayMask

    private void call(String s) {
        calls.add(s);
    }

    /** The next moment after now at hour:minute on a day whose bit is set (bit 0 = Monday). */
    static Calendar next(int[] s) {
        if (s == null || (s[2] & 0x7F) == 0) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.HOUR_OF_DAY, s[0]);
        c.set(Calendar.MINUTE, s[1]);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        for (int i = 0; i < 8; i++) {
            int bit = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday -> 0
            if ((s[2] & (1 << bit)) != 0 && c.after(now)) {
                return c;
            }
            c.add(Calendar.DAY_OF_YEAR, 1);
        }
        return null;
    }

    private static Calendar future(Calendar c) {
        return c != null && c.after(Calendar.getInstance()) ? (Calendar) c.clone() : null;
    }

    @Override public String getVersion() { return version; }
    @Override public void setShowNavBar(boolean isShow) { navBar = isShow; }
    @Override public boolean isShowNavBar() { return navBar; }
    @Override public void setShowStatusBar(boolean isShow) { statusBar = isShow; }
    @Override public boolean isShowStatusBar() { return statusBar; }
    @Override public void setStatusBarDrop(boolean isDrop) { statusBarDrop = isDrop; }
    @Override public boolean isStatusBarDrop() { return statusBarDrop; }
    @Override public String getMac(String iName) { return "eth0".equals(iName) ? ethMac : "wlan0".equals(iName) ? wifiMac : ""; }
    @Override public String getEthMac() { return ethMac; }
    @Override public String getWifiMac() { return wifiMac; }
    @Override public String getDeviceSN() { return deviceSN; }
    @Override public String getDeviceModel() { return deviceModel; }
    @Override public String getFirmwareVersion() { return firmwareVersion; }
    @Override public void reboot(String reason) { call("reboot:" + reason); }
    @Override public void reboot() { call("reboot"); }
    @Override public void shutdown(boolean confirm, String reason, boolean wait) { call("shutdown:" + confirm + ":" + reason + ":" + wait); }
    @Override public void shutdown() { call("shutdown"); }
    @Override public void setLedBrightness(int light, int val) { leds.put(light, val); call("led:" + light + "=" + val); }
    @Override public int getLedBrightness(int light) { Integer v = leds.get(light); return v == null ? -1 : v; }
    @Override public int getCameraForceOrientation() { return cameraOrientation; }
    @Override public void setCameraForceOrientation(int orientation) { cameraOrientation = orientation; }
    @Override public void setSystemTime(Calendar time) { systemTime = time.getTimeInMillis(); }
    @Override public void setSystemTime(long timeInMillis) { systemTime = timeInMillis; }
    @Override public void setSettingPasswd(String pass) { settingPasswd = pass; }
    @Override public String getSettingPasswd() { return settingPasswd; }
    @Override public boolean isSettingsPasswdAllowed() { return settingsPasswdAllowed; }
    @Override public void setSettingsPasswdAllowed(boolean allowed) { settingsPasswdAllowed = allowed; }
    @Override public boolean isDisableStartActivity(ComponentName cName) { return disabled.contains(cName); }
    @Override public void addDisableStartActivity(ComponentName cName) { disabled.add(cName); }
    @Override public void removeDisableStartActivity(ComponentName cName) { disabled.remove(cName); }
    @Override public void setForceTopActivity(ComponentName top, List<String> back, int timeOut, String backPasswd, int triggerClickCount) {
        call("forceTop:" + (top == null ? null : top.flattenToShortString()) + ":" + back + ":" + timeOut + ":" + backPasswd + ":" + triggerClickCount);
    }
    @Override public void openForceTopActivity(boolean isOpen) { call("openForceTop:" + isOpen); }
    @Override public Bitmap capScreen() { return screen; }
    @Override public Bitmap capScreen(int displayId) { return displayId == 0 ? screen : null; }
    @Override public List<String> getLauncher3HideApps() { return new ArrayList<>(hideApps); }
    @Override public void setLauncher3HideApps(List<String> apps) { hideApps = new ArrayList<>(apps); }
    @Override public void setDefaultLauncher(ComponentName cName) { call("defaultLauncher:" + cName.flattenToShortString()); }
    @Override public boolean installPackage(String apkPath, boolean silent) {
        call("install:" + apkPath + ":" + silent);
        if (apkPath == null || !new File(apkPath).isFile()) {
            return false;
        }
        installed.add(apkPath);
        return true;
    }
    @Override public boolean uninstallPackage(String packageName) { call("uninstall:" + packageName); return true; }
    @Override public boolean clearPackageData(String packageName) { call("clearData:" + packageName); return true; }
    @Override public boolean clearPackageCache(String packageName) { call("clearCache:" + packageName); return true; }
    @Override public boolean endCall() { call("endCall"); return true; }
    @Override public void answerRingingCall() { call("answer"); }
    @Override public boolean isHeadphonePutDownEndCall() { return headphonePutDownEndCall; }
    @Override public void setHeadphonePutDownEndCall(boolean isEnd) { headphonePutDownEndCall = isEnd; }
    @Override public boolean isHeadphonePutDown() { return headphonePutDown; }
    @Override public boolean isDisableAllComingCall() { return disableAllComingCall; }
    @Override public void setDisableAllComingCall(boolean disable) { disableAllComingCall = disable; }
    @Override public void setCallButtonsShow(boolean isShow) { callButtonsShow = isShow; }
    @Override public boolean isCallButtonsShow() { return callButtonsShow; }
    @Override public int getHideCallNumberStart() { return hideStart; }
    @Override public int getHideCallNumberLen() { return hideLen; }
    @Override public void setHideCallNumber(int start, int len) { hideStart = start; hideLen = len; }
    @Override public void setHideCallNumber(boolean hide) { hideCallNumber = hide; }
    @Override public boolean isHideCallNumber() { return hideCallNumber; }
    @Override public boolean startLogger(int cycleSaveMode, int maxFileKBytes) { call("logger:" + cycleSaveMode + ":" + maxFileKBytes); logger = maxFileKBytes > 0; return logger; }
    @Override public void stopLogger() { logger = false; }
    @Override public boolean isLogger() { return logger; }
    @Override public void setScheduleOncePowerOff(Calendar atTime) { onceOff = atTime; }
    @Override public Calendar getNextScheduleOncePowerOff() { return future(onceOff); }
    @Override public void setScheduleOncePowerOn(Calendar atTime) { onceOn = atTime; }
    @Override public Calendar getNextScheduleOncePowerOn() { return future(onceOn); }
    @Override public void setScheduleOncePower(Calendar off, Calendar on) { onceOff = off; onceOn = on; }
    @Override public void setScheduleOnceReboot(Calendar atTime) { onceReboot = atTime; }
    @Override public Calendar getNextScheduleOnceReboot() { return future(onceReboot); }
    @Override public void setSchedulePowerOff(int hour, int minute, int dayMask) { powerOff = new int[]{hour, minute, dayMask}; }
    @Override public Calendar getNextSchedulePowerOff() { return next(powerOff); }
    @Override public int getSchedulePowerOffDayMask() { return powerOff == null ? 0 : powerOff[2]; }
    @Override public void setSchedulePowerOn(int hour, int minute, int dayMask) { powerOn = new int[]{hour, minute, dayMask}; }
    @Override public Calendar getNextSchedulePowerOn() { return next(powerOn); }
    @Override public int getSchedulePowerOnDayMask() { return powerOn == null ? 0 : powerOn[2]; }
    @Override public void setSchedulePower(int offHour, int offMinute, int onHour, int onMinute, int dayMask) {
        powerOff = new int[]{offHour, offMinute, dayMask};
        powerOn = new int[]{onHour, onMinute, dayMask};
    }
    @Override public void setScheduleReboot(int hour, int minute, int dayMask) { reboot = new int[]{hour, minute, dayMask}; }
    @Override public Calendar getNextScheduleReboot() { return next(reboot); }
    @Override public int getScheduleRebootDayMask() { return reboot == null ? 0 : reboot[2]; }
}
