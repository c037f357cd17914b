/*
 * Returns the "d" field of the response as a ticket string when "s" is 1, otherwise an empty
 * string.
 */
package com.quarelor.comm.net.subscribe;

import android.support.annotation.NonNull;

import com.quarelor.comm.utils.Logger;

import org.json.JSONObject;

public class GetSnTicketSubscribe extends Subscribe<String> {

    public GetSnTicketSubscribe(Callback<String> callback) {
        super(callback);
    }

    @Override
    protected String resolveData(@NonNull JSONObject response) {
        Logger.logI(GetSnTicketSubscribe.this, "GetSnTicketSubscribe 请求成功:" + response);
        int res = response.optInt("s");
        if (res == 1) {
            // optString also gives "" when "d" is absent.
            return response.optString("d");
        }else{
            return "";
        }
    }

}
