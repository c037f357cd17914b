/*
 * Passes an attendance record to the UI. When the command's releaseData accepts it, the raw data
 * string is broadcast with the command's cmd and mrs and success is replied; otherwise an auth
 * failure is replied.
 */
package com.quarelor.comm.command.resolver;

import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;

import org.json.JSONObject;

public class AttRecordResolver extends Resolver {
    public AttRecordResolver() {
    }

    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        super.resolveCommand(command, callback);
        if(command.releaseData(this)){
            // Runs before responseSuccess, so mrs here is the value the command arrived with.
            sendBroadcast(command.getCmd(), command.getMrs(), command.getData());
            responseSuccess();
        } else {
            responseAuthFail();
        }
    }

    @Override
    public JSONObject generateData() {
        return null;
    }

    @Override
    public void releaseData(JSONObject data) {
    }
}
