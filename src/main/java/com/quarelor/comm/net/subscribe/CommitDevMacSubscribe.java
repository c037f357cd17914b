/*
 * Reads the aiKey string from the commitDevMac response for its callback, giving an empty string
 * whenever it cannot.
 */
package com.quarelor.comm.net.subscribe;

import android.support.annotation.NonNull;

import com.quarelor.comm.utils.Logger;

import org.json.JSONObject;

public class CommitDevMacSubscribe extends Subscribe<String> {

    public CommitDevMacSubscribe(Callback<String> callback) {
        super(callback);
    }

    @Override
    protected String resolveData(@NonNull JSONObject response) {
        Logger.logI(CommitDevMacSubscribe.this, "/sv-data/dev/commitDevMac请求成功:" + response);
        try {
            // Example: {"s":1,"d":{"aiKey":"k"}} yields "k"; a missing "d" throws inside the try
            // and ends as "", and any "s" other than 1 also gives "".
            int res = response.optInt("s");
            if (res == 1) {
                JSONObject jo = response.optJSONObject("d");
                return jo.optString("aiKey");
            } else {
                return "";
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }
}
