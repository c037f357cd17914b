/*
 * Carries a single op code for a device reset command. The three OPTION_ constants give its
 * values: reconnect, factory reset and unbind.
 */
package com.quarelor.comm.entity;

import com.quarelor.comm.command.Command;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetDevice implements Command.CommandAdapter {
    public static final int OPTION_RECONNECT = 0;// 重连
    public static final int OPTION_RESET = 1;// 恢复出厂
    public static final int OPTION_UNBIND = 2;// 解绑设备

    private int op;// 1=恢复出厂

    @Override
    public JSONObject generateData() {
        JSONObject data = new JSONObject();
        try {
            data.put("op", op);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void releaseData(JSONObject data) {
        // A missing op reads as 0, which is OPTION_RECONNECT.
        op = data.optInt("op");
    }

    public int getOp() {
        return op;
    }
}
