/*
 * Holds one attendance result read from JSON. parse is the only method that fills it from data,
 * copying ten keys into fields of the same name; nothing writes it back to JSON. Every field is an
 * int read with optInt or a String read with optString, so a missing key becomes 0 or an empty
 * string, never null. kp and kr are kept as the raw strings received, not as date or number types,
 * so any conversion is left to the caller.
 */
package com.quarelor.comm.entity;

import org.json.JSONObject;

/**
 * 考勤记录
 */
public class AttendanceRecord {

    /**
     * A non-numeric value under op or ut makes optInt return 0.
     */
    private int op;
    private int ut;
    private String uid;
    private String dcode;
    /**
     * kp:Date
     * 考勤日期（yyyyMMdd）
     */
    private String kp;
    /**
     * kr:BigInteger
     * 状态 0、准点；1、正常；2、迟到；3、早退;4、缺勤;5、请假
     */
    private String kr;
    /**
     * kt:String
     * 上班时间（HHmm）
     */
    private String kt;
    /**
     * ki:String
     * 下班时间
     */
    private String ki;
    /**
     * sname:String
     * 学生姓名
     */
    private String sname;
    /**
     * fname:String
     * 家长姓名
     */
    private String fname;
    /**
     * Builds a new record on every call and never returns null; a null data throws
     * NullPointerException at the first optInt. Example: {"op":1,"kr":2} gives op 1, kr "2"
     * (optString turns the number into text), and every other String field empty.
     */
    public static AttendanceRecord parse(JSONObject data) {

        AttendanceRecord ar = new AttendanceRecord();

        ar.op = data.optInt("op");
        ar.ut = data.optInt("ut");
        ar.uid = data.optString("uid");
        ar.dcode = data.optString("dcode");
        ar.kp = data.optString("kp");
        ar.kr = data.optString("kr");
        ar.kt = data.optString("kt");
        ar.ki = data.optString("ki");
        ar.sname = data.optString("sname");
        ar.fname = data.optString("fname");

        return ar;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }

    public int getUt() {
        return ut;
    }

    public void setUt(int ut) {
        this.ut = ut;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDcode() {
        return dcode;
    }

    public void setDcode(String dcode) {
        this.dcode = dcode;
    }

    public String getKp() {
        return kp;
    }

    public void setKp(String kp) {
        this.kp = kp;
    }

    public String getKr() {
        return kr;
    }

    public void setKr(String kr) {
        this.kr = kr;
    }

    public String getKt() {
        return kt;
    }

    public void setKt(String kt) {
        this.kt = kt;
    }

    public String getKi() {
        return ki;
    }

    public void setKi(String ki) {
        this.ki = ki;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    /**
     * Shows all ten fields, with String values in single quotes.
     */
    @Override
    public String toString() {
        return "AttendanceRecord{" +
                "op=" + op +
                ", ut=" + ut +
                ", uid='" + uid + '\'' +
                ", dcode='" + dcode + '\'' +
                ", kp='" + kp + '\'' +
                ", kr='" + kr + '\'' +
                ", kt='" + kt + '\'' +
                ", ki='" + ki + '\'' +
                ", sname='" + sname + '\'' +
                ", fname='" + fname + '\'' +
                '}';
    }
}
