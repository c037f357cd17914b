/*
 * Calls the default uncaught-exception handler the application installs, with the platform server
 * answering on a local address. It then checks that the crash log folder ends empty and that
 * exactly one c81 upload brings a non-empty zip containing a crash_ entry. It also checks that an
 * alarm restarting MainActivity is set. A second crash, thrown on a new thread, must set the alarm
 * again, so the handler still works after its first run.
 */
package com.quarelor.accessCtrl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Environment;

import com.quarelor.accessCtrl.activity.MainActivity;
import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.net.ServerClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.server.PlatformRequests;
import stubs.server.PlatformServer;

/**
 * An uncaught exception is written to the crash folder, zipped, uploaded (c81) and the
 * restart of MainActivity is scheduled, at each crash.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @BeforeClass
    public static void onlyThisApp() {
        // each earlier test's application installed its own handler in this JVM
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void crashIsZippedUploadedAndEachCrashSchedulesRestart() throws Exception {
        PlatformServer platform = new PlatformServer(0, 0);
        File folder = Files.createTempDirectory("platform").toFile();
        PlatformRequests requests = new PlatformRequests("psw", folder);
        // Every path goes to requests, which records each call and stores uploaded files under the
        // temp folder.
        platform.http().createContext("/", requests);
        // Points ServerClient at this server, so the crash upload reaches requests.
        ServerClient.setServerAddress(platform.address());
        try {
            // Called directly on the test thread, so the handler's logging runs before the
            // assertions; only the upload is waited for.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

            Context app = BaseAppContext.getInstance();
            File logs = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/crash/log");
            // The log folder is empty once its files have been zipped.
            assertEquals(0, logs.list().length);
            File[] zip = new File[1];
            // The upload may finish on another thread, so await polls until a non-empty zip shows
            // up.
            AppJobsTest.await(() -> (zip[0] = uploadedZip(requests.uploadFolder())) != null);
            assertEquals(1, requests.received("/pub/protocol/c81").size());
            assertEquals("9", zip[0].getParentFile().getName());
            // ISO-8859-1 maps each byte to one char, so the zip's stored entry name can be
            // searched as text.
            assertTrue(new String(Files.readAllBytes(zip[0].toPath()), "ISO-8859-1").contains("crash_"));

            AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
            assertRestartScheduled(alarms);

            // the second crash, on another thread, finds the first one's crash_time
            Thread second = new Thread(() -> {
                throw new IllegalStateException("again");
            });
            second.start();
            second.join();
            assertRestartScheduled(alarms);
        } finally {
            platform.stop();
        }
    }

    /** Checks that the restart of MainActivity is scheduled, then takes it off the schedule. */
    private static void assertRestartScheduled(AlarmManager alarms) {
        // Reads the next scheduled alarm and cancels it afterwards, so the second crash's check
        // sees a newly set alarm rather than this one.
        android.app.PendingIntent restart = shadowOf(alarms).getNextScheduledAlarm().operation;
        assertEquals(MainActivity.class.getName(), shadowOf(restart).getSavedIntent().getComponent().getClassName());
        alarms.cancel(restart);
    }

    /**
     * Walks the whole upload tree and returns the first non-empty .zip. It returns null when none
     * exists yet or the walk fails, which keeps await polling; empty files are skipped so a zip
     * still being written is not taken.
     */
    private static File uploadedZip(File folder) {
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(folder.toPath())) {
            return files.filter(p -> p.toString().endsWith(".zip")).map(java.nio.file.Path::toFile)
                    .filter(f -> f.length() > 0).findFirst().orElse(null);
        } catch (java.io.IOException e) {
            return null;
        }
    }
}
