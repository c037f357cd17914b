/*
 * Carries a response record (a result code, a message, an integer kd, a string kp and five integer
 * counts) and converts it to and from JSON, using key names that match the fields. generateData
 * and releaseData use the same keys, so an object written by one can be read back by the other.
 * After such a round trip, a null string comes back as "" because optString returns an empty
 * string for a missing key.
 */
package com.quarelor.comm.entity;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseAttenStat implements Command.CommandAdapter {

    /**
     * Every int field stays 0 until releaseData or a setter assigns it, so an unset value looks
     * the same as a received 0.
     */
    private int res;
    private String msg;
    private int kd;
    private String kp;
    private int kn_toa;
    private int kn_nor;
    private int kn_unb;
    private int kn_exc;
    private int kn_lev;

    @Override
    public JSONObject generateData() {

        JSONObject jsonObject = new JSONObject();
        // org.json put removes the key when the value is null, so a null msg or kp leaves that key
        // out of the object instead of writing a JSON null.
        try {
            jsonObject.put("res", res);
            jsonObject.put("msg", msg);
            jsonObject.put("kd", kd);
            jsonObject.put("kp", kp);
            jsonObject.put("kn_toa", kn_toa);
            jsonObject.put("kn_nor", kn_nor);
            jsonObject.put("kn_unb", kn_unb);
            jsonObject.put("kn_exc", kn_exc);
            jsonObject.put("kn_lev", kn_lev);
        } catch (JSONException e) {
            // If a put throws, the error is only printed and the object built so far is returned
            // with the later keys absent.
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void releaseData(JSONObject dataObj) {

        // Every field is overwritten, and none of the opt calls throw: a missing or non-numeric
        // int key gives 0, a numeric string such as "kd":"7" gives 7, and a missing string key
        // gives "".
        res = dataObj.optInt("res");
        msg = dataObj.optString("msg");
        kd = dataObj.optInt("kd");
        kp = dataObj.optString("kp");
        kn_toa = dataObj.optInt("kn_toa");
        kn_nor = dataObj.optInt("kn_nor");
        kn_unb = dataObj.optInt("kn_unb");
        kn_exc = dataObj.optInt("kn_exc");
        kn_lev = dataObj.optInt("kn_lev");
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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
        // msg and kp print as null when they were never assigned or were set to null through a
        // setter, since only releaseData substitutes empty strings.
        return "ResponseAttenStat{" +
                "res='" + res + '\'' +
                ", msg='" + msg + '\'' +
                ", kd=" + kd +
                ", kp='" + kp + '\'' +
                ", kn_toa=" + kn_toa +
                ", kn_nor=" + kn_nor +
                ", kn_unb=" + kn_unb +
                ", kn_exc=" + kn_exc +
                ", kn_lev=" + kn_lev +
                '}';
    }
}
