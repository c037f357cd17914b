package android.app.kingsun;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Kingsun 系统服务接口，KingsunSmartAPI 的每个调用都转给它
 */
public interface IKingsunSmartAPI extends IInterface {

    boolean installApk(String filename);

    void setDaemonProcess(String packagename, boolean enable);

    void stopSleep();

    void startSleep();

    boolean execSuCmd(String cmd);

    boolean setStatusBar(boolean enable);

    boolean setGpioState(int gpio, int value);

    int getGpioState(int gpio);

    String getCpuSerial();

    boolean openComPort();

    boolean closeComPort();

    void writeComPort(String hexstr);

    void sendComPort(byte[] buffer);

    void controlLight(String hexstr);

    void setDistanceGrade(String str);

    void setLinghtGrade(String hexstr);

    void setOnReadListener(IKingsunListener listener);

    void setSleepTime(int second);

    void setGateState(boolean state);

    String getSystemVersion();

    void updateSystem(String imgfile);

    abstract class Stub extends Binder implements IKingsunSmartAPI {
        public static final String DESCRIPTOR = "android.app.kingsun.IKingsunSmartAPI";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 同进程的服务直接返回其本身，取不到时返回 null
         */
        public static IKingsunSmartAPI asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IKingsunSmartAPI ? (IKingsunSmartAPI) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
