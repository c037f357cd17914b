/*
 * Starts a local PlatformServer that knows one device, routes every path to a PlatformRequests
 * handler, and points ServerClient at it. It also saves the root folder and school id in
 * preferences and then initialises ServerClient through its asynchronous callback. Tests build one
 * fixture per case and call stop when done, and they reuse await to poll conditions while letting
 * main-looper callbacks run.
 */
package com.quarelor.comm.net.request;

import static org.junit.Assert.assertTrue;

import com.quarelor.comm.net.ServerClient;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.quarelor.comm.utils.ApplicationConfiguration;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.function.BooleanSupplier;

import stubs.server.PlatformRequests;
import stubs.server.PlatformServer;

/** Test support: the platform stand-in serving the requests, and ServerClient initialised against it. */
public class PlatformFixture {
    /**
     * Device identity shared with the tests: the server registers DCODE, DKEY and PSW, and the
     * tests expect uploads under uploadFolder/DCODE.
     */
    public static final String HID = "H100", DCODE = "D1", DKEY = "dk-1", PSW = "psw-0123", ATP = "DPAD";

    public final PlatformServer server;
    public final PlatformRequests requests;
    public final File root;

    public PlatformFixture(File folder) throws Exception {
        server = new PlatformServer(0, 0);
        server.addDevice(DCODE, DKEY, PSW);
        // PSW is also handed to the request handler, the same password the device registers with
        // and ServerClient.initial receives.
        requests = new PlatformRequests(PSW, new File(folder, "platform"));
        server.http().createContext("/", requests);
        root = new File(folder, "root");
        root.mkdirs();
        AccessSharedPreferences.getInstance().saveProperty("ROOT_PATH", root.getAbsolutePath());
        ApplicationConfiguration.getInstance().saveProperty("school_id", HID);

        ServerClient.setServerAddress(server.address());
        // Index 0 marks that the callback ran, and index 1 holds its ok flag, so a failed
        // initialisation is told apart from one that never finished.
        boolean[] result = new boolean[2];
        ServerClient.getInstance().initial(ATP, "21", HID, DCODE, DKEY, PSW, ok -> {
            result[1] = ok;
            result[0] = true;
        });
        await("ServerClient.initial", () -> result[0]);
        assertTrue("ServerClient initialised", result[1]);
        // c80 gives the resource address of this stand-in (also when initial took the saved addresses)
        await("c80", () -> ("https://" + server.address()).equals(ServerClient.getResAddr()));
    }

    public void stop() throws Exception {
        server.stop();
    }

    /** Runs the main looper and waits until cond holds (15 s at most). */
    public static void await(String what, BooleanSupplier cond) {
        // Gives a 15 s deadline, checked only between polls, so a condition that never holds fails
        // with the given name.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            // Callbacks posted to the main looper run only when it is idled here, so without this
            // step a main-thread result would never appear.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
