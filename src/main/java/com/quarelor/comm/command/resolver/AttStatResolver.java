/*
 * Reads a result code and a message from the payload and broadcasts the code with the command's
 * cmd and raw data; neither branch sends a reply.
 */
package com.quarelor.comm.command.resolver;

import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;

import org.json.JSONObject;

public class AttStatResolver extends Resolver {

    private int res;
    private String msg;

    public AttStatResolver() {

    }

    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        super.resolveCommand(command, callback);
        if (command.releaseData(this)) {
            sendBroadcast(command.getCmd(), res, command.getData());
        }
    }

    @Override
    public JSONObject generateData() {
        return null;
    }

    @Override
    public void releaseData(JSONObject data) {
        // optInt yields 0 when "res" is absent, so a missing code is broadcast as 0.
        res = data.optInt("res");
        msg = data.optString("msg");
    }
}
