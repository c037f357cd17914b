/*
 * Keeps the local department table in step with server commands. releaseData reads op and parses a
 * Department from the same payload. resolveCommand deletes that department by its did for op 2 and
 * inserts it otherwise. The reply, success or insert failure, is sent before the broadcast, so the
 * broadcast reports it.
 */
package com.quarelor.comm.command.resolver;

import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;
import com.quarelor.comm.command.response.Response;
import com.quarelor.comm.database.DatabaseHelper;
import com.quarelor.comm.database.DepartmentSession;
import com.quarelor.comm.entity.Department;

import org.json.JSONObject;

public class DepartmentResolver extends Resolver {

    public static final int OPTION_MODIFY = 1;
    public static final int OPTION_DELETE = 2;

    private int op;
    private Department department;
    private DepartmentSession session;

    public DepartmentResolver() {
        super();
        session = new DepartmentSession(DatabaseHelper.getInstance().getWritableDatabase());
    }

    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        super.resolveCommand(command, callback);
        if (command.releaseData(this)) {
            if (op == OPTION_DELETE) {
                session.delete(department.getDid());
                responseSuccess();
            } else {
                if (session.insert(department)) {
                    responseSuccess();
                } else {
                    // The reply data and the mrm carry two different failure texts.
                    response(new Response(Command.COMMAND_RES_FAIL, "数据插入失败"), Command.COMMAND_MRS_OTHER_ERR, "数据操作失败");
                }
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
        department = Department.parse(data);
    }
}
