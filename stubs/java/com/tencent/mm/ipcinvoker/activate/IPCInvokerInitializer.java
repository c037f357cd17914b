/*
 * Stand-in for the IPC library's IPCInvokerInitializer: records which BaseIPCService serves which
 * process name; IPCInvoker delivers calls for that process to that service.
 */
package com.tencent.mm.ipcinvoker.activate;

import com.tencent.mm.ipcinvoker.BaseIPCService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IPCInvokerInitializer {
    public static final Map<String, Class<? extends BaseIPCService>> SERVICES = new ConcurrentHashMap<>();

    public void addIPCService(String processName, Class<? extends BaseIPCService> service) {
        SERVICES.put(processName, service);
    }
}
