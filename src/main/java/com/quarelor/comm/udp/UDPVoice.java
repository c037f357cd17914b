/*
 * Payload for a voice message: type (TYPE_TEXT for text-to-speech, TYPE_VOICE for static voice),
 * play timestamp, text or voice id, client id and a forward flag. toJSONObject and parse use the
 * same five keys, and isPub reports the flag as a boolean.
 */
package com.quarelor.comm.udp;

import org.json.JSONException;
import org.json.JSONObject;

public class UDPVoice implements UDPCommand.UDPData {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_VOICE = 2;

    private int t; //作用：1表示文本转语音 2表示静态语音
    /**
     * The fourteen yyyyMMddHHmmss digits stored as one number exceed int range, hence long.
     */
    private long ts;//作用：播放时间戳，格式为yyyyMMdd+HHmmss
    private String v;//作用：文本或语音id
    private String cid;//作用：客户端标识 格式为设备标识+MAC地址
    private int pub;//是否公代转发：1为是，0为否

    /**
     * Defaults pub to 1 so a bare instance is forwarded; parse later overwrites it with 0 when the
     * key is absent.
     */
    public UDPVoice() {
        this.pub = 1;
    }

    public UDPVoice(int t, long ts, String v, String cid, int pub) {
        this.t = t;
        this.ts = ts;
        this.v = v;
        this.cid = cid;
        this.pub = pub;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("t", t);
            jsonObject.put("v", v);
            jsonObject.put("ts", ts);
            jsonObject.put("cid", cid);
            jsonObject.put("pub", pub);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void parse(JSONObject obj) {
        // Absent numeric keys read as 0, so a message without t matches neither TYPE_TEXT nor
        // TYPE_VOICE.
        this.t = obj.optInt("t");
        this.v = obj.optString("v");
        this.ts = obj.optLong("ts");
        this.cid = obj.optString("cid");
        this.pub = obj.optInt("pub");
    }

    /**
     * Only exactly 1 counts as forwarded; 0, 2 or any other value gives false.
     */
    public boolean isPub() {
        return pub == 1;
    }

    public int getT() {
        return t;
    }

    public void setT(int t) {
        this.t = t;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getPub() {
        return pub;
    }

    public void setPub(int pub) {
        this.pub = pub;
    }

    @Override
    public String toString() {
        return "UDPVoice{" +
                "t=" + t +
                ", ts=" + ts +
                ", v='" + v + '\'' +
                ", cid='" + cid + '\'' +
                ", pub=" + pub +
                '}';
    }
}
