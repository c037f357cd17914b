/*
 * Stand-in for the WMPF host app (process com.tencent.wmpf), the other end of the mini-program
 * client's IPC. install() registers, through TaskImpl, plain handlers for the calls the client
 * makes (activate device, preload, global config, launch, close); each records the request it
 * was sent and answers from it: activation checks that deviceId and signature are given and hands
 * out a per-uid invoke token, which every later call must carry (WMPFInvokeToken); launch/close
 * keep the set of running mini-programs. fail() makes the next call of a task answer an error.
 * It also serves the host's content provider (authority com.tencent.wmpf.comm.provider), which
 * records each inserted event; it is registered with Robolectric when Robolectric is present.
 */
package stubs.wmpf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.wmpf.app.WMPFInvokeToken;
import com.tencent.wmpf.app.WMPFService;
import com.tencent.wmpf.cli.task.IInvokeToken;
import com.tencent.wmpf.cli.task.IPCInvokerTask_ActivateDevice;
import com.tencent.wmpf.cli.task.IPCInvokerTask_CloseWxaApp;
import com.tencent.wmpf.cli.task.IPCInvokerTask_InitGlobalConfig;
import com.tencent.wmpf.cli.task.IPCInvokerTask_LaunchWxaApp;
import com.tencent.wmpf.cli.task.IPCInvokerTask_PreloadRuntime;
import com.tencent.wmpf.cli.task.TaskError;
import com.tencent.wmpf.cli.task.TaskImpl;
import com.tencent.wmpf.cli.task.WMPFAsyncInvokeTask;
import com.tencent.wmpf.cli.task.pb.WMPFBaseResponseHelper;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;
import com.tencent.wmpf.proto.WMPFActivateDeviceRequest;
import com.tencent.wmpf.proto.WMPFActivateDeviceResponse;
import com.tencent.wmpf.proto.WMPFCloseWxaAppRequest;
import com.tencent.wmpf.proto.WMPFCloseWxaAppResponse;
import com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest;
import com.tencent.wmpf.proto.WMPFInitGlobalConfigResponse;
import com.tencent.wmpf.proto.WMPFLaunchWxaAppRequest;
import com.tencent.wmpf.proto.WMPFLaunchWxaAppResponse;
import com.tencent.wmpf.proto.WMPFPreloadRuntimeRequest;
import com.tencent.wmpf.proto.WMPFPreloadRuntimeResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class WmpfHost {
    public static final String PROVIDER_AUTHORITY = "com.tencent.wmpf.comm.provider";

    /** Every request the host received, in order (as decoded on the host side). */
    public static final List<WMPFRequest> requests = Collections.synchronizedList(new ArrayList<>());
    /** Every event inserted into the host's provider: its values, plus "uri". */
    public static final List<ContentValues> events = Collections.synchronizedList(new ArrayList<>());
    /** appId -> path of the mini-programs running now ("" for a warm launch). */
    public static final Map<String, String> running = new ConcurrentHashMap<>();
    public static String globalConfigJson;
    private static final Map<Class<?>, TaskError> failures = new ConcurrentHashMap<>();
    private static final Map<Integer, String> tokens = new ConcurrentHashMap<>();

    public static void install() {
        requests.clear();
        events.clear();
        running.clear();
        failures.clear();
        tokens.clear();
        globalConfigJson = null;
        WMPFInvokeToken.INSTANCE.initInvokeToken(new Tokens());
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_ActivateDevice.class, new Activate());
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_PreloadRuntime.class, new Preload());
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_InitGlobalConfig.class, new GlobalConfig());
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_LaunchWxaApp.class, new Launch());
        TaskImpl.setupAsyncTaskImpl(IPCInvokerTask_CloseWxaApp.class, new Close());
        try {
            Class.forName("org.robolectric.Robolectric")
                    .getMethod("setupContentProvider", Class.class, String.class)
                    .invoke(null, Provider.class, PROVIDER_AUTHORITY);
        } catch (ClassNotFoundException e) {
            // not under Robolectric: the provider is declared by whoever runs the host
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The next call of task (e.g. IPCInvokerTask_LaunchWxaApp.class) answers error. */
    public static void fail(Class<? extends WMPFAsyncInvokeTask<?, ?, ?>> task, TaskError error) {
        failures.put(task, error);
    }

    /** The last request of the given type the host received, or null. */
    public static <T extends WMPFRequest> T last(Class<T> type) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (type.isInstance(requests.get(i))) {
                    return type.cast(requests.get(i));
                }
            }
        }
        return null;
    }

    private static <Req extends WMPFRequest, Resp extends WMPFResponse> void answer(
            WMPFAsyncInvokeTask<?, Req, Resp> task, Req data, IPCInvokeCallback<Resp> callback,
            Function<Resp, TaskError> handler) {
        requests.add(data);
        Resp result = task.createResult();
        TaskError error = failures.remove(task.getClass().getSuperclass());
        if (error == null) {
            error = handler.apply(result);
        }
        result.baseResponse = WMPFBaseResponseHelper.checked(error);
        callback.onCallback(result);
    }

    static class Tokens implements IInvokeToken {
        @Override
        public String genInvokeToken(int uid) {
            String token = UUID.randomUUID().toString();
            tokens.put(uid, token);
            return token;
        }

        @Override
        public boolean checkInvokeToken(String token, int uid) {
            return token != null && token.equals(tokens.get(uid));
        }

        @Override
        public String genPkgToken(String appId) {
            return null;
        }

        @Override
        public String consumePkgToken(String token) {
            return null;
        }
    }

    static class Activate extends IPCInvokerTask_ActivateDevice {
        @Override
        public boolean checkInvokeToken(String invokeToken, int uid) {
            return true; // activation is what hands out the token
        }

        @Override
        public void onInvoke(WMPFActivateDeviceRequest data, IPCInvokeCallback<WMPFActivateDeviceResponse> callback) {
            answer(this, data, callback, result -> {
                if (data.deviceId == null || data.deviceId.isEmpty()) {
                    return TaskError.ACTIVATE_FAIL_ERR_DEVICE_ID;
                }
                if (data.signature == null || data.signature.isEmpty()) {
                    return TaskError.ACTIVATE_FAIL_ERR_SIGNAUTRE_0;
                }
                result.invokeToken = WMPFInvokeToken.INSTANCE.genInvokeToken(WMPFService.getIPCThreadLocalCallingUid());
                return TaskError.OK;
            });
        }
    }

    static class Preload extends IPCInvokerTask_PreloadRuntime {
        @Override
        public void onInvoke(WMPFPreloadRuntimeRequest data, IPCInvokeCallback<WMPFPreloadRuntimeResponse> callback) {
            answer(this, data, callback, result -> TaskError.OK);
        }
    }

    static class GlobalConfig extends IPCInvokerTask_InitGlobalConfig {
        @Override
        public void onInvoke(WMPFInitGlobalConfigRequest data, IPCInvokeCallback<WMPFInitGlobalConfigResponse> callback) {
            answer(this, data, callback, result -> {
                try {
                    new JSONObject(data.globalConfigJson);
                } catch (JSONException | NullPointerException e) {
                    return TaskError.INVALID_DATA;
                }
                globalConfigJson = data.globalConfigJson;
                return TaskError.OK;
            });
        }
    }

    static class Launch extends IPCInvokerTask_LaunchWxaApp {
        @Override
        public void onInvoke(WMPFLaunchWxaAppRequest data, IPCInvokeCallback<WMPFLaunchWxaAppResponse> callback) {
            answer(this, data, callback, result -> {
                if (data.appId.isEmpty()) {
                    return TaskError.INVALID_DATA;
                }
                running.put(data.appId, data.path == null ? "" : data.path);
                return TaskError.OK;
            });
        }
    }

    static class Close extends IPCInvokerTask_CloseWxaApp {
        @Override
        public void onInvoke(WMPFCloseWxaAppRequest data, IPCInvokeCallback<WMPFCloseWxaAppResponse> callback) {
            answer(this, data, callback, result -> {
                running.remove(data.appId);
                return TaskError.OK;
            });
        }
    }

    /** The host's provider: records each inserted event. */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues event = new ContentValues(values);
            event.put("uri", uri.toString());
            events.add(event);
            return uri;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
