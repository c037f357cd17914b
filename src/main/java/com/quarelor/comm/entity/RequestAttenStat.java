/*
 * Carries an attendance statistics request of kp, kd and an optional bid through the
 * Command.CommandAdapter JSON pair.
 */
package com.quarelor.comm.entity;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAttenStat implements Command.CommandAdapter {
    private String kp;// 课位
    private int kd;
    private String bid;// 班级ID

    public RequestAttenStat(String kp, int kd, String bid) {
        this.kp = kp;
        this.kd = kd;
        this.bid = bid;
    }

    @Override
    public JSONObject generateData() {
        JSONObject data = new JSONObject();
        try {
            data.put("kp", kp);
            data.put("kd", kd);
            // bid is sent only when it is non-empty. Because releaseData turns a missing bid into
            // "", a parsed request serialises again without it.
            if (bid != null && !bid.isEmpty()) {
                data.put("bid", bid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void releaseData(JSONObject data) {
        kp = data.optString("kp");
        kd = data.optInt("kd");
        bid = data.optString("bid");
    }
}
