/*
 * Posts sn and model_id to the public miniapp fam_list_by_sid path and reports the outcome to the
 * subscriber. The subscriber gets the JSON reply on a 200 status and the failure text on a
 * transport or parse error. A non-200 reply triggers neither call, so a subscriber waiting on
 * either hears nothing.
 */
package com.quarelor.comm.net.request;

import com.quarelor.comm.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFamBySid extends Request {
    private String sn;
    private String model_id;

    public GetFamBySid(String sN, String model_id) {
        this.sn = sN;
        this.model_id = model_id;
    }

    @Override
    public String getServerAddress(String IP) {
        return IP + "/pub/miniapp/fam_list_by_sid";
    }

    @Override
    public boolean enableRequest(String atp) {
        return true;
    }

    @Override
    public JSONObject getParams() {
        JSONObject params = new JSONObject();
        try {
            params.put("sn", sn);
            params.put("model_id", model_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        if (statusCode == 200 && subscribe != null) {
            subscribe.setSuccessResponse(response);
        }
    }

    @Override
    public void onFailure(Throwable e, String data) {
        // The failure is logged and then sent only to the subscriber; the base handler is not
        // called.
        Logger.logW(this, "GetSnTicket 请求失败：" + data);

        if (subscribe != null) {
            subscribe.setFailResponse(data);
        }
    }
}
