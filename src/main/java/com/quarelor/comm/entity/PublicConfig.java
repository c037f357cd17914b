/*
 * Holds a device's public settings: daily power times for weekdays, Saturday and Sunday, card and
 * face attendance values, and score thresholds. The three day times drive the power schedule.
 * getEndTime finds the next scheduled moment after now, and getStartTime finds the next one after
 * a given time. setAutoBoot feeds both results into BootUtils, a power-on/off broadcast and two
 * alarms. Times are "HH:mm" text parsed to HHmm integers, and an empty or "null" value means that
 * day has no time.
 */
package com.quarelor.comm.entity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.quarelor.bootutils.BootUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicConfig {
    private String weekDay; // 周一至周五时间
    private String sat; // 周六时间
    private String sun; // 周日时间

    private String kq_type_card; // 考勤状态刷卡(逗号分隔)
    private String kq_type_face; // 考勤状态 人脸识别
    private String kq_type_24g; // 24g状态

    private String face_score; // 人脸识别分数
    private String body_score; // 体测打分


    /**
     * Every key is read with optString, so absent keys become "" and every field is non-null after
     * parsing.
     */
    public static PublicConfig parse(JSONObject data) {
        PublicConfig p = new PublicConfig();
        p.weekDay = data.optString("weekDay");
        p.sat = data.optString("sat");
        p.sun = data.optString("sun");
        p.kq_type_card = data.optString("kq_type_card");
        p.kq_type_face = data.optString("kq_type_face");
        p.kq_type_24g = data.optString("kq_type_24g");
        p.face_score = data.optString("face_score");
        p.body_score = data.optString("body_score");
        return p;
    }

    /**
     * Writes all eight fields back under the keys parse reads, so parse(toJSONObject()) reproduces
     * the object.
     */
    public JSONObject toJSONObject() {
        JSONObject data = new JSONObject();
        try {
            data.put("weekDay", weekDay);
            data.put("sat", sat);
            data.put("sun", sun);
            data.put("kq_type_card", kq_type_card);
            data.put("kq_type_face", kq_type_face);
            data.put("kq_type_24g", kq_type_24g);
            data.put("face_score", face_score);
            data.put("body_score", body_score);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Matches exactly against the comma-separated list without trimming: "11,22" accepts "22" but
     * not " 22". A list made only of commas, such as ",", splits to an empty array, hence the
     * length check.
     */
    public boolean isManager(String cardId) {
        if (TextUtils.isEmpty(cardId) || TextUtils.isEmpty(kq_type_card)) {
            return false;
        }
        String[] cards = kq_type_card.split(",");
        if (cards.length == 0) {
            return false;
        }
        for (String s : cards) {
            if (cardId.equals(s)) {
                return true;
            }
        }
        return false;
    }

    public long getStartTime(long currentTime) {
        // Slots 1 to 5 all share weekDay, and -1 marks a day with no time. For example, "07:30" is
        // stored as 730, which /100 and %100 later split into hour 7 and minute 30.
        int[] starts = new int[7];// 0=星期天
        if (!TextUtils.isEmpty(sun) && !"null".equals(sun)) {
            starts[0] = Integer.valueOf(sun.replace(":", ""));
        } else {
            starts[0] = -1;
        }
        if (!TextUtils.isEmpty(sat) && !"null".equals(sat)) {
            starts[6] = Integer.valueOf(sat.replace(":", ""));
        } else {
            starts[6] = -1;
        }
        if (!TextUtils.isEmpty(weekDay) && !"null".equals(weekDay)) {
            int temp = Integer.valueOf(weekDay.replace(":", ""));
            starts[1] = temp;
            starts[2] = temp;
            starts[3] = temp;
            starts[4] = temp;
            starts[5] = temp;
        } else {
            starts[1] = -1;
            starts[2] = -1;
            starts[3] = -1;
            starts[4] = -1;
            starts[5] = -1;
        }

        boolean set = false;
        // The walk starts from the real current day, not from the day of currentTime. For a
        // currentTime days ahead, the loop simply keeps stepping until it passes it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int pos = calendar.get(Calendar.DAY_OF_WEEK) - 1;// 0=星期天
        // Steps forward one day at a time starting from today, and stops at the first scheduled
        // moment later than currentTime. Seconds and milliseconds are zero. At
        // least one day must be set or the loop never ends; setAutoBoot checks isEnableAutoBoot
        // first.
        while (!set) {
            if (starts[pos % 7] >= 0) {
                calendar.set(Calendar.HOUR_OF_DAY, starts[pos % 7] / 100);
                calendar.set(Calendar.MINUTE, starts[pos % 7] % 100);
                set = calendar.getTimeInMillis() > currentTime;
            }
            if (!set) {
                pos++;
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Uses the same table and walk as getStartTime, but compares each candidate with the clock, so
     * it gives the next scheduled moment after now. Example: with only weekDay "22:00" set, a
     * Friday 23:00 call misses Friday, skips Saturday and Sunday (-1), and returns Monday 22:00.
     */
    public long getEndTime() {
        int[] ends = new int[7];// 0=星期天
        if (!TextUtils.isEmpty(sun) && !"null".equals(sun)) {
            ends[0] = Integer.valueOf(sun.replace(":", ""));
        } else {
            ends[0] = -1;
        }
        if (!TextUtils.isEmpty(sat) && !"null".equals(sat)) {
            ends[6] = Integer.valueOf(sat.replace(":", ""));
        } else {
            ends[6] = -1;
        }
        if (!TextUtils.isEmpty(weekDay) && !"null".equals(weekDay)) {
            int temp = Integer.valueOf(weekDay.replace(":", ""));
            ends[1] = temp;
            ends[2] = temp;
            ends[3] = temp;
            ends[4] = temp;
            ends[5] = temp;
        } else {
            ends[1] = -1;
            ends[2] = -1;
            ends[3] = -1;
            ends[4] = -1;
            ends[5] = -1;
        }

        boolean set = false;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int pos = calendar.get(Calendar.DAY_OF_WEEK) - 1;// 0=星期天
        while (!set) {
            if (ends[pos % 7] >= 0) {
                calendar.set(Calendar.HOUR_OF_DAY, ends[pos % 7] / 100);
                calendar.set(Calendar.MINUTE, ends[pos % 7] % 100);
                set = calendar.getTimeInMillis() > System.currentTimeMillis();
            }
            if (!set) {
                pos++;
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        }
        return calendar.getTimeInMillis();
    }

    /**
     * Both schedule loops rely on this guard, because they only end if at least one of these three
     * times is set.
     */
    public boolean isEnableAutoBoot() {
        return (!TextUtils.isEmpty(weekDay) && !"null".equals(weekDay))
                || (!TextUtils.isEmpty(sat) && !"null".equals(sat))
                || (!TextUtils.isEmpty(sun) && !"null".equals(sun));
    }

    /**
     * bootTime is the next scheduled moment and timerTime is the one after it, both taken from the
     * same three day times. The alarms below put the device to sleep at bootTime and wake it at
     * timerTime.
     */
    public void setAutoBoot(@NonNull Context context) {
        if (isEnableAutoBoot()) {
            long bootTime = getEndTime();
            long timerTime = getStartTime(bootTime);
            long interval;
            int on_h, on_m;
            int off_h, off_m;
            // off_h/off_m measure from now to bootTime, and on_h/on_m measure from bootTime to
            // timerTime. Each gap is split into whole hours and the remaining minutes: 9,000,000
            // ms is 150 minutes, which gives 2 h and 150 - 120 = 30 min. The byte casts keep only
            // the low eight bits, so an hour count above 127 does not pass through unchanged.
            interval = Math.abs(bootTime - System.currentTimeMillis());
            off_h = (int) (interval / DateUtils.HOUR_IN_MILLIS);
            off_m = (int) (interval / DateUtils.MINUTE_IN_MILLIS) - off_h * 60;
            interval = Math.abs(timerTime - bootTime);
            on_h = (int) (interval / DateUtils.HOUR_IN_MILLIS);
            on_m = (int) (interval / DateUtils.MINUTE_IN_MILLIS) - on_h * 60;
            // boot timer
            BootUtils.setBootTime((byte) on_h, (byte) on_m
                    , (byte) off_h, (byte) off_m, (byte) 3);
            // boot C3
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss", Locale.getDefault());
            // The pattern splits into exactly six numbers, in the order year, month (1-based),
            // day, hour, minute and second, which fill the six-slot arrays. Both formats use the
            // default time zone, as Calendar.getInstance does.
            String str[] = sdf.format(new Date(bootTime)).split(":");
            int arr_bootTime[] = new int[6];
            for (int i = 0; i < str.length; i++) {
                arr_bootTime[i] = Integer.parseInt(str[i]);
            }
            str = sdf.format(new Date(timerTime)).split(":");
            int arr_timerTime[] = new int[6];
            for (int i = 0; i < str.length; i++) {
                arr_timerTime[i] = Integer.parseInt(str[i]);
            }
            // timeon carries timerTime and timeoff carries bootTime, in the same order as the
            // sleep and wake alarms below.
            Intent intent = new Intent("android.intent.action.setpoweronoff");
            intent.putExtra("enable", true);
            intent.putExtra("timeon", arr_timerTime);
            intent.putExtra("timeoff", arr_bootTime);
            context.sendBroadcast(intent);
            //设置c3休眠与唤醒时间
            setC3Dormancy(context, bootTime);
            setC3Wakeup(context, timerTime);
        } else {
            // With no day time set, zeros go to BootUtils and the broadcast is sent with enable
            // false and no time arrays.
            BootUtils.setBootTime((byte) 0, (byte) 0,(byte) 0, (byte) 0,(byte) 0);
            Intent intent = new Intent("android.intent.action.setpoweronoff");
            intent.putExtra("enable", false);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 设置C3开关机
     */
    private void setC3Wakeup(Context context, long time){
        // Both helpers use the same action, and extras do not tell PendingIntents apart. The
        // distinct request codes 1000 and 2000 are therefore what keep the wake and sleep alarms
        // from replacing each other. Each alarm is a one-time RTC_WAKEUP alarm, so a later cycle
        // needs a new setAutoBoot call.
        AlarmManager mgrWakeup = (AlarmManager)  context.getSystemService(Context.ALARM_SERVICE);
        Intent intent_wakeup = new Intent("com.hra.setDeviceSleeporWakeup");
        intent_wakeup.putExtra("power_key", true);
        PendingIntent intent_wakeup_pending = PendingIntent.getBroadcast(context, 1000, intent_wakeup, PendingIntent.FLAG_ONE_SHOT);
        mgrWakeup.set(AlarmManager.RTC_WAKEUP,time, intent_wakeup_pending);
    }

    /**
     * Identical to setC3Wakeup except that power_key is false and the request code is 2000.
     */
    private void setC3Dormancy(Context context, long time) {
        AlarmManager mgrDormancy = (AlarmManager)  context.getSystemService(Context.ALARM_SERVICE);
        Intent intent_dormancy = new Intent("com.hra.setDeviceSleeporWakeup");
        intent_dormancy.putExtra("power_key", false);
        PendingIntent intent_dormancy_pending = PendingIntent.getBroadcast(context, 2000, intent_dormancy, PendingIntent.FLAG_ONE_SHOT);
        mgrDormancy.set(AlarmManager.RTC_WAKEUP,time, intent_dormancy_pending);
    }

    @Override
    public String toString() {
        return "PublicConfig{" +
                "weekDay='" + weekDay + '\'' +
                ", sat='" + sat + '\'' +
                ", sun='" + sun + '\'' +
                ", kq_type_card='" + kq_type_card + '\'' +
                ", kq_type_face='" + kq_type_face + '\'' +
                ", face_score=" + face_score +
                ", body_score=" + body_score +
                '}';
    }
}
