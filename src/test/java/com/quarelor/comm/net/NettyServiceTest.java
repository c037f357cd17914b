/*
 * Runs NettyService against an in-process PlatformServer. setUp points ServerClient at the server,
 * starts the service and waits until the server counts one more "00" message from the device.
 * tearDown stops retries and disconnects. Each command test pushes a command, waits for the reply
 * with the same msq, and checks its mrs code and the resulting rows, files, preferences or
 * broadcasts. The server lives in a static field and NettyClient is a singleton, so every count is
 * compared with a value read just before the step under test.
 */
package com.quarelor.comm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.quarelor.comm.constant.AttendanceType;
import com.quarelor.comm.database.CheckInSession;
import com.quarelor.comm.database.DatabaseHelper;
import com.quarelor.comm.database.DepartmentSession;
import com.quarelor.comm.database.GroupSession;
import com.quarelor.comm.database.TimeZoneSession;
import com.quarelor.comm.entity.CheckIn;
import com.quarelor.comm.entity.Department;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.ApplicationConfiguration;
import com.quarelor.comm.utils.BroadcastUtil;
import com.quarelor.comm.utils.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import stubs.server.PlatformServer;

/**
 * NettyService against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NettyServiceTest {

    /**
     * These are the device code, key and password registered with the server; the auth check reads
     * dkey back from the "00" message.
     */
    private static final String DCD = "WST0001", DKEY = "dkey-0001", PSW = "psw-0001";
    /**
     * This is the upper bound in milliseconds for every wait on the server.
     */
    private static final long WAIT = 15000;

    /* one stand-in for the class: ServerClient keeps the socket address c80 gave it */
    private static PlatformServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Created and given the device only on the first setUp; later tests reuse it.
        if (server == null) {
            server = new PlatformServer(0, 0);
            server.addDevice(DCD, DKEY, PSW);
        }
        context = RuntimeEnvironment.getApplication();
        ServerClient.setServerAddress(server.address());
        // Sets the service's ROOT_PATH to the application's files directory before start.
        AccessSharedPreferences.getInstance().saveProperty("ROOT_PATH", context.getFilesDir().getAbsolutePath());
        // Unlimited retries at 100 ms intervals let the client come back quickly after drops and
        // resets within a test.
        NettyClient.getInstance().setReconnectNum(Integer.MAX_VALUE);
        NettyClient.getInstance().setReconnectIntervalTime(100);
        // The wait needs one "00" message more than this count, so a fresh authentication is seen
        // even though the server is shared.
        int auths = server.count(DCD, "00", 1);
        new NettyService(context).start("1", "6", "H001", DCD, DKEY, PSW);
        assertTrue(server.awaitCount(DCD, "00", 1, auths + 1, WAIT));
    }

    @After
    public void tearDown() throws Exception {
        // The retry count goes to zero before disconnecting. The loop then waits up to 200 × 20 ms
        // = 4 s for the status to drop.
        NettyClient.getInstance().setReconnectNum(0);
        NettyClient.getInstance().disconnect();
        for (int i = 0; i < 200 && NettyClient.getInstance().getConnectStatus(); i++) Thread.sleep(20);
    }

    /** Pushes a command and returns the device's reply. */
    private JSONObject command(String cmd, String data) throws Exception {
        int msq = server.push(DCD, cmd, new JSONObject(data));
        JSONObject reply = server.awaitReply(cmd, msq, WAIT);
        assertNotNull(cmd + " " + data, reply);
        return reply;
    }

    private int mrs(String cmd, String data) throws Exception {
        // mrs is the reply's integer result, which the tests compare with 1 and with other codes.
        return command(cmd, data).getInt("mrs");
    }

    @Test
    public void connectsAuthenticatesBeatsAndReconnectsAfterDrop() throws Exception {
        // The first c80 request must carry this device's dcode. The last "00" message holds a JSON
        // data string whose dkey must match.
        assertEquals(DCD, server.c80Requests().get(0).get("dcode"));
        JSONObject auth = null;
        for (JSONObject m : server.received()) if ("00".equals(m.getString("cmd"))) auth = m;
        assertEquals(DKEY, new JSONObject(auth.getString("data")).getString("dkey"));
        // At least one "01" message must follow authentication.
        assertTrue(server.awaitCount(DCD, "01", 1, 1, WAIT));

        int auths = server.count(DCD, "00", 1), beats = server.count(DCD, "01", 1);
        // After the server drops the link, both counts must rise again: the client reconnects,
        // authenticates and resumes "01" messages.
        server.drop(DCD);
        assertTrue(server.awaitCount(DCD, "00", 1, auths + 1, WAIT));
        assertTrue(server.awaitCount(DCD, "01", 1, beats + 1, WAIT));
    }

    @Test
    public void aDropOnTheSecondClientReconnectsThatClientAlone() throws Exception {
        // This is a separate NettyClient from the dlj package, reached through INSTANCE, with a
        // listener that ignores all events.
        com.quarelor.dlj.comm.net.NettyClient dlj = com.quarelor.dlj.comm.net.NettyClient.INSTANCE;
        dlj.setListener(new NettyListener() {
            public void onMessageResponse(io.netty.buffer.ByteBuf byteBuf) {
            }

            public void onServiceStatusConnectChanged(int statusCode) {
            }
        });
        dlj.setReconnectIntervalTime(100);
        int auths = server.count(DCD, "00", 1);
        // A plain ServerSocket on a free port stands in the place of the PlatformServer here, so
        // dlj's traffic never reaches the shared server.
        ServerSocket listen = listen(0);
        dlj.connect("127.0.0.1", listen.getLocalPort());
        Socket peer = listen.accept();
        waitFor(dlj::getConnectStatus);
        // Reflection reads the private group field to keep the EventLoopGroup of the first
        // connection.
        java.lang.reflect.Field group = dlj.getClass().getDeclaredField("group");
        group.setAccessible(true);
        io.netty.channel.EventLoopGroup first = (io.netty.channel.EventLoopGroup) group.get(dlj);

        peer.close();
        listen.close();
        waitFor(() -> !dlj.getConnectStatus());
        // The listener is rebound to the same port so dlj's retry finds it.
        listen = listen(listen.getLocalPort());
        peer = listen.accept();
        waitFor(dlj::getConnectStatus);
        // The first group must be shutting down. The main client must still be connected with no
        // extra "00" message, so the drop touched dlj alone.
        assertTrue("the dropped connection's threads are released", first.isShuttingDown());
        assertTrue(NettyClient.getInstance().getConnectStatus());
        assertEquals(auths, server.count(DCD, "00", 1));

        // Stops dlj's retries before closing, so it does not reconnect after the test.
        dlj.setReconnectNum(0);
        peer.close();
        listen.close();
    }

    /**
     * Address reuse is enabled before bind so a port can be bound again right after its previous
     * socket closes. Port 0 picks a free port.
     */
    private static ServerSocket listen(int port) throws java.io.IOException {
        ServerSocket listen = new ServerSocket();
        listen.setReuseAddress(true);
        listen.bind(new java.net.InetSocketAddress("127.0.0.1", port));
        return listen;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms for up to 500 tries, about 5 s, then asserts once more so a timeout
        // fails with a message.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void dataCommandsChangeTablesFilesAndSettings() throws Exception {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();

        DepartmentSession departments = new DepartmentSession(db);
        // Command 10 with op 1 adds a department and op 2 deletes one by did, so only D2 remains.
        assertEquals(1, mrs("10", "{op:1,did:'D1',dtp:1,dna:'一班'}"));
        assertEquals(1, mrs("10", "{op:1,did:'D2',dtp:1,dna:'二班'}"));
        assertEquals(1, mrs("10", "{op:2,did:'D1'}"));
        assertNull(departments.queryDepartmentName("D1"));
        assertEquals("二班", departments.queryDepartmentName("D2"));

        CheckInSession checkIns = new CheckInSession(db);
        // sid can list several comma-separated ids. s1 and s2 are added for R1, s1 is removed, and
        // op 7 returns 9.
        assertEquals(1, mrs("13", "{op:1,sid:'s1,s2',did:'R1',rcode:'c1'}"));
        assertEquals(1, mrs("13", "{op:2,sid:'s1',did:'R1'}"));
        List<CheckIn> left = checkIns.queryByDorm("R1");
        assertEquals(1, left.size());
        assertEquals("s2", left.get(0).getSid());
        assertEquals(9, mrs("13", "{op:7,sid:'s3',did:'R1'}"));

        TimeZoneSession zones = new TimeZoneSession(db);
        // Seven semicolon-separated day segments, the first holding two comma-separated periods.
        String week = "07301200,--------;07301200;07301200;07301200;07301200;07301200;07301200";
        // Zone 3 is stored with an empty tz_out and zone 4 with both strings. op 2 deletes zone 3,
        // and zone 4's tz_out reads back unchanged.
        assertEquals(1, mrs("31", "{op:1,tz_inx:3,tz_in:'" + week + "',tz_out:''}"));
        assertEquals(1, mrs("31", "{op:1,tz_inx:4,tz_in:'" + week + "',tz_out:'" + week + "'}"));
        assertEquals(1, mrs("31", "{op:2,tz_inx:3}"));
        assertNull(zones.queryById("3"));
        assertEquals(week, zones.queryById("4").getTz_out());

        GroupSession groups = new GroupSession(db);
        assertEquals(1, mrs("32", "{op:1,gcode:'G1',gtype:1,guser:'u1',tz_inx:4}"));
        assertEquals(1, mrs("32", "{op:1,gcode:'G2',gtype:1,guser:'u2',tz_inx:4}"));
        // op 2 removes G1 by gcode and guser, while G2 keeps tz_inx 4. op 5 returns 9 and stores
        // nothing.
        assertEquals(1, mrs("32", "{op:2,gcode:'G1',guser:'u1'}"));
        assertNull(groups.queryByGUser("u1", "1"));
        assertEquals(4, groups.queryByGUser("u2", "1").getTz_inx());
        assertEquals(9, mrs("32", "{op:5,gcode:'G3',gtype:1,guser:'u3'}"));
        assertNull(groups.queryByGUser("u3", "1"));

        // Command 03 saves name and alias in ApplicationConfiguration under school_name and
        // school_alias.
        assertEquals(1, mrs("03", "{name:'第一中学',alias:'一中'}"));
        assertEquals("第一中学", ApplicationConfiguration.getInstance().readProperty("school_name", ""));
        assertEquals("一中", ApplicationConfiguration.getInstance().readProperty("school_alias", ""));
        // inner msq differs from the outer one: refused, nothing saved
        assertEquals(6, mrs("03", "{msq:1,name:'坏',alias:'坏'}"));
        assertEquals("第一中学", ApplicationConfiguration.getInstance().readProperty("school_name", ""));

        // conf is parsed into DeviceConfig.txt and prv is written verbatim to PrivateConfig.txt.
        // mode WST sets work_model to AttendanceType.WST's op.
        assertEquals(1, mrs("08", "{type:'1',mode:'WST',conf:'{\"cid\":\"C1\",\"rid\":\"R1\"}',prv:'{\"k\":1}'}"));
        assertEquals("C1", new JSONObject(FileUtils.read(context, "DeviceConfig.txt")).getString("cid"));
        assertEquals("{\"k\":1}", FileUtils.read(context, "PrivateConfig.txt"));
        assertEquals(AttendanceType.WST.getOp(), AccessSharedPreferences.getInstance().readProperty("work_model", 0));

        // Command 30 writes the days string unchanged to holiday.txt.
        assertEquals(1, mrs("30", "{days:'20260501,20261001'}"));
        assertEquals("20260501,20261001", FileUtils.read(context, "holiday.txt"));
    }

    @Test
    public void controlCommandsReplyBroadcastAndReset() throws Exception {
        final List<Intent> notices = new ArrayList<>();
        // Collects every ACTION_COMMAND broadcast. Robolectric delivers them on the main looper,
        // so the loop below idles it.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                notices.add(intent);
            }
        }, new IntentFilter(BroadcastUtil.ACTION_COMMAND));

        // Commands 02, 41 and 79 each reply with mrs 1.
        assertEquals(1, mrs("02", "{app_type:'1',ver_code:'12',ver_name:'1.0.12',path:'/wst.apk',md5:'00',urgent:'0'}"));
        assertEquals(1, mrs("41", "{uid:'u1'}"));
        assertEquals(1, mrs("79", "{op:'add',dt:'f4',did:'',cid:'c1',content:'通知'}"));
        // 40 is the platform's answer to a statistics request: no reply, a notice with its res
        server.push(DCD, "40", new JSONObject("{res:1,msg:'ok'}"));
        Intent stat = null;
        // Up to 500 rounds of idling the main looper, scanning for a notice whose KEY_CMD is 40,
        // and sleeping 10 ms. KEY then carries res.
        for (int i = 0; i < 500 && stat == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent n : notices) if ("40".equals(n.getStringExtra(BroadcastUtil.KEY_CMD))) stat = n;
            Thread.sleep(10);
        }
        assertEquals(1, stat.getIntExtra(BroadcastUtil.KEY, 0));

        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // D9 is inserted directly so the "09" commands show which reset keeps the data.
        Department department = Department.parse(new JSONObject("{did:'D9',dtp:1,dna:'九班'}"));
        assertTrue(new DepartmentSession(db).insert(department));
        int auths = server.count(DCD, "00", 1);
        // op 0 makes the device authenticate again but keeps D9.
        assertEquals(1, mrs("09", "{op:0}"));
        assertTrue(server.awaitCount(DCD, "00", 1, auths + 1, WAIT));
        assertEquals("九班", new DepartmentSession(db).queryDepartmentName("D9"));
        // op 1 also brings a new authentication, and afterwards D9 is gone, read through a newly
        // fetched writable database.
        assertEquals(1, mrs("09", "{op:1}"));
        assertTrue(server.awaitCount(DCD, "00", 1, auths + 2, WAIT));
        assertNull(new DepartmentSession(DatabaseHelper.getInstance().getWritableDatabase()).queryDepartmentName("D9"));
        // has_login is set to true first, so op 2's reset is seen turning it to false after
        // another authentication.
        AccessSharedPreferences.getInstance().saveProperty("has_login", true);
        assertEquals(1, mrs("09", "{op:2}"));
        assertTrue(server.awaitCount(DCD, "00", 1, auths + 3, WAIT));
        assertEquals(false, AccessSharedPreferences.getInstance().readProperty("has_login", true));
    }
}
