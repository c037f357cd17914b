/*
 * Holds one attendance schedule read from JSON and reports where a clock time falls within it.
 * Each of three periods has an n-group and an f-group, each of three time strings. Every time
 * check turns an instant into an hour*100+minute integer through the default Calendar, strips
 * colons from the configured strings and compares the results as integers. A slot counts as unset
 * when its string is null, empty or the literal "null", and unset slots are skipped rather than
 * parsed. The window checks walk from the first period to the third and stop at the first match,
 * while getAttendancePeriod and getPeriodString walk backward and return the latest start already
 * reached.
 */
package com.quarelor.comm.entity;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 考勤配置
 */
public class StuAttendanceConfig {

    /**
     * Bit flags, one per start slot, in the order p1n1, p1f1, p2n1, p2f1, p3n1, p3f1;
     * getEnablePeriod ORs together the flags of the slots that are set.
     */
    public static final int PERIOD1 = 0x01;
    public static final int PERIOD2 = 0x02;
    public static final int PERIOD3 = 0x04;
    public static final int PERIOD4 = 0x08;
    public static final int PERIOD5 = 0x10;
    public static final int PERIOD6 = 0x20;
    /**
     * Labels returned by getPeriodString, one per start slot, pairing p1n1 with P1A and p1f1 with
     * P1B, and so on through p3f1 with P3B.
     */
    public static final String PERIOD_MORNING_START = "P1A";
    public static final String PERIOD_MORNING_END = "P1B";
    public static final String PERIOD_AFTERNOON_START = "P2A";
    public static final String PERIOD_AFTERNOON_END = "P2B";
    public static final String PERIOD_EVENING_START = "P3A";
    public static final String PERIOD_EVENING_END = "P3B";

    public static final String TYPE_WALK = "WALK";
    public static final String TYPE_DORM = "DORM";
    public static final String TYPE_NOON = "NOON";
    public static final String TYPE_STUDENT = "STU";//STUDENT
    public static final String TYPE_TEACHER = "TCH";//TEACHER

    public static final String RESULT_NORMAL = "NORMAL";
    public static final String RESULT_ABSENCE = "ABSENCE";
    public static final String RESULT_EARLY = "EARLY";
    public static final String RESULT_LATE = "LATE";
    public static final String RESULT_UNBRUSH = "UNBRUSH";
    public static final String RESULT_LEAVE = "LEAVE";

    private String id;//单条记录的唯一标识
    /**
     * Filled by parse from the JSON key "dau".
     */
    private boolean def;//是否默认
    private String name;//名称
    private String type;
    private String stuType;
    /**
     * Each p<period><group><index> string holds a time such as "07:30". In each group, index 1 and
     * index 3 bound the outer window that isEnableAttendanceTime tests. Index 2 splits that window
     * into the two halves told apart by the isP methods and isLegalAttendanceTime.
     */
    private String p1n1;
    private String p1n2;
    private String p1n3;
    private String p1f1;
    private String p1f2;
    private String p1f3;
    private String p2n1;
    private String p2n2;
    private String p2n3;
    private String p2f1;
    private String p2f2;
    private String p2f3;
    private String p3n1;
    private String p3n2;
    private String p3n3;
    private String p3f1;
    private String p3f2;
    private String p3f3;

    /**
     * 当前时间是否在任一有效考勤时间段内
     */
    public boolean isEnableAttendanceTime() {
        // Delegates using the current system time, so the result depends on when it is called.
        return isEnableAttendanceTime(System.currentTimeMillis());
    }

    /**
     * Returns true when the clock time lies, inclusive at both ends, inside any n1..n3 or f1..f3
     * window whose two bounds are both set. The middle n2 and f2 values are not consulted here.
     */
    public boolean isEnableAttendanceTime(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        // Only hour and minute in the default time zone count; the date is ignored. For example,
        // 14:05 becomes 1405, which matches the config string "14:05" after its colon is removed.
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);

        //当前时间在第一段时间
        if (this.p1n1 != null && !this.p1n1.isEmpty() && !"null".equals(this.p1n1) &&
                p1n3 != null && !p1n3.isEmpty() && !"null".equals(p1n3)) {
            // Once colons are removed the string must be all digits, or Integer.valueOf throws
            // NumberFormatException. A window whose start is later than its end can never match,
            // because no wrap past midnight is handled.
            int startTime = Integer.valueOf(this.p1n1.replace(":", ""));
            int endTime = Integer.valueOf(p1n3.replace(":", ""));

            if (time >= startTime && time <= endTime) {
                return true;
            }
        }

        // Second window of the first period, bounded by the f-group's first and third slots. It is
        // checked only after the n-group window has failed.
        if (p1f1 != null && !p1f1.isEmpty() && !"null".equals(p1f1) &&
                p1f3 != null && !p1f3.isEmpty() && !"null".equals(p1f3)) {
            int startTime = Integer.valueOf(p1f1.replace(":", ""));
            int endTime = Integer.valueOf(p1f3.replace(":", ""));

            if (time >= startTime && time <= endTime) {
                return true;
            }
        }

        //当前时间在第二段时间
        if (p2n1 != null && !p2n1.isEmpty() && !"null".equals(p2n1) &&
                p2n3 != null && !p2n3.isEmpty() && !"null".equals(p2n3)) {
            int startTime = Integer.valueOf(p2n1.replace(":", ""));
            int endTime = Integer.valueOf(p2n3.replace(":", ""));

            if (time >= startTime && time <= endTime) {
                return true;
            }
        }

        if (p2f1 != null && !p2f1.isEmpty() && !"null".equals(p2f1) &&
                p2f3 != null && !p2f3.isEmpty() && !"null".equals(p2f3)) {
            int startTime = Integer.valueOf(p2f1.replace(":", ""));
            int endTime = Integer.valueOf(p2f3.replace(":", ""));

            if (time >= startTime && time <= endTime) {
                return true;
            }
        }

        //当前时间在第三段时间
        if (p3n1 != null && !p3n1.isEmpty() && !"null".equals(p3n1) &&
                p3n3 != null && !p3n3.isEmpty() && !"null".equals(p3n3)) {
            int startTime = Integer.valueOf(p3n1.replace(":", ""));
            int endTime = Integer.valueOf(p3n3.replace(":", ""));

            if (time >= startTime && time <= endTime) {
                return true;
            }
        }

        if (p3f1 != null && !p3f1.isEmpty() && !"null".equals(p3f1) &&
                p3f3 != null && !p3f3.isEmpty() && !"null".equals(p3f3)) {
            int startTime = Integer.valueOf(p3f1.replace(":", ""));
            int endTime = Integer.valueOf(p3f3.replace(":", ""));

            if (time >= startTime && time <= endTime) {
                return true;
            }
        }
        // Reached when no window has both bounds set, or when none of the set windows contains the
        // time.
        return false;
    }

    /**
     * 判断打卡时间在第1时间段p1n1~p1n3中的位置;返回0为不在范围内,2为在p1n1与p1n2之间,1为在p1n2与p1n3之间;
     */
    public int isP1n1(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);

        //当前时间在第一段时间
        if (p1n1 != null && !p1n1.isEmpty() && !"null".equals(p1n1) &&
                p1n2 != null && !p1n2.isEmpty() && !"null".equals(p1n2) &&
                p1n3 != null && !p1n3.isEmpty() && !"null".equals(p1n3)) {

            // All three slots must be set. If any is unset, the method returns 0 without parsing.
            int startTime = Integer.valueOf(this.p1n1.replace(":", ""));
            int ingTime = Integer.valueOf(p1n2.replace(":", ""));
            int endTime = Integer.valueOf(p1n3.replace(":", ""));

            // Example with p1n1 "07:00", p1n2 "07:30" and p1n3 "08:00": 07:10 gives 710 and
            // returns 2, and 07:45 gives 745 and returns 1. Exactly 07:30 fails both strict
            // comparisons against the middle time and returns 0.
            if (time >= startTime && time < ingTime) {
                return 2;
            }

            if (time > ingTime && time <= endTime){
                return 1;
            }
        }

        return 0;
    }

    /**
     * 判断打卡时间在第1时间段p1f1~p1f3中的位置;返回0为不在范围内,1为在p1f1与p1f2之间,2为在p1f2与p1f3之间;
     */
    public int isP1f1(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);

        //当前时间在第一段时间
        if (p1f1 != null && !p1f1.isEmpty() && !"null".equals(p1f1) &&
                p1f2 != null && !p1f2.isEmpty() && !"null".equals(p1f2) &&
                p1f3 != null && !p1f3.isEmpty() && !"null".equals(p1f3)) {

            int startTime = Integer.valueOf(this.p1f1.replace(":", ""));
            int ingTime = Integer.valueOf(p1f2.replace(":", ""));
            int endTime = Integer.valueOf(p1f3.replace(":", ""));

            // The codes here are the reverse of isP1n1's: the first half, f1 up to f2, yields 1
            // and the second half yields 2. A time equal to p1f2 again yields 0.
            if (time >= startTime && time < ingTime) {
                return 1;
            }

            if (time > ingTime && time <= endTime){
                return 2;
            }
        }

        return 0;
    }

    /**
     * 判断打卡时间在第2时间段p2n1~p2n3中的位置;返回0为不在范围内,2为在p2n1与p2n2之间,1为在p2n2与p2n3之间;
     */
    public int isP2n1(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);

        //当前时间在第二段时间
        if (p2n1 != null && !p2n1.isEmpty() && !"null".equals(p2n1) &&
                p2n2 != null && !p2n2.isEmpty() && !"null".equals(p2n2) &&
                p2n3 != null && !p2n3.isEmpty() && !"null".equals(p2n3)) {
            // Same three-slot rule as isP1n1, applied to the second period's n-group.
            int startTime = Integer.valueOf(p2n1.replace(":", ""));
            int ingTime = Integer.valueOf(p2n2.replace(":", ""));
            int endTime = Integer.valueOf(p2n3.replace(":", ""));

            // Here too, the first half returns 2 and the second half returns 1.
            if (time >= startTime && time < ingTime) {
                return 2;
            }

            if (time > ingTime && time <= endTime){
                return 1;
            }
        }

        return 0;
    }

    /**
     * 判断打卡时间在第2时间段p2f1~p2f3中的位置;返回0为不在范围内,1为在p2f1与p2f2之间,2为在p2f2与p2f3之间;
     */
    public int isP2f1(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);

        //当前时间在第二段时间
        if (p2f1 != null && !p2f1.isEmpty() && !"null".equals(p2f1) &&
                p2f2 != null && !p2f2.isEmpty() && !"null".equals(p2f2) &&
                p2f3 != null && !p2f3.isEmpty() && !"null".equals(p2f3)) {

            int startTime = Integer.valueOf(this.p2f1.replace(":", ""));
            int ingTime = Integer.valueOf(p2f2.replace(":", ""));
            int endTime = Integer.valueOf(p2f3.replace(":", ""));

            // As in isP1f1, the first half returns 1 and the second half returns 2.
            if (time >= startTime && time < ingTime) {
                return 1;
            }

            if (time > ingTime && time <= endTime){
                return 2;
            }
        }

        return 0;
    }

    /**
     * 判断打卡时间在第3时间段p3n1~p3n3中的位置;返回0为不在范围内,2为在p3n1与p3n2之间,1为在p3n2与p3n3之间;
     */
    public int isP3n1(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);

        //当前时间在第三段时间
        if (p3n1 != null && !p3n1.isEmpty() && !"null".equals(p3n1) &&
                p3n2 != null && !p3n2.isEmpty() && !"null".equals(p3n2) &&
                p3n3 != null && !p3n3.isEmpty() && !"null".equals(p3n3)) {
            // Third-period n-group, with the same rules and codes as isP1n1.
            int startTime = Integer.valueOf(p3n1.replace(":", ""));
            int ingTime = Integer.valueOf(p3n2.replace(":", ""));
            int endTime = Integer.valueOf(p3n3.replace(":", ""));

            // First half returns 2, second half returns 1, and the middle time itself returns 0.
            if (time >= startTime && time < ingTime) {
                return 2;
            }

            if (time > ingTime && time <= endTime){
                return 1;
            }
        }

        return 0;
    }

    /**
     * 判断打卡时间在第3时间段p3f1~p3f3中的位置;返回0为不在范围内,1为在p3f1与p3f2之间,2为在p3f2与p3f3之间;
     */
    public int isP3f1(long timeInMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMills);
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);

        //当前时间在第三段时间
        if (p3f1 != null && !p3f1.isEmpty() && !"null".equals(p3f1) &&
                p3f2 != null && !p3f2.isEmpty() && !"null".equals(p3f2) &&
                p3f3 != null && !p3f3.isEmpty() && !"null".equals(p3f3)) {
            int startTime = Integer.valueOf(this.p3f1.replace(":", ""));
            int ingTime = Integer.valueOf(p3f2.replace(":", ""));
            int endTime = Integer.valueOf(p3f3.replace(":", ""));

            // First half returns 1, second half returns 2.
            if (time >= startTime && time < ingTime) {
                return 1;
            }

            if (time > ingTime && time <= endTime){
                return 2;
            }
        }

        return 0;
    }

    /**
     * Tests the current time against inclusive windows n1..n2 and f2..f3 of each period, one pair
     * of slots per window. These are the same halves the isP methods code as 2, but here both ends
     * count, including the middle time. The first matching window returns true.
     */
    public boolean isLegalAttendanceTime() {

        // No timestamp parameter, so this always evaluates the moment of the call.
        Calendar calendar = Calendar.getInstance();
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);

        //当前时间在第一段时间
        if (this.p1n1 != null && !this.p1n1.isEmpty() && !"null".equals(this.p1n1) &&
                p1n2 != null && !p1n2.isEmpty() && !"null".equals(p1n2)) {
            int startTime = Integer.valueOf(this.p1n1.replace(":", ""));
            int endTime = Integer.valueOf(p1n2.replace(":", ""));

            if (time >= startTime && time <= endTime) {
                return true;
            }
        }

        if (p1f2 != null && !p1f2.isEmpty() && !"null".equals(p1f2) &&
                p1f3 != null && !p1f3.isEmpty() && !"null".equals(p1f3)) {
            int startTime = Integer.valueOf(p1f2.replace(":", ""));
            int endTime = Integer.valueOf(p1f3.replace(":", ""));

            if (time >= startTime && time <= endTime) {
                return true;
            }
        }

        //当前时间在第二段时间
        if (p2n1 != null && !p2n1.isEmpty() && !"null".equals(p2n1) &&
                p2n2 != null && !p2n2.isEmpty() && !"null".equals(p2n2)) {
            int startTime = Integer.valueOf(p2n1.replace(":", ""));
            int endTime = Integer.valueOf(p2n2.replace(":", ""));

            if (time >= startTime && time <= endTime) {
                return true;
            }
        }

        if (p2f2 != null && !p2f2.isEmpty() && !"null".equals(p2f2) &&
                p2f3 != null && !p2f3.isEmpty() && !"null".equals(p2f3)) {
            int startTime = Integer.valueOf(p2f2.replace(":", ""));
            int endTime = Integer.valueOf(p2f3.replace(":", ""));

            if (time >= startTime && time <= endTime) {
                return true;
            }
        }

        //当前时间在第三段时间
        if (p3n1 != null && !p3n1.isEmpty() && !"null".equals(p3n1) &&
                p3n2 != null && !p3n2.isEmpty() && !"null".equals(p3n2)) {
            int startTime = Integer.valueOf(p3n1.replace(":", ""));
            int endTime = Integer.valueOf(p3n2.replace(":", ""));

            if (time >= startTime && time <= endTime) {
                return true;
            }
        }

        if (p3f2 != null && !p3f2.isEmpty() && !"null".equals(p3f2) &&
                p3f3 != null && !p3f3.isEmpty() && !"null".equals(p3f3)) {
            int startTime = Integer.valueOf(p3f2.replace(":", ""));
            int endTime = Integer.valueOf(p3f3.replace(":", ""));

            if (time >= startTime && time <= endTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 返回可用的时间段
     */
    public int getEnablePeriod() {
        // Only the start slots n1 and f1 matter; a period with just n2 or n3 set adds no bit.
        // Example: with only p1n1 and p2n1 set, the result is 0x01|0x04 = 5. An empty config
        // returns 0.
        int result = 0;
        if (this.p1n1 != null && !this.p1n1.isEmpty() && !"null".equals(this.p1n1)) {
            result = result | PERIOD1;
        }
        if (this.p1f1 != null && !this.p1f1.isEmpty() && !"null".equals(this.p1f1)) {
            result = result | PERIOD2;
        }
        if (this.p2n1 != null && !this.p2n1.isEmpty() && !"null".equals(this.p2n1)) {
            result = result | PERIOD3;
        }
        if (this.p2f1 != null && !this.p2f1.isEmpty() && !"null".equals(this.p2f1)) {
            result = result | PERIOD4;
        }
        if (this.p3n1 != null && !this.p3n1.isEmpty() && !"null".equals(this.p3n1)) {
            result = result | PERIOD5;
        }
        if (this.p3f1 != null && !this.p3f1.isEmpty() && !"null".equals(this.p3f1)) {
            result = result | PERIOD6;
        }
        return result;
    }

    /**
     * Scans backward from p3f1 (5) through p1f1 (1) and returns the index of the first set start
     * already reached; reaching p1n1 gives 0. A time before every set start, or a config with none
     * set, also returns 0, so 0 alone does not show that p1n1 was reached. Example with p1n1
     * "07:00" and p2n1 "13:00": 14:00 returns 2 and 09:00 returns 0. The backward order assumes
     * later slots start later.
     */
    public int getAttendancePeriod(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
        // The first match wins, so when slots are out of order a later slot can shadow an earlier
        // one.
        if (this.p3f1 != null && !this.p3f1.isEmpty() && !"null".equals(this.p3f1)) {
            int startTime = Integer.valueOf(this.p3f1.replace(":", ""));
            if (time >= startTime) {
                return 5;
            }
        }
        if (this.p3n1 != null && !this.p3n1.isEmpty() && !"null".equals(this.p3n1)) {
            int startTime = Integer.valueOf(this.p3n1.replace(":", ""));
            if (time >= startTime) {
                return 4;
            }
        }
        if (this.p2f1 != null && !this.p2f1.isEmpty() && !"null".equals(this.p2f1)) {
            int startTime = Integer.valueOf(this.p2f1.replace(":", ""));
            if (time >= startTime) {
                return 3;
            }
        }
        if (this.p2n1 != null && !this.p2n1.isEmpty() && !"null".equals(this.p2n1)) {
            int startTime = Integer.valueOf(this.p2n1.replace(":", ""));
            if (time >= startTime) {
                return 2;
            }
        }
        if (this.p1f1 != null && !this.p1f1.isEmpty() && !"null".equals(this.p1f1)) {
            int startTime = Integer.valueOf(this.p1f1.replace(":", ""));
            if (time >= startTime) {
                return 1;
            }
        }
        if (this.p1n1 != null && !this.p1n1.isEmpty() && !"null".equals(this.p1n1)) {
            int startTime = Integer.valueOf(this.p1n1.replace(":", ""));
            if (time >= startTime) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Same backward scan as getAttendancePeriod, but it returns the PERIOD_ label of the latest
     * start reached. It returns null when no set start has been reached, so callers must handle
     * null.
     */
    public String getPeriodString(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
        // 判断第三时间段的放学时间是否已经超过
        if (this.p3f1 != null && !this.p3f1.isEmpty() && !"null".equals(this.p3f1)) {
            int startTime = Integer.valueOf(this.p3f1.replace(":", ""));
            if (time >= startTime) {
                return PERIOD_EVENING_END;
            }
        }
        // 判断第三时间段的入校时间是否已经超过
        if (this.p3n1 != null && !this.p3n1.isEmpty() && !"null".equals(this.p3n1)) {
            int startTime = Integer.valueOf(this.p3n1.replace(":", ""));
            if (time >= startTime) {
                return PERIOD_EVENING_START;
            }
        }
        // 判断第二时间段的放学时间是否已经超过
        if (this.p2f1 != null && !this.p2f1.isEmpty() && !"null".equals(this.p2f1)) {
            int startTime = Integer.valueOf(this.p2f1.replace(":", ""));
            if (time >= startTime) {
                return PERIOD_AFTERNOON_END;
            }
        }
        // 判断第二时间段的入校时间是否已经超过
        if (this.p2n1 != null && !this.p2n1.isEmpty() && !"null".equals(this.p2n1)) {
            int startTime = Integer.valueOf(this.p2n1.replace(":", ""));
            if (time >= startTime) {
                return PERIOD_AFTERNOON_START;
            }
        }
        // 判断第一时间段的放学时间是否已经超过
        if (this.p1f1 != null && !this.p1f1.isEmpty() && !"null".equals(this.p1f1)) {
            int startTime = Integer.valueOf(this.p1f1.replace(":", ""));
            if (time >= startTime) {
                return PERIOD_MORNING_END;
            }
        }
        // 判断第一时间段的入校时间是否已经超过
        if (this.p1n1 != null && !this.p1n1.isEmpty() && !"null".equals(this.p1n1)) {
            int startTime = Integer.valueOf(this.p1n1.replace(":", ""));
            if (time >= startTime) {
                return PERIOD_MORNING_START;
            }
        }
        // Reached before p1n1's start, or when no start slot is set at all.
        return null;
    }

    /**
     * Finds the latest period whose f3 slot is set, checking p3f3, then p2f3, then p1f3; the first
     * one found decides alone. For example, with p3f3 "21:00" set, p2f3 is never consulted. Uses
     * the current time, and reaching the end time itself counts as after. Returns false when no f3
     * slot is set.
     */
    public boolean isAfterLastAttendanceTime() {
        Calendar calendar = Calendar.getInstance();
        int time = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
        if (this.p3f3 != null && !this.p3f3.isEmpty() && !"null".equals(this.p3f3)) {
            int endTime = Integer.valueOf(this.p3f3.replace(":", ""));
            if (time >= endTime) {
                return true;
            }
            return false;
        }
        if (p2f3 != null && !p2f3.isEmpty() && !"null".equals(p2f3)) {
            int endTime = Integer.valueOf(p2f3.replace(":", ""));
            if (time >= endTime) {
                return true;
            }
            return false;
        }
        if (p1f3 != null && !p1f3.isEmpty() && !"null".equals(p1f3)) {
            int endTime = Integer.valueOf(p1f3.replace(":", ""));
            if (time >= endTime) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Returns null for a null object or one whose text is "null". org.json's optString gives ""
     * for an absent key and "null" for a JSON null value, which is why every check treats both as
     * unset. The id field is not read here, so it stays null until setId is called.
     */
    public static StuAttendanceConfig parse(JSONObject data) {
        if (data == null || "null".equals(data.toString())) {
            return null;
        }
        // Every time slot is copied as raw text; no format check happens until a time method
        // parses it.
        StuAttendanceConfig config = new StuAttendanceConfig();
        config.def = data.optBoolean("dau");
        config.name = data.optString("name");
        config.type = data.optString("type");
        config.stuType = data.optString("stuType");
        config.p1n1 = data.optString("p1n1");
        config.p1n2 = data.optString("p1n2");
        config.p1n3 = data.optString("p1n3");
        config.p1f1 = data.optString("p1f1");
        config.p1f2 = data.optString("p1f2");
        config.p1f3 = data.optString("p1f3");
        config.p2n1 = data.optString("p2n1");
        config.p2n2 = data.optString("p2n2");
        config.p2n3 = data.optString("p2n3");
        config.p2f1 = data.optString("p2f1");
        config.p2f2 = data.optString("p2f2");
        config.p2f3 = data.optString("p2f3");
        config.p3n1 = data.optString("p3n1");
        config.p3n2 = data.optString("p3n2");
        config.p3n3 = data.optString("p3n3");
        config.p3f1 = data.optString("p3f1");
        config.p3f2 = data.optString("p3f2");
        config.p3f3 = data.optString("p3f3");
        return config;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDef(boolean def) {
        this.def = def;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStuType() {
        return stuType;
    }

    public void setStuType(String stuType) {
        this.stuType = stuType;
    }

    public String getP1n1() {
        return p1n1;
    }

    public void setP1n1(String p1n1) {
        this.p1n1 = p1n1;
    }

    public String getP1n2() {
        return p1n2;
    }

    public void setP1n2(String p1n2) {
        this.p1n2 = p1n2;
    }

    public String getP1n3() {
        return p1n3;
    }

    public void setP1n3(String p1n3) {
        this.p1n3 = p1n3;
    }

    public String getP1f1() {
        return p1f1;
    }

    public void setP1f1(String p1f1) {
        this.p1f1 = p1f1;
    }

    public String getP1f2() {
        return p1f2;
    }

    public void setP1f2(String p1f2) {
        this.p1f2 = p1f2;
    }

    public String getP1f3() {
        return p1f3;
    }

    public void setP1f3(String p1f3) {
        this.p1f3 = p1f3;
    }

    public String getP2n1() {
        return p2n1;
    }

    public void setP2n1(String p2n1) {
        this.p2n1 = p2n1;
    }

    public String getP2n2() {
        return p2n2;
    }

    public void setP2n2(String p2n2) {
        this.p2n2 = p2n2;
    }

    public String getP2n3() {
        return p2n3;
    }

    public void setP2n3(String p2n3) {
        this.p2n3 = p2n3;
    }

    public String getP2f1() {
        return p2f1;
    }

    public void setP2f1(String p2f1) {
        this.p2f1 = p2f1;
    }

    public String getP2f2() {
        return p2f2;
    }

    public void setP2f2(String p2f2) {
        this.p2f2 = p2f2;
    }

    public String getP2f3() {
        return p2f3;
    }

    public void setP2f3(String p2f3) {
        this.p2f3 = p2f3;
    }

    public String getP3n1() {
        return p3n1;
    }

    public void setP3n1(String p3n1) {
        this.p3n1 = p3n1;
    }

    public String getP3n2() {
        return p3n2;
    }

    public void setP3n2(String p3n2) {
        this.p3n2 = p3n2;
    }

    public String getP3n3() {
        return p3n3;
    }

    public void setP3n3(String p3n3) {
        this.p3n3 = p3n3;
    }

    public String getP3f1() {
        return p3f1;
    }

    public void setP3f1(String p3f1) {
        this.p3f1 = p3f1;
    }

    public String getP3f2() {
        return p3f2;
    }

    public void setP3f2(String p3f2) {
        this.p3f2 = p3f2;
    }

    public String getP3f3() {
        return p3f3;
    }

    public void setP3f3(String p3f3) {
        this.p3f3 = p3f3;
    }

    public boolean isDef() {
        return def;
    }

    /**
     * Lists every field except id.
     */
    @Override
    public String toString() {
        return "StuAttendanceConfig{" +
                "def=" + def +
                ", name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", stuType='" + stuType + '\'' +
                ", p1n1='" + p1n1 + '\'' +
                ", p1n2='" + p1n2 + '\'' +
                ", p1n3='" + p1n3 + '\'' +
                ", p1f1='" + p1f1 + '\'' +
                ", p1f2='" + p1f2 + '\'' +
                ", p1f3='" + p1f3 + '\'' +
                ", p2n1='" + p2n1 + '\'' +
                ", p2n2='" + p2n2 + '\'' +
                ", p2n3='" + p2n3 + '\'' +
                ", p2f1='" + p2f1 + '\'' +
                ", p2f2='" + p2f2 + '\'' +
                ", p2f3='" + p2f3 + '\'' +
                ", p3n1='" + p3n1 + '\'' +
                ", p3n2='" + p3n2 + '\'' +
                ", p3n3='" + p3n3 + '\'' +
                ", p3f1='" + p3f1 + '\'' +
                ", p3f2='" + p3f2 + '\'' +
                ", p3f3='" + p3f3 + '\'' +
                '}';
    }
}
