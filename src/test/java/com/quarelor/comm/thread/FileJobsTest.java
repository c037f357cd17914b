/*
 * Runs file jobs directly on the test thread against a fresh PlatformFixture: batch downloads with
 * DownloadThread, photo pruning with ClearFileThread, and log writing, packing and upload through
 * LogUtils and UploadLogFileRequest, plus SavePictureRunnable. Log lines are written by a separate
 * writer thread, so log checks poll the folder with contains. writers counts threads inside
 * saveLog to confirm that a paused upload does not start a second writer.
 */
package com.quarelor.comm.thread;

import static com.quarelor.comm.net.request.PlatformFixture.DCODE;
import static com.quarelor.comm.net.request.PlatformFixture.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.quarelor.comm.entity.DownloadBean;
import com.quarelor.comm.net.ServerClient;
import com.quarelor.comm.net.request.PlatformFixture;
import com.quarelor.comm.net.request.UploadLogFileRequest;
import com.quarelor.comm.utils.DateUtils;
import com.quarelor.comm.utils.LogUtils;
import com.quarelor.comm.utils.SavePictureRunnable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Batch download, photo pruning, log writing, zipping and upload. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PlatformFixture platform;

    @Before
    public void setUp() throws Exception {
        platform = new PlatformFixture(tmp.newFolder());
    }

    @After
    public void tearDown() throws Exception {
        platform.stop();
    }

    @Test
    public void batchDownloadSkipsANullEntryAndFinishesOnce() throws Exception {
        String base = "https://" + platform.server.address();
        // serve returns the path the file is served at, which is appended to the server's https
        // base.
        String a = platform.requests.serve("photos/a.jpg", new byte[]{1, 2});
        String b = platform.requests.serve("photos/b.jpg", new byte[]{3});
        File dir = new File(platform.root, "face");
        int[] finished = {0};
        // The callback increments finished, which must end at 1 for the whole batch of three
        // entries.
        DownloadThread thread = new DownloadThread(() -> finished[0]++);
        thread.add(new DownloadBean(base + a, new File(dir, "a.jpg").getPath()));
        // The null entry sits between two real ones, so skipping it must not stop b from
        // downloading.
        thread.add(null);
        thread.add(new DownloadBean(base + b, new File(dir, "b.jpg").getPath()));

        // Calling run directly executes the whole batch before the next line.
        thread.run(); // the task ThreadPoolManager would run: downloads are blocking

        assertArrayEquals(new byte[]{1, 2}, Files.readAllBytes(new File(dir, "a.jpg").toPath()));
        assertArrayEquals(new byte[]{3}, Files.readAllBytes(new File(dir, "b.jpg").toPath()));
        assertFalse(new File(dir, "temp").exists());
        assertEquals(1, finished[0]);
        assertFalse(thread.isRunning());
    }

    @Test
    public void oldestPhotosArePrunedDownToTheLimit() throws Exception {
        File photos = new File(platform.root, "attendance");
        photos.mkdirs();
        // Zero-padded names make name order match creation order; of the 10003 files, the test
        // expects 00000 to 00002 to go and 00003 to stay.
        for (int i = 0; i < 10003; i++) {
            new File(photos, String.format("%05d.jpg", i)).createNewFile();
        }

        new ClearFileThread().run();

        assertEquals(10000, photos.list().length);
        assertFalse(new File(photos, "00002.jpg").exists());
        assertTrue(new File(photos, "00003.jpg").exists());
    }

    @Test
    public void logsAreWrittenZippedAndUploaded() throws Exception {
        // a fresh LogUtils, as in a newly started app (its writer opens this run's storage)
        Field instance = LogUtils.class.getDeclaredField("LOG_UTILS");
        instance.setAccessible(true);
        // Clearing the static LOG_UTILS field makes the next use build a new LogUtils.
        instance.set(null, null);
        File log = new File(Environment.getExternalStorageDirectory(), "log");

        LogUtils.logI("FileJobsTest", "marker-42");
        await("log line", () -> contains(log.listFiles(), "marker-42"));
        for (int i = 0; i < 1000; i++) { // 500 lines a second for two seconds
            LogUtils.logI("FileJobsTest", "busy-" + i);
            Thread.sleep(2);
        }
        await("the last of a busy spell", () -> contains(log.listFiles(), "busy-999"));

        // A directory at the name the test expects the package to take makes packing fail, so
        // packageLogFile returns null and the logs stay.
        File blocked = new File(Environment.getExternalStorageDirectory(), DateUtils.getFullDateString(System.currentTimeMillis()) + "000001.zip");
        assertTrue(blocked.mkdirs());
        assertNull(LogUtils.getInstance().packageLogFile());
        assertTrue("logs kept when they cannot be packed", contains(log.listFiles(), "marker-42"));
        assertTrue(blocked.delete());

        ServerClient.getInstance().uploadPublicRequest(new UploadLogFileRequest());

        // The upload above is blocking, and c81 stores log packages under DCODE/9, so exactly one
        // file is expected there now.
        File[] stored = new File(platform.requests.uploadFolder(), DCODE + "/9").listFiles();
        assertNotNull("c81 got the package", stored);
        assertEquals(1, stored.length);
        String text = "";
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(stored[0].toPath()))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // Text from every zip entry is concatenated, so the marker is found whichever
                // entry holds it.
                text += new String(zip.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        assertTrue(text.contains("marker-42"));
        assertFalse("log folder removed after packing", log.exists());
        assertFalse("package removed after upload", new File(Environment.getExternalStorageDirectory(), stored[0].getName()).exists());

        LogUtils.logI("FileJobsTest", "marker-43");
        await("a line after packing", () -> contains(log.listFiles(), "marker-43"));
        Application app = RuntimeEnvironment.getApplication();
        // After initial with the application, new lines go under <package name>/log rather than
        // the bare log folder.
        LogUtils.getInstance().initial(app, LogUtils.LEVEL_MASK, LogUtils.LEVEL_MASK);
        LogUtils.logI("FileJobsTest", "marker-44");
        File packageLog = new File(Environment.getExternalStorageDirectory(), app.getPackageName() + "/log");
        await("a line under the package folder", () -> contains(packageLog.listFiles(), "marker-44"));

        LogUtils.logI("FileJobsTest", "marker-45");
        LogUtils.logE("FileJobsTest", "marker-46");
        LogUtils.getInstance().addAppLog("marker-47");
        await("lines before a paused upload", () -> contains(packageLog.listFiles(), "marker-47"));
        // packing's own error lines then stay off the file, so the writer waits through the pause
        LogUtils.getInstance().initial(app, LogUtils.LEVEL_MASK, LogUtils.LEVEL_I | LogUtils.LEVEL_OFF);
        // Counted before the paused upload and compared after it, so resuming must reuse the
        // existing writer rather than start another.
        int writers = writers();
        LogUtils.getInstance().startUploadLog();
        ServerClient.getInstance().uploadPublicRequest(new UploadLogFileRequest());
        // startUploadLog pauses writing around the blocking upload, and stopUploadLog resumes it,
        // after which marker-48 must still arrive.
        LogUtils.getInstance().stopUploadLog();
        assertFalse("log folder removed by the paused upload", packageLog.exists());
        LogUtils.logI("FileJobsTest", "marker-48");
        await("a line after the upload resumes writing", () -> contains(packageLog.listFiles(), "marker-48"));
        assertEquals("still one log writer", writers, writers());
    }

    private static int writers() {
        int n = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                // Every stack frame named saveLog counts once, so a thread with saveLog on its
                // stack twice would count twice.
                if (e.getMethodName().equals("saveLog")) n++;
            }
        }
        return n;
    }

    @Test
    public void aSavedPictureHoldsOneImageAndAFailedSaveReportsNoPath() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream once = new ByteArrayOutputStream();
        // A single JPEG compression at quality 100 gives the bytes the saved file must equal
        // exactly, so the file holds one image.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, once);
        String[] saved = {null, "unset"};
        File photo = new File(tmp.getRoot(), "p/1.jpg");
        new SavePictureRunnable(bitmap, photo.getPath(), path -> saved[0] = path).run();
        assertEquals(photo.getAbsolutePath(), saved[0]);
        assertArrayEquals(once.toByteArray(), Files.readAllBytes(photo.toPath()));

        // A regular file used as the parent folder makes the save fail; the callback then gets
        // null, replacing "unset".
        File notAFolder = tmp.newFile();
        new SavePictureRunnable(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888),
                new File(notAFolder, "2.jpg").getPath(), path -> saved[1] = path).run();
        assertNull(saved[1]);
    }

    private static boolean contains(File[] files, String text) {
        try {
            // A missing folder gives a null listing, treated as empty; read errors are swallowed
            // and give false, so await keeps polling.
            for (File f : files == null ? new File[0] : files) {
                if (new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains(text)) return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }
}
