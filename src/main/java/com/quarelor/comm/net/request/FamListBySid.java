/*
 * Posts hid and sid to stu/fam_list_by_sid for any atp. A successful reply is logged and its "s"
 * field checked, but nothing is stored, broadcast or passed to a subscriber. Failures are only
 * logged, replacing the base handling that would notify a subscriber.
 */
package com.quarelor.comm.net.request;

import com.quarelor.comm.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class FamListBySid extends Request {
    private String sid;
    private String hid;

    /**
     * The constructor takes hid first and then sid, the reverse of the field order, so callers
     * must match it.
     */
    public FamListBySid(String hid, String sid) {
        this.hid = hid;
        this.sid = sid;
    }

    @Override
    public String getServerAddress(String IP) {
        return IP + "/sv-data/data/stu/fam_list_by_sid";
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
            params.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.logI(this, "/sv-tel/tel/wst/user_get请求成功:" + response);
        if (statusCode == 200) {
            int res = response.optInt("s");
            if (res == 1) {
                response.optInt("timeRemain");
            }
        }
    }

    @Override
    public void onFailure(Throwable e, String data) {
        Logger.logW(this, "FamListBySid：" + data);
    }
}
