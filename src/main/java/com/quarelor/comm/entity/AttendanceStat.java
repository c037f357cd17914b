/*
 * Holds one set of attendance counts read from JSON by parse; there is no method back to JSON. kd
 * and the five counters are ints read with optInt, so missing or non-numeric values become 0,
 * while kp is the only String field.
 */
package com.quarelor.comm.entity;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 统计考勤
 */

public class AttendanceStat {

    /**
     * Kept as an int, so the date must arrive as a number or as a digit string that optInt can
     * parse.
     */
    private int kd;         // 日期
    private String kp;      // 个人
    private int kn_toa;     // 上班总人数
    private int kn_nor;     // 准点
    private int kn_unb;     // 未打卡
    private int kn_exc;     // 异常（正常）
    private int kn_lev;     // 离校（离开、接走）

    /**
     * Returns null only when data is null or its text form is empty; otherwise always a new
     * object. Example: {"kn_toa":30,"kn_nor":25} gives kn_toa 30, kn_nor 25 and the other counters
     * 0. The counters are not checked against each other, so they need not add up to kn_toa.
     */
    public static AttendanceStat parse(JSONObject data) {
        if (null == data || TextUtils.isEmpty(data.toString())) {
            return null;
        }

        AttendanceStat stat = new AttendanceStat();

        stat.kd = data.optInt("kd");
        stat.kp = data.optString("kp");
        stat.kn_toa = data.optInt("kn_toa");
        stat.kn_nor = data.optInt("kn_nor");
        stat.kn_unb = data.optInt("kn_unb");
        stat.kn_exc = data.optInt("kn_exc");
        stat.kn_lev = data.optInt("kn_lev");

        return stat;
    }

    public int getKd() {
        return kd;
    }

    public void setKd(int kd) {
        this.kd = kd;
    }

    public String getKp() {
        return kp;
    }

    public void setKp(String kp) {
        this.kp = kp;
    }

    public int getKn_toa() {
        return kn_toa;
    }

    public void setKn_toa(int kn_toa) {
        this.kn_toa = kn_toa;
    }

    public int getKn_nor() {
        return kn_nor;
    }

    public void setKn_nor(int kn_nor) {
        this.kn_nor = kn_nor;
    }

    public int getKn_unb() {
        return kn_unb;
    }

    public void setKn_unb(int kn_unb) {
        this.kn_unb = kn_unb;
    }

    public int getKn_exc() {
        return kn_exc;
    }

    public void setKn_exc(int kn_exc) {
        this.kn_exc = kn_exc;
    }

    public int getKn_lev() {
        return kn_lev;
    }

    public void setKn_lev(int kn_lev) {
        this.kn_lev = kn_lev;
    }

    @Override
    public String toString() {
        return "AttendanceStat{" +
                "kd=" + kd +
                ", kp='" + kp + '\'' +
                ", kn_toa=" + kn_toa +
                ", kn_nor=" + kn_nor +
                ", kn_unb=" + kn_unb +
                ", kn_exc=" + kn_exc +
                ", kn_lev=" + kn_lev +
                '}';
    }
}
