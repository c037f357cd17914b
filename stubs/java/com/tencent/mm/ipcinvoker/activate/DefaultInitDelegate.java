/*
 * Stand-in for the IPC library's DefaultInitDelegate: the hook through which an app names its
 * IPC services at boot.
 */
package com.tencent.mm.ipcinvoker.activate;

public class DefaultInitDelegate {
    public void onAttachServiceInfo(IPCInvokerInitializer initializer) {
    }
}
