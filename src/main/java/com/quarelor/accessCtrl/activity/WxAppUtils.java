/*
 * Runs a one-way device setup chain: getSignature, then voipAddDev, startWxa, registerVoipDevice
 * and finally preloadRuntimeApp, each calling the next. Every step first reads a persisted boolean
 * in AccessSharedPreferences and skips its request when that step already succeeded on an earlier
 * run, so a restart resumes where setup last stopped. A failing step logs and ends the chain
 * without setting its flag, so the next run retries it. Two volatile static flags record progress
 * for callers. gotoWxa, closeWxaApp and onForceHangUpVoip are separate entry points used after
 * setup.
 */
package com.quarelor.accessCtrl.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import com.quarelor.accessCtrl.tx.Api;
import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.entity.User;
import com.quarelor.comm.net.ServerClient;
import com.quarelor.comm.net.request.GetSignature;
import com.quarelor.comm.net.request.GetSnTicket;
import com.quarelor.comm.net.request.VoipAddDev;
import com.quarelor.comm.net.subscribe.GetSnTicketSubscribe;
import com.quarelor.comm.net.subscribe.Subscribe;
import com.quarelor.comm.presenter.devsdk.DevSDKImpl;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.ApplicationConfiguration;
import com.quarelor.comm.utils.LogUtils;
import com.gt.Manager;
import com.tencent.wmpf.proto.WMPFActivateDeviceResponse;
import com.tencent.wmpf.proto.WMPFCloseWxaAppResponse;
import com.tencent.wmpf.proto.WMPFInitGlobalConfigResponse;
import com.tencent.wmpf.proto.WMPFLaunchWxaAppResponse;
import com.tencent.wmpf.proto.WMPFPreloadRuntimeResponse;
import com.tencent.wxvoip.ServiceProxy;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public class WxAppUtils {

    /**
     * Set true when either the runtime preload or the global config call succeeds; nothing in this
     * class resets it. closeWxaApp and onForceHangUpVoip do nothing while it is false.
     */
    public static volatile boolean isRunWxApp = false;
    /**
     * Cleared at the start of each getSignature run and set true once VoIP device registration is
     * known to have succeeded, either now or on an earlier run.
     */
    public static volatile boolean isRegisterVoipDevice = false;
    private static DevSDKImpl mDevSDKImpl;

    /**
     * Stores the SDK instance that voipAddDev reads the serial from.
     * Until it is called, voipAddDev logs and skips its request.
     */
    public static void setDevSDK(DevSDKImpl devImpl){
        mDevSDKImpl = devImpl;
    }

    /**
     * Entry point of the setup chain; call setDevSDK first, otherwise voipAddDev skips its
     * request.
     */
    public static void getSignature(){
        isRegisterVoipDevice = false;

        boolean hasConfig = AccessSharedPreferences.getInstance().readProperty("has_wxa_config",false);
        if(!hasConfig){
            GetSignature request = new GetSignature(Manager.getDeviceSN(BaseAppContext.getInstance()));
            // The chain continues only if this callback's onResult fires; the response body is
            // ignored.
            request.subscribe(new Subscribe(new Subscribe.Callback() {
                @Override
                public void onResult(Subscribe responses) {
                    voipAddDev();
                }
            }) {
                @Override
                protected Object resolveData(@NonNull JSONObject jo) {
                    return null;
                }
            });
            ServerClient.getInstance().postRequest(request);
        }else{
            LogUtils.logI("WMPF","GetWXASignature 已经获取过，不再请求");
            voipAddDev();
        }
    }

    /**
     * Posts the add-device request without subscribing to its outcome, so its success or failure
     * does not affect the rest of the chain.
     */
    public static void voipAddDev(){
        boolean hasAddDev = AccessSharedPreferences.getInstance().readProperty("has_voip_add_dev", false);
        if(!hasAddDev) {
            if(mDevSDKImpl == null){
                LogUtils.logI("voipAddDev","mDevSDKImpl = null");
            }else {
                VoipAddDev voipAddDev = new VoipAddDev(mDevSDKImpl.getSn());
                ServerClient.getInstance().postRequest(voipAddDev);
            }
        }else{
            LogUtils.logI("voipAddDev","已经注册过，不再请求");
        }
        // Runs in every branch, without waiting for the posted request.
        startWxa();
    }

    /**
     * Activates the device with values read from stored wxa_* preferences, defaulting to 0 and
     * empty strings when they are absent.
     */
    public static void startWxa(){
        boolean hasActivatedWmpf = AccessSharedPreferences.getInstance().readProperty("has_wxa_wmpf_activate",false);
        if(!hasActivatedWmpf) {
            try {
                AccessSharedPreferences p = AccessSharedPreferences.getInstance();
                // A stored value that is not a number, such as "abc", makes parseInt throw; the
                // catch below logs it and the chain stops, so activation is retried on the next
                // run.
                int productId = Integer.parseInt(p.readProperty("wxa_productId","0"));
                int keyVersion = Integer.parseInt(p.readProperty("wxa_keyVersion","0"));
                String signature = p.readProperty("wxa_signature","");
                String hostAppId = p.readProperty("wxa_hostAppId","");
                String deviceId = Manager.getDeviceSN(BaseAppContext.getInstance());

                Single<WMPFActivateDeviceResponse> single = Api.INSTANCE.activateDevice(productId, keyVersion, deviceId, signature, hostAppId);
                // On success the activation flag is persisted before SDK init and registration, so
                // a later failure further down does not repeat activation. On error the flag stays
                // false.
                single.subscribe(new Consumer<WMPFActivateDeviceResponse>() {
                    @Override
                    public void accept(WMPFActivateDeviceResponse wmpfActivateDeviceResponse) {
                        AccessSharedPreferences.getInstance().saveProperty("has_wxa_wmpf_activate",true);
                        LogUtils.logI("WMPF", "设备激活成功");
                        // SDK 初始化
                        ServiceProxy.getInstance(BaseAppContext.getInstance()).init();
                        registerVoipDevice();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        LogUtils.logI("WMPF", "设备激活失败，" + throwable.getMessage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logI("WMPF", "设备激活失败2，" + e.getMessage());
            }
        }else{
            // SDK 初始化
            LogUtils.logI("WMPF", "设备已经激活，不再激活");
            // SDK init is not persisted, so it runs on every pass through this branch.
            ServiceProxy.getInstance(BaseAppContext.getInstance()).init();
            LogUtils.logI("WMPF", "SDK 初始化");
            registerVoipDevice();
        }
    }

    /**
     * Fetches an sn ticket from the server using the device serial and stored model id, then
     * registers the device with ServiceProxy using the stored app id.
     */
    public static void registerVoipDevice(){
        boolean hasVoipRegisterDevice = AccessSharedPreferences.getInstance().readProperty("has_wxasdk_register_voip_device", false);
        if(hasVoipRegisterDevice){
            LogUtils.logI("WMPF", "registerVoipDevice 已经注册过，不再注册");
            isRegisterVoipDevice = true;
            // 预加载
            preloadRuntimeApp();
        }else{
            try {
                LogUtils.logI("WMPF", "registerVoipDevice 开始");
                String model_id = AccessSharedPreferences.getInstance().readProperty("wxa_modelId","");
                String app_id = AccessSharedPreferences.getInstance().readProperty("wxa_appId","");
                String sn = Manager.getDeviceSN(BaseAppContext.getInstance());
                GetSnTicket getSnTicket = new GetSnTicket(sn,model_id);
                getSnTicket.subscribe(new GetSnTicketSubscribe(new Subscribe.Callback<String>() {
                    @Override
                    public void onResult(Subscribe<String> response) {
                        String sn_ticket = response.getData();
                        Log.e("WMPF", "sn_ticket received");
                        // Only a result of 0 counts as success. Any other value is only logged:
                        // the flag is not saved and preloading does not happen.
                        int result = ServiceProxy.getInstance(BaseAppContext.getInstance()).registerVoipDevice(app_id,model_id,sn,sn_ticket);
                        LogUtils.logI("WMPF", "registerVoipDevice result," + result);
                        if(result == 0){
                            AccessSharedPreferences.getInstance().saveProperty("has_wxasdk_register_voip_device", true);
                            LogUtils.logI("WMPF", "SDK 初始化成功");
                            isRegisterVoipDevice = true;
                            preloadRuntimeApp();
                        }
                    }
                }));
                // The request is posted after its subscriber is attached, so the response reaches
                // the callback above.
                ServerClient.getInstance().postRequest(getSnTicket);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logI("WMPF", "registerVoipDevice result,error," + e.getMessage());
            }
        }
    }

    /**
     * Starts two independent async calls, preload and global config, without ordering them;
     * whichever succeeds first sets isRunWxApp.
     */
    public static void preloadRuntimeApp(){
        Api.INSTANCE.preloadRuntime()
                .subscribe(new Consumer<WMPFPreloadRuntimeResponse>() {
                    @Override
                    public void accept(WMPFPreloadRuntimeResponse wmpfPreloadRuntimeResponse) throws Exception {
                        isRunWxApp = true;
                        Log.i("WMPF", "success: " + wmpfPreloadRuntimeResponse);
                        LogUtils.logI("WMPF", "wxa app 预加载成功，" + wmpfPreloadRuntimeResponse);
                    }
                }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e("WMPF", "error:" + throwable.getMessage());
                LogUtils.logI("WMPF", "wxa app 预加载失败，" + throwable.getMessage());
            }
        });

        // Builds the config string {"cameraPushFlip":false,"cameraRotationAngle":270}.
        JSONObject jsonConfig = new JSONObject();
        try {
            jsonConfig.put("cameraPushFlip", false);
            jsonConfig.put("cameraRotationAngle", 270);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Api.INSTANCE.initGlobalConfig(jsonConfig.toString())
                .subscribe(new Consumer<WMPFInitGlobalConfigResponse>() {
                    @Override
                    public void accept(WMPFInitGlobalConfigResponse wmpfInitGlobalConfigResponse) throws Exception {
                        isRunWxApp = true;
                        Log.i("WMPF", "initGlobalConfig success: " + wmpfInitGlobalConfigResponse);
                        LogUtils.logI("WMPF", "wxa app initGlobalConfig 成功，" + wmpfInitGlobalConfigResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("WMPF", "error:" + throwable.getMessage());
                        LogUtils.logI("WMPF", "wxa app initGlobalConfig，" + throwable.getMessage());
                    }
                });
    }

    /**
     * Not part of the setup chain; it uses the stored app id, which is an empty string if none was
     * saved.
     */
    public static void warmLaunchWxa(){
        Api.INSTANCE.warmLaunch(AccessSharedPreferences.getInstance().readProperty("wxa_appId",""))
                .subscribe(new Consumer<WMPFLaunchWxaAppResponse>() {
                    @Override
                    public void accept(WMPFLaunchWxaAppResponse wmpfLaunchWxaAppResponse) throws Exception {
                        LogUtils.logI("WMPF", "wxa app 微信小程序 预启动成功，" + wmpfLaunchWxaAppResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("WMPF", "error:" + throwable.getMessage());
                        LogUtils.logI("WMPF", "wxa app 微信小程序 预启动失败，" + throwable.getMessage());
                    }
                });
    }

    /**
     * Launches the mini program for a user with a freshly fetched caller ticket. consumer receives
     * errors reported by the async launch, while onFail, which may be null, is called only when an
     * exception is thrown synchronously in this method, such as from getCallerTicket.
     */
    public static void gotoWxa(User user, Consumer<Throwable> consumer, WXAppLaunchFail onFail){
        LogUtils.logI("WMPF", "gotoWxa");
        String sn = Manager.getDeviceSN(BaseAppContext.getInstance());
        AccessSharedPreferences p = AccessSharedPreferences.getInstance();
        String model_id = p.readProperty("wxa_modelId","");
        String app_id = p.readProperty("wxa_appId","");
        // Init runs again here so the ticket call below has an initialised SDK even if the setup
        // chain never reached it.
        ServiceProxy.getInstance(BaseAppContext.getInstance()).init();
        LogUtils.logI("WMPF", "gotoWxa ServiceProxy init");
        try {
            String ticket = ServiceProxy.getInstance(BaseAppContext.getInstance())
                    .getCallerTicket(app_id,model_id);
            LogUtils.logI("WMPF", "gotoWxa ticket");
            // For example, uid 7, school_id 3, name u1, device name Gate, serial SN1 and model M1
            // give sid=7&hid=3&uname=u1&dname=Gate&dsn=SN1&mid=M1; the two names are URL-encoded.
            String query = "sid="+user.getUid()
                    + "&hid="+ ApplicationConfiguration.getInstance().readProperty("school_id","")
                    + "&uname="+Uri.encode(user.getUna())
                    + "&dname="+Uri.encode(ApplicationConfiguration.getInstance().readProperty("device_name",""))
                    + "&dsn="+sn
                    + "&mid="+model_id;
            // 日志中不输出 vtoken
            LogUtils.logI("WMPF", "launchWxaApp query=" + query);
            // The page path is followed by the built query and then the ticket as the last
            // parameter.
            Api.INSTANCE.launchWxaApp(app_id, // 要跳转的 appId
                            "/pages/caller/androidCaller/androidCaller?" + query + "&vtoken=" + ticket, // 跳转的路径，要带上小程序路径，以及 query 参数
                            0,
                            0)
                    .subscribe(new Consumer<WMPFLaunchWxaAppResponse>() {
                        @Override
                        public void accept(WMPFLaunchWxaAppResponse wmpfLaunchWxaAppResponse) throws Exception {
                            LogUtils.logI("WMPF", "voip launchWxaApp success: " + wmpfLaunchWxaAppResponse);
                        }
                    },consumer);
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtils.logI("WMPF", "voip launchWxaApp fall: " + t.getMessage());
            if(onFail != null) {
                onFail.onFail();
            }
        }
    }

    /**
     * 关闭 wxa app 微信小程序
     */
    public static void closeWxaApp(){
        // Skips the close request while no successful preload or config call has been seen in this
        // process.
        if(!isRunWxApp){
            LogUtils.logI("WMPF","小程序app没初始化，不执行closeWxaApp");
            return;
        }
        // Closes the app id read from preferences, an empty string if none was saved.
        String wxaAppid = AccessSharedPreferences.getInstance().readProperty("wxa_appId","");
        LogUtils.logI("WMPF", "closeWxaApp，wxaAppid" + wxaAppid);
        Api.INSTANCE.closeWxaApp(wxaAppid)
                .subscribe(new Consumer<WMPFCloseWxaAppResponse>() {
                    @Override
                    public void accept(WMPFCloseWxaAppResponse wmpfCloseWxaAppResponse) throws Exception {
                        LogUtils.logI("WMPF", "closeWxaApp成功，" + wmpfCloseWxaAppResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                        LogUtils.logI("WMPF", "closeWxaApp失败，" + throwable.getMessage());
                    }
                });
    }

    /**
     * 强制挂断voip
     */
    public static void onForceHangUpVoip(){
        // Sends the hang-up only after the runtime was started in this process.
        if(!isRunWxApp){
            LogUtils.logI("WMPF","小程序app没初始化，不发送onForceHangUpVoip");
            return;
        }
        LogUtils.logI("WMPF", "onForceHangUpVoip");
        ContentValues values = new ContentValues();
        // The event id comes from preferences and is an empty string when it was never stored.
        values.put("__event_id__", AccessSharedPreferences.getInstance().readProperty("ON_FORCE_HANG_UP_VOIP_EVENT_ID",""));
        values.put("event", "onForceHangUpVoip");
        values.put("data", "closeVoip");
        ContentResolver resolver = BaseAppContext.getInstance().getContentResolver();
        Uri notifyInvokeChannelEvent = new Uri.Builder()
                .scheme("content")
                .authority("com.tencent.wmpf.comm.provider")
                .path("notifyInvokeChannelEvent")
                .build();
        // Delivers the event by inserting it into that content provider; the returned Uri is not
        // checked.
        resolver.insert(notifyInvokeChannelEvent, values);
    }
}
