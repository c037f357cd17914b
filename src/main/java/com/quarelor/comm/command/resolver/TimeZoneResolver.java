/*
 * Stores or removes one time zone entry. releaseData reads op and parses a TimeZone.
 * resolveCommand deletes it by index for op 2, inserts it for op 1, and does nothing for other
 * values. Success is replied in all three cases, and the insert result is not checked.
 */
package com.quarelor.comm.command.resolver;

import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;
import com.quarelor.comm.database.DatabaseHelper;
import com.quarelor.comm.database.TimeZoneSession;
import com.quarelor.comm.entity.TimeZone;

import org.json.JSONObject;

public class TimeZoneResolver extends Resolver {

    private static final int OPTION_MODIFY = 1;
    private static final int OPTION_DELETE = 2;

    private int op;
    private TimeZone timeZone;
    private TimeZoneSession session;

    public TimeZoneResolver() {
        session = new TimeZoneSession(DatabaseHelper.getInstance().getWritableDatabase());
    }


    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        super.resolveCommand(command, callback);
        if (command.releaseData(this)) {
            if (op == OPTION_DELETE) {
                // The delete key is the index turned into a string, so 3 becomes "3".
                session.delete(String.valueOf(timeZone.getTz_inx()));
            } else if (op == OPTION_MODIFY) {
                session.insert(timeZone);
            }

            // Broadcasts before the reply, so it reports the mrs and mrm the command arrived with
            // rather than the success status.
            sendNormalBroadcast();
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
        op = data.optInt("op");
        timeZone = TimeZone.parse(data);
    }
}
