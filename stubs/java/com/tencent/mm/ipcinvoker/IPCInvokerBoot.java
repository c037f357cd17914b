/*
 * Stand-in for the IPC library's IPCInvokerBoot: keeps the application context and lets the
 * delegate map process names to their BaseIPCService classes (used by IPCInvoker). A new setup
 * drops the services started before it.
 */
package com.tencent.mm.ipcinvoker;

import android.content.Context;

import com.tencent.mm.ipcinvoker.activate.DefaultInitDelegate;
import com.tencent.mm.ipcinvoker.activate.IPCInvokerInitializer;

public class IPCInvokerBoot {
    static Context sContext;

    public static void setup(Context context, DefaultInitDelegate delegate) {
        sContext = context;
        IPCInvoker.RUNNING.clear();
        delegate.onAttachServiceInfo(new IPCInvokerInitializer());
    }
}
