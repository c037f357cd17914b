/*
 * Base for all command resolvers. resolveCommand stores the command and callback, and the helpers
 * then turn that same command into a reply or a UI broadcast. Subclasses must call
 * super.resolveCommand before replying, because the reply and broadcast helpers check these
 * references and do nothing while they are null.
 */
package com.quarelor.comm.command.resolver;

import android.support.annotation.NonNull;

import com.quarelor.comm.command.Command;
import com.quarelor.comm.command.response.Response;

public abstract class Resolver implements Command.CommandAdapter{

    private Command command;
    private ResolveCallback callback;

    /**
     * 解析命令，将命令处理结果设置到command，并通过callback.onResponse回调出去，交由外部统一发送
     * @param command 命令对象
     * @param callback 命令解析结果回调
     */
    public void resolveCommand(@NonNull Command command, @NonNull ResolveCallback callback) {
        this.command = command;
        this.callback = callback;
    }

    /**
     * 将响应内容返回
     * @param data 返回的数据对象
     * @param mrs 状态码
     * @param mrm 错误信息
     */
    protected void response(Command.CommandAdapter data, int mrs, String mrm){
        if(command != null && callback != null){
            // The incoming command object is reused as the reply: its type, data, mrs and mrm are
            // overwritten before it goes to onResponse.
            command.setCtp(Command.COMMAND_TYPE_RESPONSE);
            command.setData(data);
            command.setMrs(mrs);
            command.setMrm(mrm);

            callback.onResponse(command);
        }
    }

    /**
     * 返回成功信息
     */
    protected void responseSuccess() {
        response(new Response(Command.COMMAND_RES_SUCC, ""), Command.COMMAND_MRS_SUCC, "");
    }

    /**
     * 返回命令校验失败信息
     */
    protected void responseAuthFail() {
        response(new Response(Command.COMMAND_RES_FAIL, "命令校验失败"), Command.COMMAND_MRS_AUTH_ERR, "命令校验失败");
    }

    /**
     * 发送通知UI广播
     * @param code 操作状态码
     * @param data 回传值
     */
    protected void sendBroadcast(String cmd, int code, String data) {
        if(callback != null) {
            callback.onBroadcast(cmd, code, data);
        }
    }

    /**
     * 发送统一UI通知广播
     */
    protected void sendNormalBroadcast() {
        if(command != null && callback != null) {
            // Reads mrs and mrm at call time. Called after a reply, it reports that reply's
            // status; called before one, it reports the values the command arrived with.
            callback.onBroadcast(command.getCmd(), command.getMrs(), command.getMrm());
        }
    }
}
