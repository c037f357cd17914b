package android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * "XH_service" 系统服务接口，XHApiManager 经 ServiceManager 取得
 */
public interface IXHManager extends IInterface {

    void XHServiceInit() throws RemoteException;

    void XHShutDown() throws RemoteException;

    void XHSetPowerOffOnTime(String offTime, String onTime, boolean enable) throws RemoteException;

    void XHWatchDogEnable(boolean enable) throws RemoteException;

    void XHWatchDogFeed() throws RemoteException;

    void XHReboot() throws RemoteException;

    void XHSleepOrResume(boolean sleep) throws RemoteException;

    void XHOpenOrCloseLCD(boolean open) throws RemoteException;

    void XHInstallOnBackground(String apkPath, String label) throws RemoteException;

    void XHUninstallOnBackground(String apkLabel) throws RemoteException;

    int XHReadGpioValue(int gpioNum) throws RemoteException;

    void XHSetGpioValue(int gpioNum, int value) throws RemoteException;

    void XHShowOrHideStatusBar(boolean show) throws RemoteException;

    void XHAudioOpenOrClose(boolean open, int volume) throws RemoteException;

    void XHEthernetStaticIp(String ip, String mask, String gw, String dns1, String dns2) throws RemoteException;

    void XHEthernetDhcpIp() throws RemoteException;

    void XHEthernetEnable(boolean enable) throws RemoteException;

    boolean XHEthernetState() throws RemoteException;

    int XHEthernetDhcpOrStatic() throws RemoteException;

    String XHEthernetGetIP() throws RemoteException;

    String XHEthernetGetMask() throws RemoteException;

    String XHEthernetGetway() throws RemoteException;

    String XHEthernetGetDSN1() throws RemoteException;

    String XHEthernetGetDSN2() throws RemoteException;

    String XHEthernetGetMac() throws RemoteException;

    String XHGetAppPasswd() throws RemoteException;

    abstract class Stub extends Binder implements IXHManager {
        public static final String DESCRIPTOR = "android.app.IXHManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * 同进程的服务直接返回其本身，取不到时返回 null
         */
        public static IXHManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return iin instanceof IXHManager ? (IXHManager) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
