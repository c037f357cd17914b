/*
 * Stand-in for the IPC library's IPCInvoker: carries a call (task class name and data) as a
 * Parcel to the BaseIPCService mapped for the target process at boot, and the service's answer
 * back as a Parcel to the caller's callback. The service is created once per process name.
 */
package com.tencent.mm.ipcinvoker;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.Process;

import com.tencent.mm.ipcinvoker.activate.IPCInvokerInitializer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IPCInvoker {
    static final Map<String, BaseIPCService> RUNNING = new ConcurrentHashMap<>();

    public static <InputType extends Parcelable, ResultType extends Parcelable> void invokeAsync(
            String process, InputType data, Class<? extends IPCAsyncInvokeTask<InputType, ResultType>> task,
            IPCInvokeCallback<ResultType> callback) {
        Parcel out = Parcel.obtain();
        byte[] call;
        try {
            out.writeString(task.getName());
            out.writeParcelable(data, 0);
            call = out.marshall();
        } finally {
            out.recycle();
        }
        ClassLoader loader = task.getClassLoader();
        try {
            // The service runs in this process, on the calling thread, so the task's invoke runs
            // before invokeAsync returns; the library instead binds to the service in the named
            // process and sends the Parcel through Android's binder.
            service(process).onTransact(call, Process.myUid(), reply -> {
                Parcel in = Parcel.obtain();
                try {
                    in.unmarshall(reply, 0, reply.length);
                    in.setDataPosition(0);
                    ResultType result = in.readParcelable(loader);
                    callback.onCallback(result);
                } finally {
                    in.recycle();
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ipc call to " + process + " failed", e);
        }
    }

    static byte[] marshall(Parcelable result) {
        Parcel out = Parcel.obtain();
        try {
            out.writeParcelable(result, 0);
            return out.marshall();
        } finally {
            out.recycle();
        }
    }

    private static BaseIPCService service(String process) throws ReflectiveOperationException {
        BaseIPCService service = RUNNING.get(process);
        if (service == null) {
            Class<? extends BaseIPCService> cls = IPCInvokerInitializer.SERVICES.get(process);
            if (cls == null) {
                throw new IllegalStateException("no IPC service for process " + process);
            }
            service = cls.getDeclaredConstructor().newInstance();
            service.attach(IPCInvokerBoot.sContext);
            service.onCreate();
            RUNNING.put(process, service);
        }
        return service;
    }
}
