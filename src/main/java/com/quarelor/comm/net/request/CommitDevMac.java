/*
 * Posts hid, mac and dcode as a JSON body to dev/commitDevMac on the base address the caller
 * passes, whatever the atp. A 200 reply goes to the subscriber as success, and any other status
 * reports the literal "fail". Transport and parse failures are only logged, because onFailure does
 * not call the base version, so a subscriber never hears of them.
 */
package com.quarelor.comm.net.request;

import com.quarelor.comm.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitDevMac extends Request{
    private String hid;
    private String mac;
    private String dcode;

    public CommitDevMac(String hid, String mac,String dcode) {
        this.hid = hid;
        this.mac = mac;
        this.dcode=dcode;
    }

    @Override
    public String getServerAddress(String IP) {
        return IP + "/sv-data/dev/commitDevMac";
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
            params.put("dcode", dcode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        // With no subscriber, both branches do nothing and the reply is dropped.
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
        Logger.logW(this, "CommitDevMac 提交设备信息：" + data);
    }
}
