/*
 * Stand-in for the IPC library's Log: formats the message with String.format and writes it to
 * android.util.Log.
 */
package com.tencent.mm.ipcinvoker.tools;

public class Log {
    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, String.format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        android.util.Log.w(tag, String.format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, String.format(format, args));
    }
}
