/*
 * Saves a holiday list from the server. releaseData reads the "days" string, and resolveCommand
 * writes it to holiday.txt before replying with success and broadcasting, or replies with an auth
 * failure.
 */
package com.quarelor.comm.command.resolver;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;
import com.quarelor.comm.utils.FileUtils;

import org.json.JSONObject;

public class HolidaySettingResolver extends Resolver {

    private Context mContext;
    private String days;

    public HolidaySettingResolver(Context context) {
        mContext = context;
    }

    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        super.resolveCommand(command, callback);
        if (command.releaseData(this)) {
            // A payload without "days" writes an empty string, because optString returns "" for
            // missing keys.
            FileUtils.save(mContext, "holiday.txt", days);
            responseSuccess();
            sendNormalBroadcast();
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
        days = data.optString("days");
    }
}
