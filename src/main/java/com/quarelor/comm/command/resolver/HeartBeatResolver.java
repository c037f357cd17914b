/*
 * Handles heartbeat commands. releaseData reads res, msg and ukey, generateData writes the same
 * three keys back, and resolveCommand only broadcasts, sending no reply.
 */
package com.quarelor.comm.command.resolver;

import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatResolver extends Resolver {

    private int res;
    private String msg;
    private String ukey;

    /**
     * Set once per class load to a value from 0 to 119.
     */
    private static int RANDOM_NUMBER = (int) (Math.random() * 120);

    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        super.resolveCommand(command, callback);
        if (command.releaseData(this)) {
            // No response is set first, so the broadcast carries the mrs and mrm the command
            // arrived with.
            sendNormalBroadcast();
        }
    }

    @Override
    public JSONObject generateData() {
        JSONObject job = new JSONObject();
        try {
            job.put("res", res);
            job.put("msg", msg);
            job.put("ukey", ukey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return job;
    }

    @Override
    public void releaseData(JSONObject data) {
        res = data.optInt("res");
        msg = data.optString("msg");
        ukey = data.optString("ukey");
    }
}
