/*
 * Stand-in for the IPC library's BaseIPCService (com.tencent.mm.ipcinvoker). A service named for
 * one process; IPCInvoker hands it each call as a Parcel (task class, data) and it runs the task
 * with the caller's uid in binderUidThreadLocal, then answers with the result as a Parcel.
 */
package com.tencent.mm.ipcinvoker;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseIPCService extends Service {
    protected static final ThreadLocal<Integer> binderUidThreadLocal = new ThreadLocal<>();

    public abstract String getProcessName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    void attach(Context context) {
        attachBaseContext(context);
    }

    /** Runs one call: {@code call} holds the task class name and the data; {@code reply} gets the result. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void onTransact(byte[] call, int callingUid, IPCInvokeCallback<byte[]> reply)
            throws ReflectiveOperationException {
        ClassLoader loader = getClass().getClassLoader();
        Parcel in = Parcel.obtain();
        Object task;
        Parcelable data;
        try {
            in.unmarshall(call, 0, call.length);
            in.setDataPosition(0);
            task = Class.forName(in.readString(), true, loader).getDeclaredConstructor().newInstance();
            data = in.readParcelable(loader);
        } finally {
            in.recycle();
        }
        Integer before = binderUidThreadLocal.get();
        binderUidThreadLocal.set(callingUid);
        try {
            IPCInvokeCallback callback = result -> reply.onCallback(IPCInvoker.marshall((Parcelable) result));
            ((IPCAsyncInvokeTask) task).invoke(data, callback);
        } finally {
            if (before == null) {
                binderUidThreadLocal.remove();
            } else {
                binderUidThreadLocal.set(before);
            }
        }
    }
}
