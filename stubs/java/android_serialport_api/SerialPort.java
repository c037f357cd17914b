/*
 * Stand-in for the serial port library (android_serialport_api.SerialPort), which ships only as
 * native Android code. Each device path is a channel held in memory: a run feeds the bytes the
 * device would send with SerialPort.feed(path, bytes), each feed arriving as one read, and reads
 * what the app wrote to the port with SerialPort.written(path). close() ends a pending read.
 */
package android_serialport_api;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class SerialPort {

    private static final byte[] CLOSED = new byte[0];
    private static final Map<String, Channel> CHANNELS = new ConcurrentHashMap<>();

    private static class Channel {
        final BlockingQueue<byte[]> incoming = new LinkedBlockingQueue<>();
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        volatile int baudrate;
    }

    private static Channel channel(String path) {
        return CHANNELS.computeIfAbsent(new File(path).getAbsolutePath(), p -> new Channel());
    }

    /** Queues bytes that the device at path sends; one read returns one feed. */
    public static void feed(String path, byte[] bytes) {
        channel(path).incoming.add(bytes.clone());
    }

    /** Everything the app has written to the port at path so far. */
    public static byte[] written(String path) {
        Channel c = channel(path);
        synchronized (c.written) {
            return c.written.toByteArray();
        }
    }

    /** Baud rate the port at path was last opened with, 0 if never. */
    public static int baudrate(String path) {
        return channel(path).baudrate;
    }

    private final Channel mChannel;
    private volatile boolean mClosed;

    public SerialPort(File device, int baudrate, int flags) throws SecurityException, IOException {
        mChannel = channel(device.getPath());
        mChannel.baudrate = baudrate;
    }

    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                if (mClosed) {
                    return -1;
                }
                byte[] chunk;
                try {
                    chunk = mChannel.incoming.take();
                } catch (InterruptedException e) {
                    throw new InterruptedIOException("serial read interrupted");
                }
                if (chunk == CLOSED || mClosed) {
                    return -1;
                }
                int n = Math.min(len, chunk.length);
                System.arraycopy(chunk, 0, b, off, n);
                return n;
            }
        };
    }

    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                if (mClosed) {
                    throw new IOException("serial port closed");
                }
                synchronized (mChannel.written) {
                    mChannel.written.write(b, off, len);
                }
            }
        };
    }

    public void close() {
        mClosed = true;
        mChannel.incoming.add(CLOSED);
    }
}
