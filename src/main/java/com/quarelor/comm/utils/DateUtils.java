/*
 * Formats millisecond times in the default time zone into fixed patterns and parses the compact
 * yyyyMMddHHmmss form. The class also inherits the platform DateUtils helpers.
 */
package com.quarelor.comm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils extends android.text.format.DateUtils {

    /* yyyyMMdd */
    public static String getFullDateString(long time) {
        // Each call makes its own SimpleDateFormat because instances aren't thread-safe. Locale.US
        // keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    /* yyyy-MM-dd */
    public static String getShortDateString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    /* yyyy-MM-dd HH:mm:ss */
    public static String getDateString(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /**
     * yyyyMMddHHmmss 转为时间，无法解析时返回 null
     */
    public static Date fullString2Date(String date) {
        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(date);
        } catch (ParseException | NullPointerException e) {
            // A null input makes parse throw NullPointerException, which also ends here and
            // returns null.
            return null;
        }
    }
}
