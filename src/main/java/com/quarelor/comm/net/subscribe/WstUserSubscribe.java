/*
 * Parses the remaining call minutes, timeRemain, from the user_get response, with 0 returned on
 * every failure.
 */
package com.quarelor.comm.net.subscribe;

import android.support.annotation.NonNull;

import com.quarelor.comm.utils.Logger;

import org.json.JSONObject;

public class WstUserSubscribe extends Subscribe<Integer> {

    public WstUserSubscribe(Callback<Integer> callback) {
        super(callback);
    }

    @Override
    protected Integer resolveData(@NonNull JSONObject response) {
        Logger.logI(WstUserSubscribe.this, "/sv-tel/tel/wst/user_get请求成功:" + response);
        try{
            // A success with no timeRemain also gives 0, and a missing "d" throws inside the try
            // and ends as 0, so callers cannot tell these cases apart.
            int res = response.optInt("s");
            if (res == 1) {
                return  response.optJSONObject("d").optInt("timeRemain");
            } else {
                return 0;
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        return 0;
    }
}
