/*
 * Stand-in for the VoIP SDK's ServiceProxy (com.tencent.wxvoip): one per process. It records each
 * call. registerVoipDevice answers 0 only after init and with a non-empty sn ticket, and remembers
 * the device for its app and model; getCallerTicket throws until init has run and that device is
 * registered, else hands out a new random ticket (recorded). A new application context (a new
 * run) gets a new instance.
 */
package com.tencent.wxvoip;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class ServiceProxy {
    private static ServiceProxy sInstance;

    /** Every call as "name(args)", in order. */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** The tickets handed out by getCallerTicket. */
    public final List<String> tickets = Collections.synchronizedList(new ArrayList<>());
    private final Set<String> registered = Collections.synchronizedSet(new HashSet<>());
    private final Context context;
    private volatile boolean initialised;

    private ServiceProxy(Context context) {
        this.context = context;
    }

    public static synchronized ServiceProxy getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.context != app) {
            sInstance = new ServiceProxy(app);
        }
        return sInstance;
    }

    public void init() {
        calls.add("init()");
        initialised = true;
    }

    public int registerVoipDevice(String appId, String modelId, String sn, String snTicket) {
        calls.add("registerVoipDevice(" + appId + "," + modelId + "," + sn + "," + snTicket + ")");
        if (!initialised) {
            return -1;
        }
        if (snTicket == null || snTicket.isEmpty()) {
            return -2;
        }
        registered.add(appId + "/" + modelId);
        return 0;
    }

    public String getCallerTicket(String appId, String modelId) {
        calls.add("getCallerTicket(" + appId + "," + modelId + ")");
        if (!initialised || !registered.contains(appId + "/" + modelId)) {
            throw new IllegalStateException("voip device not registered: " + appId + "/" + modelId);
        }
        String ticket = UUID.randomUUID().toString();
        tickets.add(ticket);
        return ticket;
    }
}
