/*
 * Sends one voice and one photo UDPCommand through UDPSender to a loopback listener, then parses
 * each datagram back with UDPCommand.parse. Each command's signature is checked with KEY through
 * isLegal, and its payload is unpacked with release. The test then shows that isLegal fails for a
 * different key and for altered data.
 */
package com.quarelor.comm.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarelor.comm.net.UDPSender;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Voice and photo commands go out to the group that UDPSender.setGroup names (here this
 * machine, not the code's multicast address), signed; a tampered one fails.
 */
@RunWith(RobolectricTestRunner.class)
public class UDPCommandTest {
    private static final String KEY = "k-2024";

    @Test
    public void voiceAndPhotoReachTheGroupSignedAndTamperingFails() throws Exception {
        // The listener is bound to a free loopback port, and the 5 s timeout makes a lost datagram
        // throw instead of blocking forever.
        try (DatagramSocket listener = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            listener.setSoTimeout(5000);
            UDPSender.getInstance().setGroup("127.0.0.1", listener.getLocalPort());

            UDPSender.getInstance().send(new UDPCommand(UDPCommand.COMMAND_VOICE,
                    new UDPVoice(UDPVoice.TYPE_TEXT, 20240301083000L, "请进", "D1_AABBCC", 1).toJSONObject().toString(), KEY));
            UDPSender.getInstance().send(new UDPCommand(UDPCommand.COMMAND_PHOTO,
                    new UDPPhoto(1, 5, 3, "org-7", "2024-03-01 08:00:00", "D1").toJSONObject().toString(), KEY));

            // Commands are keyed by name, so arrival order does not matter and the loop ends once
            // both kinds have arrived.
            Map<String, UDPCommand> got = new HashMap<>();
            while (got.size() < 2) {
                // A datagram longer than 4096 bytes would be cut off and fail to parse.
                DatagramPacket p = new DatagramPacket(new byte[4096], 4096);
                listener.receive(p);
                UDPCommand c = UDPCommand.parse(new JSONObject(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8)));
                got.put(c.getCmd(), c);
            }

            UDPCommand voiceCmd = got.get(UDPCommand.COMMAND_VOICE);
            assertTrue(voiceCmd.isLegal(KEY));
            UDPVoice voice = new UDPVoice();
            assertTrue(voiceCmd.release(voice));
            assertEquals("请进", voice.getV());
            assertTrue(voice.isPub());

            UDPCommand photoCmd = got.get(UDPCommand.COMMAND_PHOTO);
            assertTrue(photoCmd.isLegal(KEY));
            UDPPhoto photo = new UDPPhoto();
            assertTrue(photoCmd.release(photo));
            assertEquals("org-7", photo.getUid());
            assertEquals(1, photo.getT());

            assertFalse("wrong key", photoCmd.isLegal("other"));
            // Rewriting "t":1 to "t":2 changes the signed data, so the same key must no longer
            // validate it.
            photoCmd.setData(photoCmd.getData().replace("\"t\":1", "\"t\":2"));
            assertFalse("tampered data", photoCmd.isLegal(KEY));
        }
    }
}
