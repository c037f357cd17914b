/*
 * Holds the app ID as a public, non-final static string.
 */
package com.quarelor.comm.utils;

public class WxaConstant {
    public static String WXA_APPID = "YOUR_WXA_APPID";
}
