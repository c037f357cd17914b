package android.app.kingsun;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Kingsun 服务回送串口数据的回调接口，KingsunListenerCallback 实现它
 */
public interface IKingsunListener extends IInterface {

    void onReadData(String hexstr) throws RemoteException;

    abstract class Stub extends Binder implements IKingsunListener {
        public static final String DESCRIPTOR = "android.app.kingsun.IKingsunListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
