package com.gt;

import android.content.ComponentName;
import android.graphics.Bitmap;

import java.util.Calendar;
import java.util.List;

/**
 * "gt_manager" 系统服务接口，Manager 通过 getSystemService("gt_manager") 取得
 */
public interface IGTManager {

    String getVersion();

    void setShowNavBar(boolean isShow);

    boolean isShowNavBar();

    void setShowStatusBar(boolean isShow);

    boolean isShowStatusBar();

    void setStatusBarDrop(boolean isDrop);

    boolean isStatusBarDrop();

    String getMac(String iName);

    String getEthMac();

    String getWifiMac();

    String getDeviceSN();

    String getDeviceModel();

    String getFirmwareVersion();

    void reboot(String reason);

    void reboot();

    void shutdown(boolean confirm, String reason, boolean wait);

    void shutdown();

    void setLedBrightness(int light, int val);

    int getLedBrightness(int light);

    int getCameraForceOrientation();

    void setCameraForceOrientation(int orientation);

    void setSystemTime(Calendar time);

    void setSystemTime(long timeInMillis);

    void setSettingPasswd(String pass);

    String getSettingPasswd();

    boolean isSettingsPasswdAllowed();

    void setSettingsPasswdAllowed(boolean allowed);

    boolean isDisableStartActivity(ComponentName cName);

    void addDisableStartActivity(ComponentName cName);

    void removeDisableStartActivity(ComponentName cName);

    void setForceTopActivity(ComponentName top, List<String> back, int timeOut, String backPasswd, int triggerClickCount);

    void openForceTopActivity(boolean isOpen);

    Bitmap capScreen();

    Bitmap capScreen(int displayId);

    List<String> getLauncher3HideApps();

    void setLauncher3HideApps(List<String> hideApps);

    void setDefaultLauncher(ComponentName cName);

    boolean installPackage(String apkPath, boolean silent);

    boolean uninstallPackage(String packageName);

    boolean clearPackageData(String packageName);

    boolean clearPackageCache(String packageName);

    boolean endCall();

    void answerRingingCall();

    boolean isHeadphonePutDownEndCall();

    void setHeadphonePutDownEndCall(boolean isEnd);

    boolean isHeadphonePutDown();

    boolean isDisableAllComingCall();

    void setDisableAllComingCall(boolean disable);

    void setCallButtonsShow(boolean isShow);

    boolean isCallButtonsShow();

    int getHideCallNumberStart();

    int getHideCallNumberLen();

    void setHideCallNumber(int start, int len);

    void setHideCallNumber(boolean hide);

    boolean isHideCallNumber();

    boolean startLogger(int cycleSaveMode, int maxFileKBytes);

    void stopLogger();

    boolean isLogger();

    void setScheduleOncePowerOff(Calendar atTime);

    Calendar getNextScheduleOncePowerOff();

    void setScheduleOncePowerOn(Calendar atTime);

    Calendar getNextScheduleOncePowerOn();

    void setScheduleOncePower(Calendar powerOff, Calendar powerOn);

    void setScheduleOnceReboot(Calendar atTime);

    Calendar getNextScheduleOnceReboot();

    void setSchedulePowerOff(int hour, int minute, int dayMask);

    Calendar getNextSchedulePowerOff();

    int getSchedulePowerOffDayMask();

    void setSchedulePowerOn(int hour, int minute, int dayMask);

    Calendar getNextSchedulePowerOn();

    int getSchedulePowerOnDayMask();

    void setSchedulePower(int powerOffHour, int powerOffMinute, int powerOnHour, int powerOnMinute, int dayMask);

    void setScheduleReboot(int hour, int minute, int dayMask);

    Calendar getNextScheduleReboot();

    int getScheduleRebootDayMask();
}
