/*
 * Stand-in for the IPC library's IPCInvokeCallback: receives the result of an IPC call.
 */
package com.tencent.mm.ipcinvoker;

public interface IPCInvokeCallback<ResultType> {
    void onCallback(ResultType data);
}
