/*
 * Runs ServerClient's request classes end to end against a fresh PlatformFixture for each test,
 * with GtManagerStandIn registered as the gt_manager system service. A test first seeds replies
 * through platform.requests, then posts requests. It waits with PlatformFixture.await until the
 * effects show in preferences, local files, subscriber state or the server's request records, and
 * only then asserts. Posted requests complete asynchronously, so assertions follow an await. The
 * exceptions are uploadPublicRequest calls, which return only when the upload is done.
 */
package com.quarelor.comm.net.request;

import static com.quarelor.comm.net.request.PlatformFixture.DCODE;
import static com.quarelor.comm.net.request.PlatformFixture.HID;
import static com.quarelor.comm.net.request.PlatformFixture.PSW;
import static com.quarelor.comm.net.request.PlatformFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.database.AttendanceSession;
import com.quarelor.comm.database.DatabaseHelper;
import com.quarelor.comm.entity.Attendance;
import com.quarelor.comm.net.ServerClient;
import com.quarelor.comm.net.subscribe.GetSnTicketSubscribe;
import com.quarelor.comm.net.subscribe.Subscribe;
import com.quarelor.comm.net.subscribe.WstUserSubscribe;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.BroadcastUtil;
import com.quarelor.comm.utils.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import stubs.devices.GtManagerStandIn;
import stubs.server.PlatformServer;

/** Each request through ServerClient against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both are app-wide singletons; every test reuses the same client, and the fixture repoints it
     * at that test's server.
     */
    private final Context context = BaseAppContext.getInstance();
    private final ServerClient client = ServerClient.getInstance();
    private PlatformFixture platform;
    private GtManagerStandIn gt;

    @Before
    public void setUp() throws Exception {
        gt = new GtManagerStandIn();
        // The serial SN-7 reappears in the device names the tests check, for example the SN-7_
        // prefix of the reported mac.
        gt.deviceSN = "SN-7";
        // Registered before the fixture is built, so the service is already in place when
        // ServerClient is initialised.
        Shadow.<ShadowContextImpl>extract(BaseAppContext.getInstance().getBaseContext()).setSystemService("gt_manager", gt);
        platform = new PlatformFixture(tmp.newFolder());
    }

    @After
    public void tearDown() throws Exception {
        platform.stop();
    }

    @Test
    public void eachRequestLandsWhereItsClassPutsIt() throws Exception {
        JsonObject building = new JsonObject();
        building.addProperty("name", "一号楼");
        // Seeds replies whose values the assertions read back: building b1 goes to
        // DormBuilding.txt, weather to weather.txt, and user s1 gives 37 minutes.
        platform.requests.building("b1", building);
        JsonObject weather = new JsonObject();
        weather.addProperty("w", "晴");
        platform.requests.weather(HID, weather);
        platform.requests.user(HID, "s1", 37);
        JsonArray fam = new JsonArray();
        fam.add("妈妈");
        platform.requests.family(HID, "s1", fam);
        // The model id model-7 and product id 1001 seeded here are what the test later expects in
        // wxa_modelId and wxa_productId.
        platform.requests.miniProgram("wx01", "model-7", "host-9", 1001, 2);

        // This subscriber discards the reply; the GetSignature outcome is checked only through the
        // stored wxa_signature preference.
        client.postRequest(new GetSignature("SN-7").subscribe(new Subscribe<Object>(null) {
            @Override
            protected Object resolveData(JSONObject jo) {
                return null;
            }
        }));
        client.postRequest(new VoipAddDev("SN-7"));
        client.postRequest(new DormBuildingRequest(context, "b1"));
        client.postPublicRequest(new WeatherRequest(context));
        client.postRequest(new CommitDevMac(HID, "SN-7_AABB", DCODE));
        client.postRequest(new ReportLogRequest(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11));
        client.postRequest(new FamListBySid(HID, "s1"));
        GetSnTicketSubscribe ticket = new GetSnTicketSubscribe(null);
        client.postRequest(new GetSnTicket("SN-7", "model-7").subscribe(ticket));
        WstUserSubscribe minutes = new WstUserSubscribe(null);
        client.postRequest(new WstUser(HID, "s1").subscribe(minutes));
        Subscribe<JSONObject> family = new Subscribe<JSONObject>(null) {
            @Override
            protected JSONObject resolveData(JSONObject jo) {
                return jo;
            }
        };
        client.postRequest(new GetFamBySid("s1", "model-7").subscribe(family));
        File upload = tmp.newFile("face.jpg");
        Files.write(upload.toPath(), new byte[]{1, 2, 3});
        // This call blocks until the upload is done, so the file checks at the end need no await.
        client.uploadPublicRequest(new UploadFileRequest("3", upload));

        AccessSharedPreferences prefs = AccessSharedPreferences.getInstance();
        await("settings", () -> prefs.readProperty("has_wxa_config", false) && prefs.readProperty("has_voip_add_dev", false));
        assertEquals("model-7", prefs.readProperty("wxa_modelId", ""));
        assertEquals("1001", prefs.readProperty("wxa_productId", ""));
        assertFalse(prefs.readProperty("wxa_signature", "").isEmpty());
        await("files", () -> FileUtils.read(context, "DormBuilding.txt") != null && FileUtils.read(context, "weather.txt") != null);
        assertEquals("一号楼", new JSONObject(FileUtils.read(context, "DormBuilding.txt")).getString("name"));
        assertEquals("晴", new JSONObject(FileUtils.read(context, "weather.txt")).getString("w"));
        await("subscribers", () -> ticket.isSuccess() && minutes.isSuccess() && family.isSuccess());
        // The ticket is checked only by its length of 64 characters.
        assertEquals(64, ticket.getData().length());
        assertEquals(37, (int) minutes.getData());
        assertEquals("妈妈", family.getData().getJSONArray("d").getString(0));
        await("stand-in records", () -> platform.requests.mac(DCODE) != null
                && !platform.requests.received("/sv-data/dev/save_dev_data").isEmpty()
                && !platform.requests.received("/sv-data/data/stu/fam_list_by_sid").isEmpty());
        assertEquals("SN-7_AABB", platform.requests.mac(DCODE));
        // Of ReportLogRequest's eleven arguments 1 to 11, only the last is 11, so this pins where
        // photocount comes from.
        assertEquals("11", platform.requests.received("/sv-data/dev/save_dev_data").get(0).get("photocount"));
        assertEquals("s1", platform.requests.received("/sv-data/data/stu/fam_list_by_sid").get(0).get("sid"));
        // uploadPublicRequest is blocking: stored by the stand-in, the local copy removed
        assertTrue(new File(platform.requests.uploadFolder(), DCODE + "/3/face.jpg").isFile());
        assertFalse(upload.exists());
    }

    @Test
    public void repliesDecryptedTogetherStayWhole() throws Exception {
        // Encrypts one reply with PSW and decrypts it 2000 times on 8 threads; any state mixed
        // between concurrent calls would surface as a result differing from text.
        String text = "{\"path\":\"upload/D1/3/face.jpg\",\"res\":1,\"msg\":\"ok\"}";
        String cipher = PlatformServer.encrypt(PSW, text);
        ExecutorService pool = Executors.newFixedThreadPool(8); // the request pool's threads
        List<Future<String>> replies = new ArrayList<>();
        for (int i = 0; i < 2000; i++) {
            replies.add(pool.submit(() -> client.decrypt(cipher)));
        }
        for (Future<String> reply : replies) {
            // Each get waits for its own task, so every decryption is checked before the pool
            // shuts down.
            assertEquals(text, reply.get());
        }
        pool.shutdown();
    }

    @Test
    public void aiKeyIsRefusedAndTheFailureToastShows() {
        // No AI key is seeded, so the test expects the failure toast with key=null; await idles
        // the main looper, and that lets the toast show.
        BroadcastUtil.getDevAikey();
        await("toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取Face Engine Lisence 失败,key=null", ShadowToast.getTextOfLatestToast());
        // both requests name the device as <SN>_<MAC>
        String mac = platform.requests.received("/sv-data/dev/getAiKey").get(0).get("mac");
        assertTrue(mac, mac.startsWith("SN-7_"));
        await("mac commit", () -> !platform.requests.received("/sv-data/dev/commitDevMac").isEmpty());
        assertEquals(mac, platform.requests.received("/sv-data/dev/commitDevMac").get(0).get("mac"));
    }

    @Test
    public void newVersionDownloadsPassesMd5AndIsInstalled() throws Exception {
        // Publishing current + 1 makes the published build newer than the installed one, so
        // NewVersionRequest downloads it.
        int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        File apk = tmp.newFile("wst_new.apk");
        Files.write(apk.toPath(), "package bytes".getBytes());
        platform.requests.publish(PlatformFixture.ATP, current + 1, "9.9", apk);

        client.postPublicRequest(new NewVersionRequest(context, false));
        await("install", () -> !gt.installed.isEmpty());
        File got = new File(gt.installed.get(0));
        // The paths are compared in canonical form, so temporary folders reached through links
        // still match.
        assertEquals(new File(platform.root, "app/wst_new.apk").getCanonicalPath(), got.getCanonicalPath());
        assertEquals("package bytes", new String(Files.readAllBytes(got.toPath())));

        // a download that does not match the published MD5 is deleted and not installed
        File apk2 = tmp.newFile("wst_newer.apk");
        Files.write(apk2.toPath(), "newer bytes".getBytes());
        platform.requests.publish(PlatformFixture.ATP, current + 2, "10.0", apk2);
        // Serving different bytes at the published path makes the download fail the MD5 check that
        // publish set up for apk2.
        platform.requests.serve("app/wst_newer.apk", "corrupted".getBytes());
        client.postPublicRequest(new NewVersionRequest(context, false));
        await("download", () -> !platform.requests.received("/res/app/wst_newer.apk").isEmpty());
        // Deleting the bad download gives no signal to wait on, so the test waits a fixed second
        // before checking that the file is gone.
        Thread.sleep(1000);
        assertFalse(new File(platform.root, "app/wst_newer.apk").exists());
        // Only the first, matching package was ever handed to the installer.
        assertEquals(1, gt.installed.size());
    }

    @Test
    public void attendancePhotosUploadOnceAndTheBatchStops() throws Exception {
        AttendanceSession session = new AttendanceSession(DatabaseHelper.getInstance().getWritableDatabase());
        File photos = new File(platform.root, "attendance");
        photos.mkdirs();
        for (int i = 1; i <= 2; i++) {
            Attendance a = new Attendance();
            a.setId("att" + i);
            a.setUid("u" + i);
            a.setOp(4);
            a.setTs(System.currentTimeMillis());
            a.setRtime("2024-03-01 08:0" + i + ":00");
            a.setRpic("p" + i + ".jpg");
            // Each row counts as recorded but with its photo not yet uploaded, which is what
            // UploadAttPhotoRequest picks up.
            a.setHasUploadRecord(1);
            a.setHasUploadPhoto(0);
            assertTrue(session.insert(a));
            Files.write(new File(photos, "p" + i + ".jpg").toPath(), new byte[]{(byte) i});
        }

        // Binding a free port and closing it leaves a port where connections are refused, so the
        // first upload attempt fails.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        closed.close();
        ServerClient.setServerAddress("localhost:" + closed.getLocalPort());
        client.uploadPublicRequest(new UploadAttPhotoRequest(null)); // the platform can't be reached
        // After the failed attempt the flag stays 0, so the photo is still pending for the next
        // run.
        assertEquals(0, session.queryById("att1").getHasUploadPhoto());
        ServerClient.setServerAddress(platform.server.address());

        client.uploadPublicRequest(new UploadAttPhotoRequest(null));

        // Two c81 requests are received for two photos, so the failed first run left no extra or
        // repeated uploads.
        assertEquals(2, platform.requests.received("/pub/protocol/c81").size());
        for (int i = 1; i <= 2; i++) {
            assertEquals(1, session.queryById("att" + i).getHasUploadPhoto());
            assertFalse(new File(photos, "p" + i + ".jpg").exists());
            // On success each row is flagged 1, its local photo deleted, and the server's copy
            // kept under DCODE/1.
            assertTrue(new File(platform.requests.uploadFolder(), DCODE + "/1/p" + i + ".jpg").isFile());
        }
    }
}
