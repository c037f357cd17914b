/*
 * Registers a device id with the voip_add_dev endpoint as a JSON body and, when the server reports
 * success, stores has_voip_add_dev as true in preferences. It is always enabled, and failures are
 * only logged.
 */
package com.quarelor.comm.net.request;

import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VoipAddDev extends Request {

    private String devid;

    public VoipAddDev(String devid) {
        this.devid = devid;
    }

    @Override
    public String getServerAddress(String baseAddr) {
        return baseAddr + "/sv-sys/wx/mini/voip_add_dev";
    }

    @Override
    public boolean enableRequest(String atp) {
        return true;
    }

    /**
     * Built fresh on each call; org.json drops a key whose value is null, so a null devid sends an
     * empty object.
     */
    @Override
    public JSONObject getParams() {
        JSONObject map = new JSONObject();
        try {
            map.put("devid", devid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.logI(VoipAddDev.this, "VoipAddDev 请求成功:" + response);
        // Success needs both HTTP 200 and "s" equal to 1; optInt gives 0 for a missing "s", so
        // such a response stores nothing.
        if (statusCode == 200) {
            int res = response.optInt("s");
            if (res == 1) {
                AccessSharedPreferences.getInstance().saveProperty("has_voip_add_dev",true);
            }
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        Logger.logW(VoipAddDev.this, "VoipAddDev 请求失败：" + content);
    }
}
