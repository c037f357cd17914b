/*
 * Drives MyDevSDK configured as GT_10M, then the standalone Wiegand, JS and SYD card readers.
 * SerialPort.feed and Wiegand.feed push raw input, and each reader reports decoded card numbers to
 * a listener that appends them to the cards queue. The test reads results in order with nextCard.
 * Relay, LED and serial output are checked through the relay file, the gt call log and
 * SerialPort.written.
 */
package com.quarelor.comm.presenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalnetor.edu.mj.utils.cardreader.AutoCmd;
import com.quarelor.comm.BaseAppContext;
import com.quarelor.comm.constant.DeviceType;
import com.quarelor.comm.presenter.devsdk.card.JSReadRunnable;
import com.quarelor.comm.presenter.devsdk.card.SYDReadRunnable;
import com.quarelor.comm.presenter.devsdk.card.SimpleCardReadRunnable;
import com.quarelor.comm.presenter.devsdk.card.WeiGenReadRunnable;
import com.quarelor.comm.utils.AccessSharedPreferences;
import com.ys.wiegand.Wiegand;

import android_serialport_api.SerialPort;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.devices.GtManagerStandIn;

/** The device SDK (GT_10M) and the card readers, fed through the serial and Wiegand stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MyDevSDKTest {

    private final BlockingQueue<String> cards = new LinkedBlockingQueue<>();

    private String nextCard() throws InterruptedException {
        // Waits up to 3 s and returns null on timeout, so a missing card fails the assertion
        // instead of hanging the test.
        return cards.poll(3, TimeUnit.SECONDS);
    }

    /**
     * Builds a zeroed frame of the given length with 0x02 first and the card in bytes 7 to 10,
     * high byte first. For 0x00BC614E those bytes are 00 BC 61 4E, and bits above 32 are dropped
     * by the casts.
     */
    private static byte[] frame(int length, long card) {
        byte[] f = new byte[length];
        f[0] = 0x02;
        f[7] = (byte) (card >> 24);
        f[8] = (byte) (card >> 16);
        f[9] = (byte) (card >> 8);
        f[10] = (byte) card;
        return f;
    }

    @Test
    public void gt10mDrivesRelayLedAndSerialReader() throws Exception {
        GtManagerStandIn gt = new GtManagerStandIn();
        gt.deviceSN = "GT10M-0001";
        Shadow.<ShadowContextImpl>extract(BaseAppContext.getInstance().getBaseContext()).setSystemService("gt_manager", gt);
        File relay = File.createTempFile("relay", ".value");
        // openGpio and closeGpio write the relay state into the file named by relay.node, which
        // the test reads back as "1" and "0".
        System.setProperty("relay.node", relay.getPath());
        AccessSharedPreferences.getInstance().saveProperty("device_model", DeviceType.GT_10M.getType());

        // written returns every byte sent to the port in this JVM, so only the bytes after this
        // count belong to this test.
        int before = SerialPort.written("/dev/ttyS1").length;   // earlier tests in this JVM may have opened it
        MyDevSDK sdk = new MyDevSDK();
        sdk.setOnCardReadingListener(cards::add);
        assertEquals("GT10M-0001", sdk.getSn());
        assertEquals(0x7F, gt.getScheduleRebootDayMask());

        sdk.openGpio();
        assertEquals("1", new String(Files.readAllBytes(relay.toPath())));
        sdk.closeGpio();
        assertEquals("0", new String(Files.readAllBytes(relay.toPath())));

        sdk.lightControl(true, 0);
        sdk.lightControl(false, 0);
        // The LED calls reach gt asynchronously, so the test polls up to 3 s for both before
        // checking their order.
        long end = System.currentTimeMillis() + 3000;
        while (gt.calls.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("[led:0=1, led:0=0]", gt.calls.toString());

        // the reader sends its start command, then each frame of up to 4 bytes is a card, low byte first
        SerialPort.feed("/dev/ttyS1", new byte[]{0x78, 0x56, 0x34, 0x12});
        SerialPort.feed("/dev/ttyS1", new byte[]{0x01, 0x02, 0x03, 0x04, 0x05});
        SerialPort.feed("/dev/ttyS1", new byte[]{(byte) 0xFF, 0x00});
        // The bytes 78 56 34 12 read low byte first give 0x12345678 = 305419896, and FF 00 gives
        // 255. The five-byte frame exceeds 4 bytes and yields no card.
        assertEquals("305419896", nextCard());
        assertEquals("255", nextCard());
        // The only bytes written since before must be the reader's start command.
        assertArrayEquals(new byte[]{(byte) 0xAA, (byte) 0xBB, 0x06, 0x00, 0x00, 0x00, 0x01, 0x06, 0x03, 0x04},
                java.util.Arrays.copyOfRange(SerialPort.written("/dev/ttyS1"), before, SerialPort.written("/dev/ttyS1").length));
        assertEquals(9600, SerialPort.baudrate("/dev/ttyS1"));
        sdk.closeSerialPort();
    }

    @Test
    public void wiegandJsAndSydReadersReportTenDigitCards() throws Exception {
        // Wiegand values are padded to ten digits, so 123456 becomes 0000123456 and 4294967295,
        // the largest 32-bit unsigned value, fills all ten.
        SimpleCardReadRunnable wg = new WeiGenReadRunnable("/dev/wiegand", 0);
        wg.setOnCardReadingListener(cards::add);
        wg.openSerialPort();
        Wiegand.feed(123456L);
        Wiegand.feed(4294967295L);
        assertEquals("0000123456", nextCard());
        assertEquals("4294967295", nextCard());
        wg.closeSerialPort();

        // JS frames are 12 bytes, SYD frames 13; bytes 7..10 hold the card, high byte first
        SimpleCardReadRunnable js = new JSReadRunnable("/dev/ttyS3", 9600);
        js.setOnCardReadingListener(cards::add);
        js.openSerialPort();
        // JS takes only 12-byte frames: the 13-byte 777 frame is dropped, and 0x00BC614E =
        // 12345678 is reported as 0012345678.
        SerialPort.feed("/dev/ttyS3", frame(12, 0x00BC614EL));
        SerialPort.feed("/dev/ttyS3", frame(13, 777L));
        SerialPort.feed("/dev/ttyS3", frame(12, 0xFFFFFFFFL));
        assertEquals("0012345678", nextCard());
        assertEquals("4294967295", nextCard());
        js.closeSerialPort();

        SimpleCardReadRunnable syd = new SYDReadRunnable("/dev/ttyS4", 9600);
        syd.setOnCardReadingListener(cards::add);
        syd.openSerialPort();
        // SYD takes only 13-byte frames. 0x80000000 coming out as 2147483648 shows that the top
        // bit is not read as a sign.
        SerialPort.feed("/dev/ttyS4", frame(12, 777L));
        SerialPort.feed("/dev/ttyS4", frame(13, 42L));
        SerialPort.feed("/dev/ttyS4", frame(13, 0x80000000L));
        assertEquals("0000000042", nextCard());
        assertEquals("2147483648", nextCard());
        syd.closeSerialPort();
        // An empty queue after 200 ms shows that neither dropped frame produced a card late.
        assertNull(cards.poll(200, TimeUnit.MILLISECONDS));

        // reader command frame: length, type, command, info length, info, inverted XOR, ETX
        assertArrayEquals(new byte[]{0x0F, 0x01, 0x47, 0x09, 0x01, 0x04, 0x60, 0x00, 0x00, 0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x25, 0x03},
                new AutoCmd().toByteArray());
    }
}
