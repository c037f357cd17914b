/*
 * Holds three values and turns them into a JSON payload and back through the
 * Command.CommandAdapter pair generateData and releaseData. kd is always written, while kp and bid
 * are added only when non-empty.
 */
package com.quarelor.comm.command.response;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class AttStatCommand implements Command.CommandAdapter {
    private String kp;
    private int kd;
    private String bid;

    public AttStatCommand(@Nullable String kp, @Nullable int kd, @Nullable String bid) {
        this.kp = kp;
        this.kd = kd;
        this.bid = bid;
    }

    @Override
    public JSONObject generateData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("kd", kd);
            if (!TextUtils.isEmpty(kp)) {
                obj.put("kp", kp);
            }
            if (bid != null && !bid.isEmpty()) {
                obj.put("bid", bid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    public void releaseData(JSONObject data) {
        // optString yields an empty string for a missing key, and generateData then omits it, so
        // after a round trip an absent kp or bid stays absent.
        kp = data.optString("kp");
        kd = data.optInt("kd");
        bid = data.optString("bid");
    }
}
