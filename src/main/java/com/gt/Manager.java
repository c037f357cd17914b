/*
 * Static facade over a device-control system service that it looks up through
 * Context.getSystemService under the name "gt_manager" and casts to IGTManager. Each public method
 * fetches the service again through manager, passes its arguments on unchanged and catches any
 * Throwable, so a missing service, a failed cast or a failed remote call never reaches the caller.
 * On failure, setters do nothing and give no signal. Getters return a fixed fallback: an empty
 * string for text, 0 for numbers, null for Bitmap and Calendar, a new empty list, or a true or
 * false chosen per method. The class keeps no state beyond two version constants, so its calls
 * need no particular order.
 */
package com.gt;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Manager {
    /**
     * Returns the service object or null, and is called again on every use rather than cached.
     * When nothing is registered under the name, getSystemService gives null and the cast passes
     * it through. The caller's later dereference then throws a NullPointerException, which that
     * caller's own catch turns into its fallback. This catch covers a ClassCastException raised
     * when the registered object is not an IGTManager.
     */
    private static IGTManager manager(Context c) {
        try {
            return (IGTManager) c.getSystemService("gt_manager");
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Together with MINOR, this is the lowest service version, 1.4, that the one-argument
     * supportVersion accepts.
     */
    private static final int MAJOR = 1;
    private static final int MINOR = 4;

    /**
     * Checks against the built-in 1.4 requirement by delegating to the three-argument overload,
     * which does all the parsing and failure handling.
     */
    public static boolean supportVersion(Context c) {
        return supportVersion(c, MAJOR, MINOR);
    }

    /**
     * Compares the service's "major.minor" string against the requested version. Traced with major
     * 1 and minor 4: "1.5" gives true because the majors match and 5 >= 4; "2.0" gives true
     * because 2 > 1; "0.9" gives false because 0 < 1; "1.3" gives false.
     */
    public static boolean supportVersion(Context c, int major, int minor) {
        try {
            // When the service is unavailable, manager returns null, this dereference throws, and
            // the catch below reports the version as unsupported.
            String v = manager(c).getVersion();
            // A null or empty version string counts as unsupported, which also covers the "" that
            // getVersion returns on failure.
            if (TextUtils.isEmpty(v))
                return false;
            // The dot is escaped because split takes a regular expression. An unescaped "."
            // matches every character, so splitting "1.4" would yield an empty array.
            String[] vs = v.split("\\.");
            // Only strings with exactly two parts are accepted. For example, "1.4.2" splits into
            // three parts and is rejected even though its leading numbers would pass.
            if (vs.length != 2)
                return false;
            // A non-numeric part such as "1.x" throws NumberFormatException here, and the catch
            // returns false.
            int vMajor = Integer.parseInt(vs[0]);
            int vMinor = Integer.parseInt(vs[1]);
            // The minor number only matters when the majors are equal. A higher major passes
            // whatever its minor, and a lower major fails.
            if (vMajor != major)
                return vMajor > major;
            return vMinor >= minor;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Failures are swallowed, so the caller cannot learn whether the navigation bar state actually
     * changed. Read it back with isShowNavBar if that matters.
     */
    public static void setShowNavBar(Context c, boolean isShow) {
        try {
            manager(c).setShowNavBar(isShow);
        } catch (Throwable ignored) {
        }
    }

    /**
     * When the service is unavailable, this falls back to true, so the bar is reported as shown.
     */
    public static boolean isShowNavBar(Context c) {
        try {
            return manager(c).isShowNavBar();
        } catch (Throwable e) {
            return true;
        }
    }


    public static void setShowStatusBar(Context c, boolean isShow) {
        try {
            manager(c).setShowStatusBar(isShow);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Like isShowNavBar, this reports true when the service cannot be reached.
     */
    public static boolean isShowStatusBar(Context c) {
        try {
            return manager(c).isShowStatusBar();
        } catch (Throwable e) {
            return true;
        }
    }

    public static void setStatusBarDrop(Context c, boolean isDrop) {
        try {
            manager(c).setStatusBarDrop(isDrop);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Also falls back to true on failure, unlike most flags here that are about disabling
     * something.
     */
    public static boolean isStatusBarDrop(Context c) {
        try {
            return manager(c).isStatusBarDrop();
        } catch (Throwable e) {
            return true;
        }
    }


    /**
     * Returns "" on failure. supportVersion treats that as an unsupported version.
     */
    public static String getVersion(Context c) {
        try {
            return manager(c).getVersion();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * The interface name is passed through as given, and an empty string is returned if the lookup
     * fails.
     */
    public static String getMac(Context c, String iName) {
        try {
            return manager(c).getMac(iName);
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getEthMac(Context c) {
        try {
            return manager(c).getEthMac();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getWifiMac(Context c) {
        try {
            return manager(c).getWifiMac();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getDeviceSN(Context c) {
        try {
            return manager(c).getDeviceSN();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getDeviceModel(Context c) {
        try {
            return manager(c).getDeviceModel();
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getFirmwareVersion(Context c) {
        try {
            return manager(c).getFirmwareVersion();
        } catch (Throwable e) {
            return "";
        }
    }


    /**
     * Passes the reason string through to the service. The no-argument overload below calls a
     * separate service method with no reason.
     */
    public static void reboot(Context c, String reason) {
        try {
            manager(c).reboot(reason);
        } catch (Throwable e) {
        }
    }

    public static void reboot(Context c) {
        try {
            manager(c).reboot();
        } catch (Throwable e) {
        }
    }

    /**
     * The confirm, reason and wait arguments go to the service untouched. Any exception is
     * dropped, so the caller continues whether or not shutdown was accepted.
     */
    public static void shutdown(Context c, boolean confirm, String reason, boolean wait) {
        try {
            manager(c).shutdown(confirm, reason, wait);
        } catch (Throwable e) {
        }
    }

    public static void shutdown(Context c) {
        try {
            manager(c).shutdown();
        } catch (Throwable e) {
        }
    }

    public static void setLedBrightness(Context c, int light, int val) {
        try {
            manager(c).setLedBrightness(light, val);
        } catch (Throwable e) {
        }
    }

    /**
     * light picks which LED to query. The fallback 0 on failure cannot be told apart from a real
     * brightness of 0.
     */
    public static int getLedBrightness(Context c, int light) {
        try {
            return manager(c).getLedBrightness(light);
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * A returned 0 may equally mean a stored orientation of 0 or an unreachable service.
     */
    public static int getCameraForceOrientation(Context c) {
        try {
            return manager(c).getCameraForceOrientation();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static void setCameraForceOrientation(Context c, int orientation) {
        try {
            manager(c).setCameraForceOrientation(orientation);
        } catch (Throwable e) {
        }
    }

    /**
     * This overload takes a Calendar. The one below takes epoch milliseconds, and each maps to its
     * own service method.
     */
    public static void setSystemTime(Context c, Calendar time) {
        try {
            manager(c).setSystemTime(time);
        } catch (Throwable e) {
        }
    }

    public static void setSystemTime(Context c, long timeInMillis) {
        try {
            manager(c).setSystemTime(timeInMillis);
        } catch (Throwable e) {
        }
    }

    public static void setSettingPasswd(Context c, String pass) {
        try {
            manager(c).setSettingPasswd(pass);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns "" on failure, so an empty result does not prove that no password is set.
     */
    public static String getSettingPasswd(Context c) {
        try {
            return manager(c).getSettingPasswd();
        } catch (Throwable e) {
            return "";
        }
    }

    /**
     * When the service is unavailable, this reports that the settings password is allowed.
     */
    public static boolean isSettingsPasswdAllowed(Context c) {
        try {
            return manager(c).isSettingsPasswdAllowed();
        } catch (Throwable e) {
            return true;
        }
    }

    public static void setSettingsPasswdAllowed(Context c, boolean allowed) {
        try {
            manager(c).setSettingsPasswdAllowed(allowed);
        } catch (Throwable e) {
        }
    }


    /**
     * Falls back to false, so the component is reported as not blocked when the service cannot
     * answer.
     */
    public static boolean isDisableStartActivity(Context c, ComponentName cName) {
        try {
            return manager(c).isDisableStartActivity(cName);
        } catch (Throwable e) {
            return false;
        }
    }

    public static void addDisableStartActivity(Context c, ComponentName cName) {
        try {
            manager(c).addDisableStartActivity(cName);
        } catch (Throwable e) {
        }
    }

    public static void removeDisableStartActivity(Context c, ComponentName cName) {
        try {
            manager(c).removeDisableStartActivity(cName);
        } catch (Throwable e) {
        }
    }

    /**
     * All six arguments are forwarded in the same order. timeOut, backPasswd and triggerClickCount
     * are not checked here, so range rules are left to the service.
     */
    public static void setForceTopActivity(Context c, ComponentName top, List<String> back,
                                           int timeOut, String backPasswd, int triggerClickCount) {
        try {
            manager(c).setForceTopActivity(top, back, timeOut, backPasswd, triggerClickCount);
        } catch (Throwable e) {
        }
    }

    public static void openForceTopActivity(Context c, boolean isOpen) {
        try {
            manager(c).openForceTopActivity(isOpen);
        } catch (Throwable e) {
        }
    }

    /**
     * Returns null on failure, so callers must check for null before using the Bitmap. The
     * overload below selects a display by id.
     */
    public static Bitmap capScreen(Context c) {
        try {
            return manager(c).capScreen();
        } catch (Throwable e) {
            return null;
        }
    }

    public static Bitmap capScreen(Context c, int displayId) {
        try {
            return manager(c).capScreen(displayId);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Each failure builds a new ArrayList, so the caller can change the fallback list without
     * affecting other callers.
     */
    public static List<String> getLauncher3HideApps(Context c) {
        try {
            return manager(c).getLauncher3HideApps();
        } catch (Throwable e) {
            return new ArrayList<>();
        }
    }

    public static void setLauncher3HideApps(Context c, List<String> hideApps) {
        try {
            manager(c).setLauncher3HideApps(hideApps);
        } catch (Throwable e) {
        }
    }

    public static void setDefaultLauncher(Context c, ComponentName cName) {
        try {
            manager(c).setDefaultLauncher(cName);
        } catch (Throwable e) {
        }
    }

    /**
     * false means either that the service refused the install or that the call failed, and the two
     * cannot be told apart.
     */
    public static boolean installPackage(Context c, String apkPath, boolean silent) {
        try {
            return manager(c).installPackage(apkPath, silent);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean uninstallPackage(Context c, String packageName) {
        try {
            return manager(c).uninstallPackage(packageName);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean clearPackageData(Context c, String packageName) {
        try {
            return manager(c).clearPackageData(packageName);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean clearPackageCache(Context c, String packageName) {
        try {
            return manager(c).clearPackageCache(packageName);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns false both when the service reports that no call was ended and when the service is
     * unreachable.
     */
    public static boolean endCall(Context c) {
        try {
            return manager(c).endCall();
        } catch (Throwable e) {
            return false;
        }
    }

    public static void answerRingingCall(Context c) {
        try {
            manager(c).answerRingingCall();
        } catch (Throwable e) {
        }
    }

    public static boolean isHeadphonePutDownEndCall(Context c) {
        try {
            return manager(c).isHeadphonePutDownEndCall();
        } catch (Throwable e) {
            return false;
        }
    }

    public static void setHeadphonePutDownEndCall(Context c, boolean isEnd) {
        try {
            manager(c).setHeadphonePutDownEndCall(isEnd);
        } catch (Throwable e) {
        }
    }

    /**
     * Falls back to true, so the handset is reported as put down when the service is unavailable.
     */
    public static boolean isHeadphonePutDown(Context c) {
        try {
            return manager(c).isHeadphonePutDown();
        } catch (Throwable e) {
            return true;
        }
    }

    public static boolean isDisableAllComingCall(Context c) {
        try {
            return manager(c).isDisableAllComingCall();
        } catch (Throwable e) {
            return false;
        }
    }

    public static void setDisableAllComingCall(Context c, boolean disable) {
        try {
            manager(c).setDisableAllComingCall(disable);
        } catch (Throwable e) {
        }
    }


    public static void setCallButtonsShow(Context c, boolean isShow) {
        try {
            manager(c).setCallButtonsShow(isShow);
        } catch (Throwable e) {
        }
    }

    public static boolean isCallButtonsShow(Context c) {
        try {
            return manager(c).isCallButtonsShow();
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Returns the start of the hidden digit range stored by setHideCallNumber(start, len), or 0 on
     * failure.
     */
    public static int getHideCallNumberStart(Context c) {
        try {
            return manager(c).getHideCallNumberStart();
        } catch (Throwable e) {
            return 0;
        }
    }

    public static int getHideCallNumberLen(Context c) {
        try {
            return manager(c).getHideCallNumberLen();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Sets the range of digits to hide. The boolean overload below toggles hiding separately, and
     * isHideCallNumber reads that toggle.
     */
    public static void setHideCallNumber(Context c, int start, int len) {
        try {
            manager(c).setHideCallNumber(start, len);
        } catch (Throwable e) {
        }
    }

    public static void setHideCallNumber(Context c, boolean hide) {
        try {
            manager(c).setHideCallNumber(hide);
        } catch (Throwable e) {
        }
    }

    public static boolean isHideCallNumber(Context c) {
        try {
            return manager(c).isHideCallNumber();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * cycleSaveMode and maxFileKBytes are forwarded unchecked. Returns false when the logger did
     * not start or the service failed.
     */
    public static boolean startLogger(Context c, int cycleSaveMode, int maxFileKBytes) {
        try {
            return manager(c).startLogger(cycleSaveMode, maxFileKBytes);
        } catch (Throwable e) {
            return false;
        }
    }

    public static void stopLogger(Context c) {
        try {
            manager(c).stopLogger();
        } catch (Throwable e) {
        }
    }

    public static boolean isLogger(Context c) {
        try {
            return manager(c).isLogger();
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Sets a one-off power-off time. The matching getter returns null both when none is scheduled
     * and when the service fails.
     */
    public static void setScheduleOncePowerOff(Context c, Calendar atTime) {
        try {
            manager(c).setScheduleOncePowerOff(atTime);
        } catch (Throwable e) {
        }
    }

    public static Calendar getNextScheduleOncePowerOff(Context c) {
        try {
            return manager(c).getNextScheduleOncePowerOff();
        } catch (Throwable e) {
            return null;
        }
    }

    public static void setScheduleOncePowerOn(Context c, Calendar atTime) {
        try {
            manager(c).setScheduleOncePowerOn(atTime);
        } catch (Throwable e) {
        }
    }

    public static Calendar getNextScheduleOncePowerOn(Context c) {
        try {
            return manager(c).getNextScheduleOncePowerOn();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Sets both one-off times in a single service call instead of two separate set calls.
     */
    public static void setScheduleOncePower(Context c, Calendar powerOff, Calendar powerOn) {
        try {
            manager(c).setScheduleOncePower(powerOff, powerOn);
        } catch (Throwable e) {
        }
    }


    /**
     * The one-off reboot counterpart of the power schedules, with the same null-on-failure getter
     * below.
     */
    public static void setScheduleOnceReboot(Context c, Calendar atTime) {
        try {
            manager(c).setScheduleOnceReboot(atTime);
        } catch (Throwable e) {
        }
    }

    public static Calendar getNextScheduleOnceReboot(Context c) {
        try {
            return manager(c).getNextScheduleOnceReboot();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * hour, minute and dayMask reach the service without any range check here.
     * getSchedulePowerOffDayMask returns 0 on failure.
     */
    public static void setSchedulePowerOff(Context c, int hour, int minute, int dayMask) {
        try {
            manager(c).setSchedulePowerOff(hour, minute, dayMask);
        } catch (Throwable e) {
        }
    }

    public static Calendar getNextSchedulePowerOff(Context c) {
        try {
            return manager(c).getNextSchedulePowerOff();
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getSchedulePowerOffDayMask(Context c) {
        try {
            return manager(c).getSchedulePowerOffDayMask();
        } catch (Throwable e) {
            return 0;
        }
    }


    public static void setSchedulePowerOn(Context c, int hour, int minute, int dayMask) {
        try {
            manager(c).setSchedulePowerOn(hour, minute, dayMask);
        } catch (Throwable e) {
        }
    }

    public static Calendar getNextSchedulePowerOn(Context c) {
        try {
            return manager(c).getNextSchedulePowerOn();
        } catch (Throwable e) {
            return null;
        }
    }

    public static int getSchedulePowerOnDayMask(Context c) {
        try {
            return manager(c).getSchedulePowerOnDayMask();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * One dayMask covers both the power-off and the power-on time of this combined schedule.
     */
    public static void setSchedulePower(Context c, int powerOffHour, int powerOffMinute,
                                        int powerOnHour, int powerOnMinute, int dayMask) {
        try {
            manager(c).setSchedulePower(powerOffHour, powerOffMinute, powerOnHour, powerOnMinute, dayMask);
        } catch (Throwable e) {
        }
    }

    /**
     * The repeating reboot schedule follows the same hour, minute and dayMask pattern as the power
     * schedules.
     */
    public static void setScheduleReboot(Context c, int hour, int minute, int dayMask) {
        try {
            manager(c).setScheduleReboot(hour, minute, dayMask);
        } catch (Throwable e) {
        }
    }

    public static Calendar getNextScheduleReboot(Context c) {
        try {
            return manager(c).getNextScheduleReboot();
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Returns 0 on failure, the same value as an empty mask reported by the service.
     */
    public static int getScheduleRebootDayMask(Context c) {
        try {
            return manager(c).getScheduleRebootDayMask();
        } catch (Throwable e) {
            return 0;
        }
    }
}
