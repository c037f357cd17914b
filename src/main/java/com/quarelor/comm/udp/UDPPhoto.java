/*
 * Payload holding the photo fields described by the field comments: whether to take a photo, a
 * polling interval in seconds, a retry count, an organisation ID, a thaw time and a device code.
 * parse and toJSONObject use the same six keys, so an object round-trips through JSON; parse fills
 * absent keys with 0 or "" rather than failing.
 */
package com.quarelor.comm.udp;

import org.json.JSONException;
import org.json.JSONObject;

public class UDPPhoto implements UDPCommand.UDPData {
    /**
     * t is not range-checked; values other than 1 or 2 pass through parse and setT unchanged.
     */
    private int t;//作用：1表示拍照 2表示不拍照
    private int g;// 作用：数据没有被读取之前间隔多长时间调用一次(单位：秒)
    private int ut;// 作用：重试次数
    private String uid;// 作用：管理台组织机构ID
    private String rtime;//作用：解冻时间，大于此时间的考勤照片可以重新上传
    private String dcode;//作用：设备代码

    /**
     * Leaves the ints at 0 and the strings null until parse or the setters fill them.
     */
    public UDPPhoto () {

    }

    public UDPPhoto (int t, int g, int ut, String uid, String rtime, String dcode) {
        this.t = t;
        this.g = g;
        this.ut = ut;
        this.uid = uid;
        this.rtime = rtime;
        this.dcode = dcode;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", t);
            jsonObject.put("g", g);
            jsonObject.put("ut", ut);
            jsonObject.put("uid", uid);
            jsonObject.put("rtime", rtime);
            jsonObject.put("dcode", dcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parse(JSONObject data) {
        // optInt also accepts numeric strings, so "5" reads as 5, while a missing or non-numeric
        // value yields 0.
        t = data.optInt("t");
        g = data.optInt("g");
        ut = data.optInt("ut");
        uid = data.optString("uid");
        // rtime stays an opaque string; its time format is never checked here.
        rtime = data.optString("rtime");
        dcode = data.optString("dcode");
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public int getG() {
        return g;
    }

    public void setG(int g) {
        this.g = g;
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

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public String getDcode() {
        return dcode;
    }

    public void setDcode(String dcode) {
        this.dcode = dcode;
    }

    @Override
    public String toString() {
        return "UDPPhoto{" +
                "t=" + t +
                ", g=" + g +
                ", ut=" + ut +
                ", uid='" + uid + '\'' +
                ", rtime='" + rtime + '\'' +
                ", dcode='" + dcode + '\'' +
                '}';
    }

}
