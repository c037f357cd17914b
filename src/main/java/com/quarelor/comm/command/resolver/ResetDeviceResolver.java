/*
 * Carries out device control commands chosen by op: reconnect, wipe data or unbind, each ending by
 * dropping the server connection. For every accepted command, whatever its op, the op value is
 * broadcast under COMMAND_DEVICE_RESET and success is replied. A rejected command gets an auth
 * failure.
 */
package com.quarelor.comm.command.resolver;

import android.support.annotation.NonNull;

import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.command.Command;
import com.quarelor.comm.database.DatabaseHelper;
import com.quarelor.comm.net.NettyClient;
import com.quarelor.comm.utils.AccessSharedPreferences;

import org.json.JSONObject;

public class ResetDeviceResolver extends Resolver {

    public static final int OPTION_RECONNECT            = 0X00;//重连服务器
    public static final int OPTION_RESET                = 0X01;//重置设备(清数据)
    public static final int OPTION_UNBIND               = 0X02;//解绑设备
    public static final int OPTION_RESTART_DEVICE       = 0X03;//重启设备
    public static final int OPTION_RESTART_APP          = 0X04;//重启程序
    public static final int OPTION_DELETE_DEVICE        = 0X05;//删除设备

    private int op;

    private String rootPath;

    public ResetDeviceResolver() {
        // Read once at construction; null when "ROOT_PATH" was never saved.
        rootPath = AccessSharedPreferences.getInstance().readProperty("ROOT_PATH", null);
    }

    @Override
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        super.resolveCommand(command, callback);
        if (command.releaseData(this)) {
            if(op == OPTION_RECONNECT){
                NettyClient.getInstance().disconnect();
            }else if(op == OPTION_RESET){
                // A reset runs in this order: tables are cleared, the app files under rootPath are
                // deleted and then checked again, and only then is the connection dropped.
                DatabaseHelper.getInstance().deleteTable();
                BaseAppContext.deleteAppFile(rootPath);
                BaseAppContext.checkAppFile(rootPath);
                NettyClient.getInstance().disconnect();
            }else if(op == OPTION_UNBIND){
                AccessSharedPreferences.getInstance().saveProperty("has_login", false);
                NettyClient.getInstance().disconnect();
            }

            // Ops 3, 4 and 5, and any other value, have no local step above; this broadcast, which
            // carries op as its code, is all that reaches the listener for them.
            callback.onBroadcast(Command.COMMAND_DEVICE_RESET, op, null);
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
    }
}
