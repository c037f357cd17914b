/*
 * Stand-in for the RPMB binder service (app.syravio.RpmbService) of the secure storage. It is a
 * local Binder a run hands to new RpmbService.Stub.Proxy(standIn): onTransact reads the requests
 * in the order the Proxy writes them (code 1 exchange, 2 readBlock, 3 writeBlock, 4 setKey) and
 * answers in the reply parcel. Blocks are kept in memory (a block never written reads as zeros of
 * the requested length); the key and every exchange request are recorded, and an exchange answers
 * with the next reply a run queued in exchangeReplies, else with the request itself.
 */
package stubs.devices;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import app.syravio.RpmbService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RpmbStandIn extends RpmbService.Stub {

    public final Map<Integer, byte[]> blocks = new ConcurrentHashMap<>();
    public final List<String> exchanges = Collections.synchronizedList(new ArrayList<>());
    public final ConcurrentLinkedQueue<byte[]> exchangeReplies = new ConcurrentLinkedQueue<>();
    public volatile byte[] key;

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code < 1 || code > 4) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == 4) {
            setKey(data.createByteArray());
            reply.writeNoException();
            return true;
        }
        int i = data.readInt();
        int i2 = code == 1 ? data.readInt() : 0;
        byte[] bytes = data.createByteArray();
        if (code == 1) {
            exchange(i, i2, bytes);
        } else if (code == 2) {
            readBlock(i, bytes);
        } else {
            writeBlock(i, bytes);
        }
        reply.writeNoException();
        if (code != 3) {
            reply.writeByteArray(bytes);
        }
        return true;
    }

    @Override
    public void exchange(int i, int i2, byte[] bArr) {
        exchanges.add(i + ":" + i2 + ":" + Arrays.toString(bArr));
        byte[] answer = exchangeReplies.poll();
        if (answer != null) {
            System.arraycopy(answer, 0, bArr, 0, Math.min(answer.length, bArr.length));
        }
    }

    @Override
    public void readBlock(int i, byte[] bArr) {
        byte[] stored = blocks.get(i);
        Arrays.fill(bArr, (byte) 0);
        if (stored != null) {
            System.arraycopy(stored, 0, bArr, 0, Math.min(stored.length, bArr.length));
        }
    }

    @Override
    public void setKey(byte[] bArr) {
        key = bArr.clone();
    }

    @Override
    public void writeBlock(int i, byte[] bArr) {
        blocks.put(i, bArr.clone());
    }
}
