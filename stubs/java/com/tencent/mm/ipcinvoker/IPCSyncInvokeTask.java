/*
 * Stand-in for the IPC library's IPCSyncInvokeTask: a task run in the remote process, returning
 * its result.
 */
package com.tencent.mm.ipcinvoker;

public interface IPCSyncInvokeTask<InputType, ResultType> {
    ResultType invoke(InputType data);
}
