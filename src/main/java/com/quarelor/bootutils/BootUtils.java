/*
 * Loads the native boot_utils library at class initialization; setBootTime is implemented
 * natively.
 */
package com.quarelor.bootutils;

public class BootUtils {
    static {
        System.loadLibrary("boot_utils");
    }
    public static native int setBootTime(byte k1, byte k2, byte day, byte h, byte min);
}
