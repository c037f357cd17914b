package com.quarelor.accessCtrl.tx;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mm.ipcinvoker.IPCInvokeCallback;
import com.tencent.wmpf.app.WMPFBoot;
import com.tencent.wmpf.app.WMPFInfo;
import com.tencent.wmpf.cli.task.IPCInvokerTask_ActivateDevice;
import com.tencent.wmpf.cli.task.IPCInvokerTask_CloseWxaApp;
import com.tencent.wmpf.cli.task.IPCInvokerTask_InitGlobalConfig;
import com.tencent.wmpf.cli.task.IPCInvokerTask_LaunchWxaApp;
import com.tencent.wmpf.cli.task.IPCInvokerTask_PreloadRuntime;
import com.tencent.wmpf.cli.task.WMPFAsyncInvokeTask;
import com.tencent.wmpf.cli.task.pb.proto.WMPFRequest;
import com.tencent.wmpf.cli.task.pb.proto.WMPFResponse;
import com.tencent.wmpf.proto.WMPFActivateDeviceRequest;
import com.tencent.wmpf.proto.WMPFActivateDeviceResponse;
import com.tencent.wmpf.proto.WMPFBaseRequest;
import com.tencent.wmpf.proto.WMPFCloseWxaAppRequest;
import com.tencent.wmpf.proto.WMPFCloseWxaAppResponse;
import com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest;
import com.tencent.wmpf.proto.WMPFInitGlobalConfigResponse;
import com.tencent.wmpf.proto.WMPFLaunchWxaAppRequest;
import com.tencent.wmpf.proto.WMPFLaunchWxaAppResponse;
import com.tencent.wmpf.proto.WMPFPreloadRuntimeRequest;
import com.tencent.wmpf.proto.WMPFPreloadRuntimeResponse;

import io.reactivex.Single;

/**
 * Calls into the WMPF host app. Each call fills the request header, goes to the host over IPC and
 * comes back as a Single: the response when errCode is 0, else a {@link TaskErrorException}.
 */
public class Api {
    public static final Api INSTANCE = new Api();

    private static final String PREFS = "wmpf_cli";
    private static final String KEY_INVOKE_TOKEN = "invoke_token";

    private Api() {
    }

    public void init(Context context) {
        WMPFBoot.init((Application) context.getApplicationContext());
    }

    private SharedPreferences prefs() {
        return WMPFBoot.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private WMPFBaseRequest baseRequest() {
        WMPFBaseRequest baseRequest = new WMPFBaseRequest();
        baseRequest.clientApplicationId = WMPFBoot.getAppContext().getPackageName();
        baseRequest.clientPkgName = WMPFBoot.getAppContext().getPackageName();
        baseRequest.clientVersion = WMPFInfo.getClientVersion();
        baseRequest.clientInvokeToken = prefs().getString(KEY_INVOKE_TOKEN, "");
        baseRequest.invokeTimestamp = System.currentTimeMillis();
        return baseRequest;
    }

    private <Req extends WMPFRequest, Resp extends WMPFResponse> Single<Resp> call(
            Req request, Class<? extends WMPFAsyncInvokeTask<?, Req, Resp>> task) {
        return Single.create(emitter -> {
            request.baseRequest = baseRequest();
            WMPFAsyncInvokeTask.invokeAsync(request, task, (IPCInvokeCallback<Resp>) response -> {
                if (response.baseResponse.errCode == 0) {
                    emitter.onSuccess(response);
                } else {
                    emitter.onError(new TaskErrorException(response.baseResponse.errType,
                            response.baseResponse.errCode, response.baseResponse.errMsg));
                }
            });
        });
    }

    public Single<WMPFActivateDeviceResponse> activateDevice(int productId, int keyVersion, String deviceId,
                                                             String signature, String hostAppId) {
        WMPFActivateDeviceRequest request = new WMPFActivateDeviceRequest();
        request.productId = productId;
        request.keyVersion = keyVersion;
        request.deviceId = deviceId;
        request.signature = signature;
        request.hostAppId = hostAppId;
        return call(request, IPCInvokerTask_ActivateDevice.class)
                .doOnSuccess(response -> prefs().edit().putString(KEY_INVOKE_TOKEN, response.invokeToken).apply());
    }

    public Single<WMPFPreloadRuntimeResponse> preloadRuntime() {
        return call(new WMPFPreloadRuntimeRequest(), IPCInvokerTask_PreloadRuntime.class);
    }

    public Single<WMPFInitGlobalConfigResponse> initGlobalConfig(String globalConfigJson) {
        WMPFInitGlobalConfigRequest request = new WMPFInitGlobalConfigRequest();
        request.globalConfigJson = globalConfigJson;
        return call(request, IPCInvokerTask_InitGlobalConfig.class);
    }

    /**
     * Starts appId's runtime in the background, without showing it.
     */
    public Single<WMPFLaunchWxaAppResponse> warmLaunch(String appId) {
        WMPFLaunchWxaAppRequest request = new WMPFLaunchWxaAppRequest();
        request.appId = appId;
        request.isForPreWarmLaunch = true;
        return call(request, IPCInvokerTask_LaunchWxaApp.class);
    }

    public Single<WMPFLaunchWxaAppResponse> launchWxaApp(String appId, String path, int appType, int landscapeMode) {
        WMPFLaunchWxaAppRequest request = new WMPFLaunchWxaAppRequest();
        request.appId = appId;
        request.path = path;
        request.appType = appType;
        request.landscapeMode = landscapeMode;
        return call(request, IPCInvokerTask_LaunchWxaApp.class);
    }

    public Single<WMPFCloseWxaAppResponse> closeWxaApp(String appId) {
        WMPFCloseWxaAppRequest request = new WMPFCloseWxaAppRequest();
        request.appId = appId;
        return call(request, IPCInvokerTask_CloseWxaApp.class);
    }

    /**
     * The host's error for a call (TaskError's type, code and message).
     */
    public static class TaskErrorException extends Exception {
        public final int errType;
        public final int errCode;

        public TaskErrorException(int errType, int errCode, String errMsg) {
            super("errType=" + errType + ", errCode=" + errCode + ", errMsg=" + errMsg);
            this.errType = errType;
            this.errCode = errCode;
        }
    }
}
