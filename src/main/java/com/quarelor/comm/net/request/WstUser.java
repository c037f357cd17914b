/*
 * Asks the user_get endpoint, with hid and sid in a JSON body, for the remaining call minutes. It
 * hands the raw response to the subscribe attached to this request, which parses it.
 */
package com.quarelor.comm.net.request;

import com.quarelor.comm.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:查询用户通话分钟数
 */
public class WstUser extends Request {

    private String hid;
    private String sid;

    public WstUser(String hid, String sid) {
        this.hid = hid;
        this.sid = sid;
    }

    @Override
    public String getServerAddress(String baseAddr) {
        return baseAddr + "/sv-tel/tel/wst/user_get";
    }

    @Override
    public boolean enableRequest(String atp) {
        return true;
    }

    @Override
    public JSONObject getParams() {
        JSONObject map = new JSONObject();
        try {
            map.put("hid", hid);
            map.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // Status 200 passes the body on for parsing, and any other status reports "fail"; with no
        // subscribe attached the response is dropped.
        if (statusCode == 200 && subscribe != null) {
            subscribe.setSuccessResponse(response);
        } else if (subscribe != null) {
            subscribe.setFailResponse("fail");
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Only logs; the subscribe is not called on this path.
        Logger.logW(WstUser.this, "WstUser 查询学生是否还有通话记录分钟数失败：" + content);
    }
}
