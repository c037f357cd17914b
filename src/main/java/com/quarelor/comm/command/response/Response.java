package com.quarelor.comm.command.response;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 命令应答数据：{res, msg}
 */
public class Response implements Command.CommandAdapter {
    private int res;
    private String msg;

    public Response() {
    }

    public Response(int res, String msg) {
        this.res = res;
        this.msg = msg;
    }

    @Override
    public JSONObject generateData() {
        JSONObject object = new JSONObject();
        try {
            object.put("res", res);
            object.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public void releaseData(JSONObject data) {
        res = data.optInt("res");
        msg = data.optString("msg");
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
}
