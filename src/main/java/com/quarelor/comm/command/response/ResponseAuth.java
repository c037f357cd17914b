/*
 * Represents an authentication reply as five fields that generateData writes to JSON and
 * releaseData reads back under the same keys. res and msg implement accessors inherited through
 * Response, while mode, conf and ukey are specific to this reply.
 */
package com.quarelor.comm.command.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseAuth extends Response {
    private int res;
    private String msg;
    private String mode;
    private String conf;
    private String ukey;

    @Override
    public JSONObject generateData() {
        JSONObject object = new JSONObject();
        try {
            // res is always emitted, while string fields that are null are left out of the object.
            object.put("res", res);
            object.put("msg", msg);
            object.put("mode", mode);
            object.put("conf", conf);
            object.put("ukey", ukey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void releaseData(JSONObject data) {
        // optInt returns 0 when res is missing or cannot be read as a number, so an empty reply
        // reads as res 0, and the string fields become empty strings rather than null.
        res = data.optInt("res");
        msg = data.optString("msg");
        mode = data.optString("mode");
        conf = data.optString("conf");
        ukey = data.optString("ukey");
    }

    @Override
    public int getRes() {
        return res;
    }

    @Override
    public void setRes(int res) {
        this.res = res;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getConf() {
        return conf;
    }

    public void setConf(String conf) {
        this.conf = conf;
    }

    public String getUkey() {
        return ukey;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    @Override
    public String toString() {
        return "ResponseAuth{" +
                "res=" + res +
                ", msg='" + msg + '\'' +
                ", mode='" + mode + '\'' +
                ", conf='" + conf + '\'' +
                ", ukey='" + ukey + '\'' +
                '}';
    }
}
