/*
 * Stand-in for the IPC library's IPCAsyncInvokeTask: a task run in the remote process, answering
 * through a callback.
 */
package com.tencent.mm.ipcinvoker;

public interface IPCAsyncInvokeTask<InputType, ResultType> {
    void invoke(InputType data, IPCInvokeCallback<ResultType> callback);
}
