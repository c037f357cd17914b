/*
 * Applies time zone group changes to the local database. releaseData reads op and parses a Group
 * from the payload. Op 2 looks up the stored groups matching it and deletes each by ID, op 1
 * inserts it, and other values get an unknown-operation failure. The reply is sent before the
 * broadcast, so the broadcast reports its status.
 */
package com.quarelor.comm.command.resolver;

import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;
import com.quarelor.comm.command.response.Response;
import com.quarelor.comm.database.DatabaseHelper;
import com.quarelor.comm.database.GroupSession;
import com.quarelor.comm.entity.Group;

import java.util.List;

import org.json.JSONObject;

public class TimeZoneGroupResolver extends Resolver {

    private static final int OPTION_MODIFY = 1;
    private static final int OPTION_DELETE = 2;

    private int op;
    private Group group;
    private GroupSession mSession;

    public TimeZoneGroupResolver() {
        mSession = new GroupSession(DatabaseHelper.getInstance().getWritableDatabase());
    }

    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        super.resolveCommand(command, callback);
        if (command.releaseData(this)) {
            if (op == OPTION_DELETE) {
                // The parsed group serves as the query filter; success is replied even when
                // nothing matches.
                List<Group> groups = mSession.queryList(group);
                if(groups != null && groups.size() > 0) {
                    for(int i=0; i<groups.size(); i++) {
                        // Logs each deleted ID, and each inserted group below, to standard output.
                        System.out.println("delete:"+groups.get(i).getID());
                        mSession.delete(groups.get(i).getID());
                    }
                }
                responseSuccess();
            } else if (op == OPTION_MODIFY) {
                if(mSession.insert(group)) {
                    System.out.println("insert:"+group.toString());
                    responseSuccess();
                } else {
                    response(new Response(Command.COMMAND_RES_FAIL, "数据插入失败"), Command.COMMAND_MRS_OTHER_ERR, "数据操作失败");
                }
            } else {
                // Includes op 0, which optInt returns when "op" is missing.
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
        group = Group.parse(data);
    }
}
