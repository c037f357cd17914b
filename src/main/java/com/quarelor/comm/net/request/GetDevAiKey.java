/*
 * Asks the server for the device's AI key by posting hid and mac to dev/getAiKey, for any atp. The
 * reply is logged first. A 200 status then hands the JSON to the subscriber, and any other status
 * reports "fail". Transport and decrypt failures are only logged, because onFailure does not call
 * the base version.
 */
package com.quarelor.comm.net.request;

import com.quarelor.comm.utils.LogUtils;
import com.quarelor.comm.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDevAiKey extends Request {
    private String hid;
    private String mac;

    public GetDevAiKey(String hid, String mac) {
        this.hid = hid;
        this.mac = mac;
    }

    @Override
    public String getServerAddress(String IP) {
        return IP + "/sv-data/dev/getAiKey";
    }

    @Override
    public boolean enableRequest(String atp) {
        return true;
    }

    @Override
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("hid", hid);
            params.put("mac", mac);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // The null check comes before logging so that the toString call cannot throw.
        if (response != null) {
            LogUtils.logI("GetDevAiKey", response.toString());
        } else {
            LogUtils.logI("GetDevAiKey", "response = null");
        }
        // Without a subscriber, neither branch notifies anyone.
        if (statusCode == 200 && subscribe != null) {
            subscribe.setSuccessResponse(response);
        } else {
            if (subscribe != null) {
                subscribe.setFailResponse("fail");
            }
        }
    }

    @Override
    public void onFailure(Throwable e, String data) {
        Logger.logW(this, "GetDevAiKey：" + data);
    }
}
