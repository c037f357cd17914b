/*
 * Exercises WxAppUtils and Api against WmpfHost, which keeps the requests, running apps and events
 * it receives in static collections. ServiceProxy logs each VoIP call, and PlatformRequests
 * answers the mini-program endpoints. setUp reinstalls WmpfHost, clears isRunWxApp, registers a
 * gt_manager whose serial is SN1 and saves the app and model ids. Most tests call activate()
 * first, because host calls made before activation fail with an invoke-token error. The last test
 * finds every class in the proto source folder and round-trips each one through a Parcel.
 */
package com.quarelor.accessCtrl.tx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.quarelor.accessCtrl.activity.WxAppUtils;
import com.quarelor.comm.constant.DeviceType;
import com.quarelor.comm.net.ServerClient;
import com.quarelor.comm.presenter.MyDevSDK;
import com.quarelor.comm.entity.User;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.ApplicationConfiguration;
import com.tencent.mm.protobuf.BaseProtoBuf;
import com.tencent.wmpf.app.WMPFInfo;
import com.tencent.wmpf.app.WMPFInvokeToken;
import com.tencent.wmpf.cli.task.IPCInvokerTask_LaunchWxaApp;
import com.tencent.wmpf.cli.task.TaskError;
import com.tencent.wmpf.proto.WMPFActivateDeviceRequest;
import com.tencent.wmpf.proto.WMPFBaseRequest;
import com.tencent.wmpf.proto.WMPFBaseResponse;
import com.tencent.wmpf.proto.WMPFCloseWxaAppRequest;
import com.tencent.wmpf.proto.WMPFInitGlobalConfigRequest;
import com.tencent.wmpf.proto.WMPFLaunchWxaAppRequest;
import com.tencent.wmpf.proto.WMPFPreloadRuntimeRequest;
import com.tencent.wxvoip.ServiceProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubs.devices.GtManagerStandIn;
import stubs.server.PlatformRequests;
import stubs.server.PlatformServer;
import stubs.wmpf.WmpfHost;

/**
 * The mini-program client (WxAppUtils, Api) against the host app, VoIP and platform
 * stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramTest {
    /**
     * These are static and created only by the first run of the start-chain test; later runs reuse
     * the server and its registered device.
     */
    private static PlatformServer server;
    private static PlatformRequests platform;
    private Application app;
    private AccessSharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = AccessSharedPreferences.getInstance();
        WmpfHost.install();
        WxAppUtils.isRunWxApp = false;
        GtManagerStandIn gt = new GtManagerStandIn();
        gt.deviceSN = "SN1";
        Shadow.<ShadowContextImpl>extract(app.getBaseContext()).setSystemService("gt_manager", gt);
        prefs.saveProperty("wxa_appId", "wxapp1");
        prefs.saveProperty("wxa_modelId", "model1");
    }

    /**
     * Activates synchronously through blockingGet, which gives Api the invoke token that later
     * launch, preload, close and event requests need.
     */
    private void activate() {
        Api.INSTANCE.activateDevice(7, 2, "SN1", "sig", "wxhost").blockingGet();
    }

    @Test
    public void startChainActivatesRegistersAndPreloads() throws Exception {
        if (server == null) {
            server = new PlatformServer(0, 0);
            server.addDevice("WST0001", "dkey-0001", "psw-0001");
            platform = new PlatformRequests("psw-0001", Files.createTempDirectory("platform").toFile());
            server.http().createContext("/sv-", platform);
        }
        // The values set here come back below: 5 and 3 as productId and keyVersion, "wxhost" as
        // hostAppId and "modelA" as the ticket's model_id.
        platform.miniProgram("wxcall", "modelA", "wxhost", 5, 3);
        ServerClient.setServerAddress(server.address());
        CountDownLatch ready = new CountDownLatch(1);
        // The callback counts down once initial completes; the test waits up to 15 s for it.
        ServerClient.getInstance().initial("1", "6", "H001", "WST0001", "dkey-0001", "psw-0001", ok -> ready.countDown());
        assertTrue(ready.await(15, TimeUnit.SECONDS));
        prefs.saveProperty("device_model", DeviceType.GT_10M.getType());
        MyDevSDK sdk = new MyDevSDK();
        WxAppUtils.setDevSDK(sdk);

        // getSignature starts the whole chain: signature request, activation, VoIP registration,
        // preload and global config. The loop polls up to 300 times, 50 ms apart, until the global
        // config is set and isRunWxApp is true.
        WxAppUtils.getSignature();
        for (int i = 0; i < 300 && (WmpfHost.globalConfigJson == null || !WxAppUtils.isRunWxApp); i++) {
            Thread.sleep(50);
        }
        sdk.closeSerialPort();
        // c80 saved this server's socket address; later tests with their own server must ask c80 again
        ApplicationConfiguration.getInstance().saveProperty("socket_address", "");
        ApplicationConfiguration.getInstance().saveProperty("resource_address", "");

        assertEquals("SN1", platform.received("/sv-sys/wx/mini/get_signature").get(0).get("deviceId"));
        assertEquals("SN1", platform.received("/sv-sys/wx/mini/voip_add_dev").get(0).get("devid"));
        WMPFActivateDeviceRequest activate = WmpfHost.last(WMPFActivateDeviceRequest.class);
        assertEquals(5, activate.productId);
        assertEquals(3, activate.keyVersion);
        assertEquals("SN1", activate.deviceId);
        assertEquals("wxhost", activate.hostAppId);
        // The signature sent with the activation is the one saved in prefs, and it is not empty.
        assertEquals(prefs.readProperty("wxa_signature", ""), activate.signature);
        assertFalse(activate.signature.isEmpty());
        assertTrue(prefs.readProperty("has_wxa_wmpf_activate", false));
        Map<String, String> ticket = platform.received("/sv-sys/wx/mini/get_sn_ticket").get(0);
        assertEquals("modelA", ticket.get("model_id"));
        List<String> voip = ServiceProxy.getInstance(app).calls;
        assertEquals("init()", voip.get(0));
        assertTrue(voip.get(1), voip.get(1).startsWith("registerVoipDevice(wxcall,modelA,SN1,"));
        assertTrue(WxAppUtils.isRegisterVoipDevice);
        assertTrue(prefs.readProperty("has_wxasdk_register_voip_device", false));
        assertNotNull(WmpfHost.last(WMPFPreloadRuntimeRequest.class));
        // With device_model set to GT_10M above, the global config sent to the host carries a
        // cameraRotationAngle of 270.
        assertEquals(270, new org.json.JSONObject(WmpfHost.globalConfigJson).optInt("cameraRotationAngle"));
    }

    @Test
    public void warmLaunchReachesHost() {
        activate();
        WxAppUtils.warmLaunchWxa();

        // The warm launch sends a pre-warm request whose base request carries the package name,
        // client version and a positive timestamp; the app is then recorded as running with an
        // empty path.
        WMPFLaunchWxaAppRequest req = WmpfHost.last(WMPFLaunchWxaAppRequest.class);
        assertEquals("wxapp1", req.appId);
        assertTrue(req.isForPreWarmLaunch);
        assertEquals(app.getPackageName(), req.baseRequest.clientApplicationId);
        assertEquals(WMPFInfo.getClientVersion(), req.baseRequest.clientVersion);
        assertTrue(req.baseRequest.invokeTimestamp > 0);
        assertEquals("", WmpfHost.running.get("wxapp1"));
    }

    @Test
    public void gotoWxaLaunchesCallerPageWithTicket() {
        // school_id and device_name become hid and dname in the launch path.
        ApplicationConfiguration.getInstance().initial();
        ApplicationConfiguration.getInstance().saveProperty("school_id", "3");
        ApplicationConfiguration.getInstance().saveProperty("device_name", "Gate");
        activate();
        ServiceProxy voip = ServiceProxy.getInstance(app);
        voip.init();
        // Registering returns 0 and records a ticket, which gotoWxa puts into vtoken.
        assertEquals(0, voip.registerVoipDevice("wxapp1", "model1", "SN1", "t1"));
        User user = new User();
        user.setUid("7");
        user.setUna("u1");
        List<Throwable> errors = new ArrayList<>();
        boolean[] failed = {false};

        // errors collects errors passed to the first callback, and the second callback sets
        // failed.
        WxAppUtils.gotoWxa(user, errors::add, () -> failed[0] = true);

        assertEquals("/pages/caller/androidCaller/androidCaller?sid=7&hid=3&uname=u1&dname=Gate&dsn="
                        + "SN1&mid=model1&vtoken=" + voip.tickets.get(0),
                WmpfHost.running.get("wxapp1"));
        assertTrue(errors.isEmpty());
        assertFalse(failed[0]);

        // a model the VoIP SDK has not registered: no ticket, onFail, nothing sent to the host
        prefs.saveProperty("wxa_modelId", "model2");
        // The request count is taken so the check below can show nothing new reached the host.
        int sent = WmpfHost.requests.size();
        WxAppUtils.gotoWxa(user, errors::add, () -> failed[0] = true);
        assertTrue(failed[0]);
        assertEquals(sent, WmpfHost.requests.size());
    }

    @Test
    public void closeOnlyAfterPreload() {
        activate();
        // Closing before a preload sends nothing, so no close request is recorded.
        WxAppUtils.closeWxaApp();
        assertNull(WmpfHost.last(WMPFCloseWxaAppRequest.class));

        WxAppUtils.preloadRuntimeApp();
        // The launch after preloading gives the close something to act on; the close then removes
        // wxapp1 from running.
        Api.INSTANCE.launchWxaApp("wxapp1", "/p", 0, 0).blockingGet();
        WxAppUtils.closeWxaApp();

        assertEquals("wxapp1", WmpfHost.last(WMPFCloseWxaAppRequest.class).appId);
        assertFalse(WmpfHost.running.containsKey("wxapp1"));
    }

    @Test
    public void forceHangUpInsertsEventIntoHostProvider() {
        // Before activation and preload, the hang-up inserts no event.
        prefs.saveProperty("ON_FORCE_HANG_UP_VOIP_EVENT_ID", "ev9");
        WxAppUtils.onForceHangUpVoip();
        assertTrue(WmpfHost.events.isEmpty());

        activate();
        WxAppUtils.preloadRuntimeApp();
        WxAppUtils.onForceHangUpVoip();

        // After activation and preload, exactly one event is inserted, carrying the provider uri,
        // the saved event id, the event name and its data.
        assertEquals(1, WmpfHost.events.size());
        ContentValues event = WmpfHost.events.get(0);
        assertEquals("content://com.tencent.wmpf.comm.provider/notifyInvokeChannelEvent", event.getAsString("uri"));
        assertEquals("ev9", event.getAsString("__event_id__"));
        assertEquals("onForceHangUpVoip", event.getAsString("event"));
        assertEquals("closeVoip", event.getAsString("data"));
    }

    /**
     * Api errors arrive as TaskErrorException; any other type fails the cast and thus the
     * predicate.
     */
    private static int errCode(Throwable t) {
        return ((Api.TaskErrorException) t).errCode;
    }

    @Test
    public void hostErrorsComeBackAsSingleErrors() {
        // no invoke token before activation
        Api.INSTANCE.preloadRuntime().test()
                .assertError(t -> errCode(t) == TaskError.ERR_INVOKE_TOKEN.errCode);
        assertFalse("no token check installed", new WMPFInvokeToken().checkInvokeToken("any", 1));

        // activation refused (empty signature): the chain stops before VoIP init
        prefs.saveProperty("wxa_signature", "");
        // With an empty signature, startWxa leaves the activate flag false and makes no VoIP call,
        // and initGlobalConfig still has no token.
        WxAppUtils.startWxa();
        assertFalse(prefs.readProperty("has_wxa_wmpf_activate", false));
        assertTrue(ServiceProxy.getInstance(app).calls.isEmpty());
        Api.INSTANCE.initGlobalConfig("{}").test()
                .assertError(t -> errCode(t) == TaskError.ERR_INVOKE_TOKEN.errCode);

        activate();
        // The injected NO_ACTIVATE answers one launch; after a malformed config fails with
        // INVALID_DATA, the next launch completes.
        WmpfHost.fail(IPCInvokerTask_LaunchWxaApp.class, TaskError.NO_ACTIVATE);
        Api.INSTANCE.launchWxaApp("wxapp1", "/p", 0, 0).test()
                .assertError(t -> errCode(t) == TaskError.NO_ACTIVATE.errCode);
        Api.INSTANCE.initGlobalConfig("not json").test()
                .assertError(t -> errCode(t) == TaskError.INVALID_DATA.errCode);
        Api.INSTANCE.launchWxaApp("wxapp1", "/p", 0, 0).test().assertComplete();
    }

    @Test
    public void wmpfVersionFromInstalledHost() {
        // The version is 0 until a host package with the SDK-version meta-data key is installed,
        // and then it is read from that key.
        assertEquals(0, WMPFInfo.getWMPFVersion());
        PackageInfo host = new PackageInfo();
        host.packageName = "com.tencent.wmpf";
        host.applicationInfo = new ApplicationInfo();
        host.applicationInfo.packageName = host.packageName;
        host.applicationInfo.metaData = new Bundle();
        host.applicationInfo.metaData.putInt("com.tencent.wmpf.BuildInfo.WMPF_CLI_SDK_VERSION", 0x2800_0801);
        shadowOf(app.getPackageManager()).installPackage(host);
        assertEquals(0x2800_0801, WMPFInfo.getWMPFVersion());
    }

    /** Fills every public field of a message: k = 1 and k = 2 give two different messages. */
    private static void fill(Object msg, int k) throws Exception {
        // n counts instance fields so ints differ by field: with k = 1 they are -1, -2, …, and
        // with k = 2 they are 300, 600, …, which do not fit in a byte. The long 1L << 40 lies
        // outside int range, and k = 2 strings end with two non-ASCII chars. Nested base request
        // and response objects are filled recursively; any other field type throws, so no field is
        // left at its default.
        int n = 0;
        for (Field f : msg.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            n++;
            Class<?> t = f.getType();
            if (t == String.class) f.set(msg, f.getName() + "-" + k + (k == 2 ? "\u00b7\u00e9" : ""));
            else if (t == int.class) f.setInt(msg, k == 1 ? -n : 300 * n);
            else if (t == long.class) f.setLong(msg, k == 1 ? -1L : 1L << 40);
            else if (t == boolean.class) f.setBoolean(msg, (n + k) % 2 == 0);
            else if (t == WMPFBaseRequest.class || t == WMPFBaseResponse.class) {
                Object inner = t.getDeclaredConstructor().newInstance();
                fill(inner, k);
                f.set(msg, inner);
            } else throw new AssertionError("unfilled " + f);
        }
    }

    /**
     * Recurses into BaseProtoBuf fields and builds a dotted path for the failure message; the
     * other fields are compared with equals.
     */
    private static void assertFieldsEqual(Object a, Object b, String where) throws Exception {
        for (Field f : a.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            Object x = f.get(a), y = f.get(b);
            if (x instanceof BaseProtoBuf) assertFieldsEqual(x, y, where + "." + f.getName());
            else assertEquals(where + "." + f.getName(), x, y);
        }
    }

    @Test
    public void messagesRoundTripThroughParcel() throws Exception {
        // The folder path is relative to the working directory, so the test must run from the
        // project root; the folder is expected to hold more than 30 files.
        String[] names = new File("src/main/java/com/tencent/wmpf/proto").list();
        assertTrue(names.length > 30);
        for (String name : names) {
            Class<?> cls = Class.forName("com.tencent.wmpf.proto." + name.replace(".java", ""));
            for (int k = 1; k <= 2; k++) {
                Parcelable msg = (Parcelable) cls.getDeclaredConstructor().newInstance();
                fill(msg, k);
                // Marshals into bytes, then unmarshals into a new Parcel. setDataPosition(0) is
                // needed before reading, otherwise the read would start at the end of the data.
                Parcel parcel = Parcel.obtain();
                parcel.writeParcelable(msg, 0);
                byte[] bytes = parcel.marshall();
                parcel.recycle();
                parcel = Parcel.obtain();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                // Uses the message class's loader so readParcelable can find the class named in
                // the parcel.
                Object back = parcel.readParcelable(cls.getClassLoader());
                parcel.recycle();
                assertFieldsEqual(msg, back, cls.getSimpleName() + "#" + k);
            }
        }
    }
}
