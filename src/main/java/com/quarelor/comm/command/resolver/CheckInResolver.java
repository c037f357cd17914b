/*
 * Applies check-in changes to the local database. releaseData takes op, a comma-separated sid
 * list, did and rcode from the payload, and resolveCommand uses op to insert one CheckIn per sid,
 * delete each sid, or clear all data. Each accepted command gets a reply, either success or an
 * unknown-operation failure, followed by a broadcast that carries that reply's status.
 */
package com.quarelor.comm.command.resolver;

import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;
import com.quarelor.comm.command.response.Response;
import com.quarelor.comm.database.CheckInSession;
import com.quarelor.comm.database.DatabaseHelper;
import com.quarelor.comm.entity.CheckIn;

import org.json.JSONObject;

public class CheckInResolver extends Resolver {

    private static final int OPTION_MODIFY = 1;
    private static final int OPTION_DELETE = 2;
    private static final int OPTION_DELETE_ALL = 3;

    private int op;
    private String sid;
    private String did;
    private String rcode;
    /**
     * Opened in the constructor on the shared writable database, so each resolver instance keeps
     * one session.
     */
    private CheckInSession session;

    public CheckInResolver() {
        session = new CheckInSession(DatabaseHelper.getInstance().getWritableDatabase());
    }

    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        super.resolveCommand(command, callback);
        if(command.releaseData(this)){
            if(op == OPTION_DELETE) {
                String[] sidArray = getSidArray();
                // Deletion also needs a non-empty did, although only the sid values reach
                // session.delete; a payload without did is still answered with success.
                if(sidArray != null && sidArray.length > 0 && did != null && !did.isEmpty()) {
                    for(String sid : sidArray) {
                        session.delete(sid);
                    }
                }
                responseSuccess();
            } else if(op == OPTION_MODIFY) {
                String[] sidArray = getSidArray();

                if(sidArray != null && sidArray.length > 0) {
                    for(String sid : sidArray) {
                        // Each sid gets its own row with the same did and rcode; for sid "s1,s2",
                        // two CheckIn objects are inserted.
                        session.insert(new CheckIn(sid, did, rcode));
                    }
                }
                responseSuccess();
            } else if(op == OPTION_DELETE_ALL) {
                session.deleteAllData();
                responseSuccess();
            } else {
                // Reached for op 0, which optInt returns when "op" is missing, and for any value
                // other than 1, 2 or 3.
                response(new Response(Command.COMMAND_RES_FAIL, "未知操作类型"), Command.COMMAND_MRS_OTHER_ERR, "未知操作类型");
            }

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
        op = data.optInt("op");
        sid = data.optString("sid");
        did = data.optString("did");
        rcode = data.optString("rcode");
    }

    private String[] getSidArray() {
        // optString gives an empty string for a missing key, which turns into null here; "a,b"
        // splits into {"a","b"}.
        return sid != null && !sid.isEmpty() ? sid.split(",") : null;
    }
}
