/*
 * Holds two dorm attendance windows, a main one (p8a*) and a make-up one (p9a*), each given as
 * "HH:mm" text, and checks a moment in time against them. Every check turns the clock into an HHmm
 * integer, so 21:05 becomes 2105. The configured text has its colon stripped the same way, so
 * plain integer comparison orders both within one day. A value that is empty or the string "null"
 * counts as unset. Any other non-numeric text makes Integer.valueOf throw NumberFormatException.
 */
package com.quarelor.comm.entity;

import android.text.TextUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class DormAttConfig {
    private String p8a1;//宿舍提前时间
    private String p8a2;//宿舍迟到时间
    private String p8a3;//宿舍结束时间
    private String p9a1;//补宿舍提前时间
    private String p9a2;//补宿舍迟到时间
    private String p9a3;//补宿舍结束时间


    /**
     * Returns null only for a null object. Otherwise every absent key becomes an empty string,
     * which the later checks treat as unset.
     */
    public static DormAttConfig parse(JSONObject data) {
        if (data == null || TextUtils.isEmpty(data.toString())) {
            return null;
        }

        DormAttConfig dormconfig = new DormAttConfig();
        dormconfig.p8a1 = data.optString("p8a1");
        dormconfig.p8a2 = data.optString("p8a2");
        dormconfig.p8a3 = data.optString("p8a3");
        dormconfig.p9a1 = data.optString("p9a1");
        dormconfig.p9a2 = data.optString("p9a2");
        dormconfig.p9a3 = data.optString("p9a3");

        return dormconfig;
    }

    public boolean isEnableAttendanceTime() {
        return isEnableAttendanceTime(System.currentTimeMillis());
    }

    /**
     * Both ends of a window are inclusive, and the lateness times p8a2/p9a2 are not consulted.
     * Example: p8a1 "21:00" and p8a3 "22:30" give 2100..2230, so 22:30 (2230) is inside and 22:31
     * is not. If the main window misses or is unset, the make-up window is tried next.
     */
    public boolean isEnableAttendanceTime(long time) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        int now = ca.get(Calendar.HOUR_OF_DAY) * 100 + ca.get(Calendar.MINUTE);
        int from, to;
        if (!TextUtils.isEmpty(p8a1) && !"null".equals(p8a1)
                && !TextUtils.isEmpty(p8a3) && !"null".equals(p8a3)) {
            from = Integer.valueOf(p8a1.replace(":", ""));
            to = Integer.valueOf(p8a3.replace(":", ""));
            if (now >= from && now <= to) {
                return true;
            }
        }
        if (!TextUtils.isEmpty(p9a1) && !"null".equals(p9a1)
                && !TextUtils.isEmpty(p9a3) && !"null".equals(p9a3)) {
            from = Integer.valueOf(p9a1.replace(":", ""));
            to = Integer.valueOf(p9a3.replace(":", ""));
            if (now >= from && now <= to) {
                return true;
            }
        }
        return false;
    }

    /**
     * Splits the day in two at p9a1 if it is set, else at p8a3, else at 16:00. A time before the
     * boundary gives 1, and a time at or after it gives 2.
     */
    public int getAttendancePeriod(long time) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        int now = ca.get(Calendar.HOUR_OF_DAY) * 100 + ca.get(Calendar.MINUTE);
        if (!TextUtils.isEmpty(p9a1) && !"null".equals(p9a1)) {
            int a = Integer.valueOf(p9a1.replace(":", ""));
            return now < a ? 1 : 2;
        } else if (!TextUtils.isEmpty(p8a3) && !"null".equals(p8a3)) {
            int a = Integer.valueOf(p8a3.replace(":", ""));
            return now < a ? 1 : 2;
        }
        return now < 1600 ? 1 : 2;
    }

    /**
     * Uses the same split as getAttendancePeriod, returning "P8A" where that method returns 1 and
     * "P9A" where it returns 2; a boundary changed in one must be changed in the other.
     */
    public String getAttendancePeriodString(long time) {
        Calendar ca = Calendar.getInstance();
        ca.setTimeInMillis(time);
        int now = ca.get(Calendar.HOUR_OF_DAY) * 100 + ca.get(Calendar.MINUTE);
        if (!TextUtils.isEmpty(p9a1) && !"null".equals(p9a1)) {
            int a = Integer.valueOf(p9a1.replace(":", ""));
            return now < a ? "P8A" : "P9A";
        } else if (!TextUtils.isEmpty(p8a3) && !"null".equals(p8a3)) {
            int a = Integer.valueOf(p8a3.replace(":", ""));
            return now < a ? "P8A" : "P9A";
        }
        return now < 1600 ? "P8A" : "P9A";
    }

    @Override
    public String toString() {
        return "DormAttConfig{" +
                "p8a1='" + p8a1 + '\'' +
                ", p8a2='" + p8a2 + '\'' +
                ", p8a3='" + p8a3 + '\'' +
                ", p9a1='" + p9a1 + '\'' +
                ", p9a2='" + p9a2 + '\'' +
                ", p9a3='" + p9a3 + '\'' +
                '}';
    }
}
