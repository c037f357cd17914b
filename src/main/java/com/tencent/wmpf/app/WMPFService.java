/*
 * Names the IPC service that runs in the WMPF process and offers helpers to identify a caller: the
 * uid kept in a thread-local inherited from BaseIPCService, and the first package name mapped to a
 * uid.
 */
package com.tencent.wmpf.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.ipcinvoker.BaseIPCService;
import com.tencent.mm.ipcinvoker.annotation.Nullable;

public class WMPFService extends BaseIPCService {
    private static final String TAG = "WMPF.WMPFService";
    public static final String WMPF_SERVICE_PROCESS_NAME = "com.tencent.wmpf";

    @Override
    public String getProcessName() {
        return WMPF_SERVICE_PROCESS_NAME;
    }

    public static int getIPCThreadLocalCallingUid() {
        // A null value means no uid was stored for this thread, so the method throws
        // IllegalStateException instead of unboxing null.
        Integer uid = binderUidThreadLocal.get();
        if (uid == null) {
            throw new IllegalStateException("Thread is not in IPC invoker context");
        }
        return uid;
    }

    @Nullable
    public static String uidToPkgName(int uid, Context context) {
        PackageManager pm = context.getPackageManager();

        if (pm == null) {
            Log.w(TAG, "pm is null");
            return "";
        }

        // A shared uid can map to several packages; only the first is returned, and an empty
        // string signals failure.
        String[] packages = pm.getPackagesForUid(uid);
        if (packages == null || packages.length == 0) {
            Log.w(TAG, "get packages failed");
            return "";
        }

        String pkg = packages[0];
        Log.i(TAG, String.format("uidToPkgName: uid=%d packages size=%d pkg=%s", uid, packages.length, pkg));
        return pkg;
    }

    public static ThreadLocal<Integer> getBinderCallingUidThreadLocal() {
        return binderUidThreadLocal;
    }
}
