/*
 * Reports the version built into this client library and, through the package manager, the SDK
 * version declared by the installed WMPF app. getWMPFVersion first checks that the app is
 * installed, then reads an integer from its manifest metadata, falling back to INVALID_VERSION on
 * any failure.
 */
package com.tencent.wmpf.app;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.ipcinvoker.tools.Log;
import com.tencent.wmpf.cli.BuildConfig;

/**
 * WMPF info and util.
 */
public class WMPFInfo {
    private static final String TAG = "WMPFCLI.WMPFInfo";
    private static final String WMPF_APP_PACKAGE_NAME = "com.tencent.wmpf";
    /**
     * Zero marks an unknown version: the app is absent, the metadata key is missing, or the lookup
     * threw.
     */
    private static final int INVALID_VERSION = 0;

    /**
     * Get client version info. For example: 0x28000730
     */
    public static int getClientVersion() {
        return BuildConfig.CLIENT_VERSION;
    }

    public static String getClientVersionName() {
        // Formats as eight upper-case hex digits with leading zeros, so 0x730 becomes 0x00000730.
        return String.format("0x%08X", getClientVersion());
    }

    /**
     * Get wmpf version int.
     */
    public static int getWMPFVersion() {
        boolean isInstalled = isWMPFAppInstalled();
        if (!isInstalled) {
            return INVALID_VERSION;
        } else {
            // get pkg metaData directly
            try {
                // WMPF_SERVICE_PROCESS_NAME holds the same string as WMPF_APP_PACKAGE_NAME; a null
                // metaData bundle throws on the next line and is caught below.
                ApplicationInfo appInfo = WMPFBoot.getAppContext().getPackageManager().
                        getApplicationInfo(WMPFService.WMPF_SERVICE_PROCESS_NAME, PackageManager.GET_META_DATA);
                return appInfo.metaData.getInt("com.tencent.wmpf.BuildInfo.WMPF_CLI_SDK_VERSION", INVALID_VERSION);
            } catch (Exception e) {
                Log.e(TAG, "getWMPFVersion:%s", e);
            }
            return INVALID_VERSION;
        }
    }

    /**
     * check is WMPF-App installed.
     */
    private static boolean isWMPFAppInstalled() {
        try {
            PackageInfo packageInfo = WMPFBoot.getAppContext().getPackageManager().
                    getPackageInfo(WMPF_APP_PACKAGE_NAME, PackageManager.GET_SIGNATURES);
            return (packageInfo != null);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "isWMPFAppInstalled:%s NameNotFoundException", e);
        } catch (Exception e){
            Log.e(TAG, "isWMPFAppInstalled:%s", e);
        }
        return false;
    }
}
