/*
 * Binder interface for a remote service with four operations, plus a client-side Proxy that turns
 * each call into a blocking transaction. The Proxy writes the interface token and arguments into a
 * request Parcel and calls transact with a fixed code: exchange 1, readBlock 2, writeBlock 3,
 * setKey 4. It then rethrows any exception the remote side reported, and for readBlock and
 * exchange copies the reply bytes back into the caller's array. Both Parcels are recycled in
 * finally blocks.
 */
package app.syravio;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RpmbService extends IInterface {
    /**
     * The Proxy writes this token first in every request so the receiving side can check the
     * interface.
     */
    public static final String DESCRIPTOR = "com.example.iot.rpmb.IRpmbService";

    void exchange(int i, int i2, byte[] bArr) throws RemoteException;

    void readBlock(int i, byte[] bArr) throws RemoteException;

    void setKey(byte[] bArr) throws RemoteException;

    void writeBlock(int i, byte[] bArr) throws RemoteException;

    public static abstract class Stub extends Binder implements RpmbService {
        public static final int DEFAULT_CODE = 0;

        public static class Proxy implements RpmbService {
            public IBinder remote;

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void setKey(byte[] bArr) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(RpmbService.DESCRIPTOR);
                    request.writeByteArray(bArr);
                    // Flag 0 makes this a two-way call, so the reply is filled before transact
                    // returns.
                    this.remote.transact(4, request, reply, 0);
                    // Rethrows an exception the remote side wrote into the reply, before anything
                    // else is read.
                    reply.readException();
                } finally {
                    // Recycled in finally so the pooled Parcels are returned even when transact or
                    // readException throws.
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void readBlock(int i, byte[] bArr) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(RpmbService.DESCRIPTOR);
                    request.writeInt(i);
                    request.writeByteArray(bArr);
                    this.remote.transact(2, request, reply, 0);
                    reply.readException();
                    // Fills bArr in place; Parcel.readByteArray throws if the returned length
                    // differs from bArr.length, so size the array to what the service sends back.
                    reply.readByteArray(bArr);
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void writeBlock(int i, byte[] bArr) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(RpmbService.DESCRIPTOR);
                    request.writeInt(i);
                    request.writeByteArray(bArr);
                    this.remote.transact(3, request, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void exchange(int i, int i2, byte[] bArr) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(RpmbService.DESCRIPTOR);
                    request.writeInt(i);
                    // Argument order must match what the receiving side reads: i, then i2, then
                    // the array.
                    request.writeInt(i2);
                    request.writeByteArray(bArr);
                    this.remote.transact(1, request, reply, 0);
                    reply.readException();
                    reply.readByteArray(bArr);
                } finally {
                    reply.recycle();
                    request.recycle();
                }
            }
        }
    }
}
