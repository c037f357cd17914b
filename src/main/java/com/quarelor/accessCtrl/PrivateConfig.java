/*
 * Device configuration read from one JSON object, with every value kept as a raw string. Getters
 * convert on demand and substitute a fixed default when a value is empty or the text "null", so
 * the JSON need not carry every key. A non-numeric value in a numeric field throws
 * NumberFormatException on each getter call rather than at parse time. Getters without a default
 * return the raw string, which may be empty.
 */
package com.quarelor.accessCtrl;

import android.text.TextUtils;

import java.util.Calendar;

import org.json.JSONObject;

public class PrivateConfig {
    private String work_time;
    private String dorm_building;
    private String inout;
    private String play;
    private String score;
    private String asyn;
    private String thread_num;
    private String photo_width;
    private String photo_height;
    private String monitor;
    private String led;
    private String body;
    private String body_score;
    private String interval;
    private String delay;
    private String mtp_group;
    private String bc_udp_group;
    private String bc_udp_port;

    /**
     * optString yields "" for a missing key and "null" for a JSON null, which is why the getters
     * test both. Because non-string values are converted to text, parse does not throw for missing
     * or non-string keys.
     */
    public static PrivateConfig parse(JSONObject data) {
        PrivateConfig privateConfig = new PrivateConfig();
        privateConfig.work_time = data.optString("work_time");
        privateConfig.dorm_building = data.optString("dorm_building");
        privateConfig.inout = data.optString("inout");

        privateConfig.play = data.optString("play");
        privateConfig.score = data.optString("score");
        privateConfig.asyn = data.optString("asyn");
        privateConfig.thread_num = data.optString("thread_num");
        privateConfig.photo_width = data.optString("photo_width");
        privateConfig.photo_height = data.optString("photo_height");
        privateConfig.monitor = data.optString("monitor");
        privateConfig.led = data.optString("led");
        privateConfig.body = data.optString("body");
        privateConfig.body_score = data.optString("body_score");
        privateConfig.interval = data.optString("interval");
        privateConfig.delay = data.optString("delay");
        privateConfig.mtp_group = data.optString("mtp_group");
        privateConfig.bc_udp_group = data.optString("bc_udp_group");
        privateConfig.bc_udp_port = data.optString("bc_udp_port");
        return privateConfig;
    }

    // work_time holds start and end as HHMMHHMM
    private boolean isWorkTime(long time) {
        // The current time becomes an HHMM int and is compared inclusively with both bounds. For
        // example, "08001800" parses to 8001800, giving start 800 and end 1800, so 14:30 (1430) is
        // in range and 18:01 (1801) is not. A range that passes midnight, such as "22000600",
        // gives start 2200 above end 600 and matches no time. A missing work_time counts as always
        // in range.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        int wTime = hour * 100 + min;
        if (TextUtils.isEmpty(work_time) || "null".equals(work_time)) {
            return true;
        }
        int worktime = Integer.valueOf(work_time);
        int start = worktime / 10000;
        int end = worktime % 10000;
        if (start <= wTime && wTime <= end) {
            return true;
        }
        return false;
    }

    public String getDorm_building() {
        return dorm_building;
    }

    public int getInout() {
        if (TextUtils.isEmpty(inout) || "null".equals(inout)) {
            return 0;
        }
        return Integer.valueOf(inout);
    }

    /**
     * Stays a string; the default is the text "0", not a number.
     */
    public String getPlay() {
        if (TextUtils.isEmpty(play) || "null".equals(play)) {
            return "0";
        }
        return play;
    }

    /**
     * Defaults to 0.8 when unset; a value such as "0.75" is parsed with Double.valueOf.
     */
    public double getFaceScore() {
        if (TextUtils.isEmpty(score) || "null".equals(score)) {
            return 0.8;
        }
        return Double.valueOf(score);//人像阈值
    }

    /**
     * No default: returns "" for a missing key and "null" for a JSON null, unlike the getters that
     * have defaults.
     */
    public String getFaceAsyn() {
        return asyn;
    }

    /**
     * Like every numeric getter here, this falls back to a fixed default when unset and otherwise
     * parses on every call. The defaults are 4 threads, monitor 5, interval 5, delay 2, led and
     * body 0, and body_score 0.9.
     */
    public int getThreadNum() {
        if (TextUtils.isEmpty(thread_num) || "null".equals(thread_num)) {
            return 4;
        }
        return Integer.valueOf(thread_num);//线程数量
    }

    public int getMonitor() {
        if (TextUtils.isEmpty(monitor) || "null".equals(monitor)) {
            return 5;
        }
        return Integer.valueOf(monitor);
    }

    public int getLed() {
        if (TextUtils.isEmpty(led) || "null".equals(led)) {
            return 0;
        }
        return Integer.valueOf(led);//led灯控制
    }

    public int getBody() {
        if (TextUtils.isEmpty(body) || "null".equals(body)) {
            return 0;
        }
        return Integer.valueOf(body);
    }

    public double getBodyScore() {
        if (TextUtils.isEmpty(body_score) || "null".equals(body_score)) {
            return 0.9;
        }
        return Double.valueOf(body_score);
    }

    public String getPhotoWidth() {
        // Width and height stay strings, defaulting to "640" and "480" when unset.
        if (TextUtils.isEmpty(photo_width) || "null".equals(photo_width)) {
            return "640";
        }
        return photo_width;//存图宽度
    }

    public String getPhotoHeight() {
        if (TextUtils.isEmpty(photo_height) || "null".equals(photo_height)) {
            return "480";
        }
        return photo_height;//存图高度
    }

    public int getInterval() {
        if (TextUtils.isEmpty(interval) || "null".equals(interval)) {
            return 5;
        }
        return Integer.valueOf(interval);
    }

    public int getDelay() {
        if (TextUtils.isEmpty(delay) || "null".equals(delay)) {
            return 2;
        }
        return Integer.valueOf(delay);
    }

    /**
     * Raw strings with no default; the UDP port is never parsed into a number.
     */
    public String getMtpGroup() {
        return mtp_group;
    }

    public String getBc_udp_group() {
        return bc_udp_group;
    }

    public String getBc_udp_port() {
        return bc_udp_port;
    }

    @Override
    public String toString() {
        // Prints the raw stored strings rather than the defaulted getter values, so an unset field
        // shows as empty or "null".
        return "PrivateConfig{" +
                "work_time='" + work_time + '\'' +
                ", dorm_building='" + dorm_building + '\'' +
                ", inout='" + inout + '\'' +
                ", score='" + score + '\'' +
                ", asyn='" + asyn + '\'' +
                ", thread_num='" + thread_num + '\'' +
                ", photo_width='" + photo_width + '\'' +
                ", photo_height='" + photo_height + '\'' +
                ", monitor='" + monitor + '\'' +
                ", led='" + led + '\'' +
                ", body='" + body + '\'' +
                ", body_score='" + body_score + '\'' +
                ", interval='" + interval + '\'' +
                ", delay='" + delay + '\'' +
                ", mtp_group='" + mtp_group + '\'' +
                ", bc_udp_group='" + bc_udp_group + '\'' +
                ", bc_udp_port='" + bc_udp_port + '\'' +
                '}';
    }
}
