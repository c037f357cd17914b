/*
 * Requests a mini-program signature for a device id and caches the returned configuration. On a
 * 200 reply where "s" is 1 and a "d" object exists, six string fields of "d" are saved to
 * preferences under wxa_ keys, has_wxa_config is set to true, and the whole reply goes to the
 * subscriber. Any other outcome only logs, leaving the stored config and the subscriber untouched.
 */
package com.quarelor.comm.net.request;

import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSignature extends Request {
    private String devid;

    public GetSignature(String devid) {
        this.devid = devid;
    }

    @Override
    public String getServerAddress(String IP) {
        return IP + "/sv-sys/wx/mini/get_signature";
    }

    @Override
    public boolean enableRequest(String atp) {
        return true;
    }

    @Override
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            // The id is sent under the key deviceId, not devid.
            params.put("deviceId", devid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.logI(this, "GetSignature 请求成功:" + response);

        if (statusCode == 200) {
            int res = response.optInt("s");
            if (res == 1) {
                JSONObject d = response.optJSONObject("d");
                if (d != null) {
                    // optString yields an empty string for an absent field, so a reply lacking,
                    // say, signature still stores "" and still marks the config as present.
                    String wxa_appId = d.optString("appId");
                    String modelId = d.optString("modelId");
                    String hostAppId = d.optString("hostAppId");
                    String productId = d.optString("productId");
                    String keyVersion = d.optString("keyVersion");
                    String signature = d.optString("signature");

                    AccessSharedPreferences.getInstance().saveProperty("wxa_appId", wxa_appId);
                    AccessSharedPreferences.getInstance().saveProperty("wxa_modelId", modelId);
                    AccessSharedPreferences.getInstance().saveProperty("wxa_hostAppId", hostAppId);
                    AccessSharedPreferences.getInstance().saveProperty("wxa_productId", productId);
                    AccessSharedPreferences.getInstance().saveProperty("wxa_keyVersion", keyVersion);
                    AccessSharedPreferences.getInstance().saveProperty("wxa_signature", signature);
                    AccessSharedPreferences.getInstance().saveProperty("has_wxa_config", true);

                    // This call has no null check, so the request must be subscribed before it
                    // runs.
                    subscribe.setSuccessResponse(response);
                }
            }
        }
    }

    @Override
    public void onFailure(Throwable e, String data) {
        Logger.logW(this, "GetSignature 请求失败：" + data);
    }
}
