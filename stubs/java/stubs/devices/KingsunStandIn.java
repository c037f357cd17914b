/*
 * Stand-in for the vendor Kingsun system service (android.app.kingsun.IKingsunSmartAPI) behind
 * android.app.kingsun.KingsunSmartAPI. A run hands it to new KingsunSmartAPI(context, standIn)
 * or registers it as a binder service named "Kingsun". It keeps GPIO values, status bar, gate,
 * sleep and daemon settings, records what is written to the com port, light and grade commands,
 * su commands and installs, and delivers the hex strings a run passes to receive(hex) to the
 * listener set with setOnReadListener while the com port is open. CPU serial and system version
 * come from the public fields a run fills.
 */
package stubs.devices;

import android.app.kingsun.IKingsunListener;
import android.app.kingsun.IKingsunSmartAPI;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KingsunStandIn extends IKingsunSmartAPI.Stub {

    public String cpuSerial = "";
    public String systemVersion = "";

    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    /** Hex strings sent to the com port (sendComPort bytes are recorded as hex too). */
    public final List<String> comWritten = Collections.synchronizedList(new ArrayList<>());
    public final Map<Integer, Integer> gpio = Collections.synchronizedMap(new HashMap<>());
    public final Map<String, Boolean> daemons = Collections.synchronizedMap(new HashMap<>());
    public volatile boolean statusBar = true, gateOpen, sleeping, comOpen;
    public volatile int sleepTime;

    private volatile IKingsunListener listener;

    /** Delivers data read from the com port to the listener; false if nobody receives it. */
    public boolean receive(String hex) throws RemoteException {
        IKingsunListener l = listener;
        if (!comOpen || l == null) {
            return false;
        }
        l.onReadData(hex);
        return true;
    }

    @Override public boolean installApk(String filename) { calls.add("install:" + filename); return new File(filename).isFile(); }
    @Override public void setDaemonProcess(String packagename, boolean enable) { daemons.put(packagename, enable); }
    @Override public void stopSleep() { sleeping = false; }
    @Override public void startSleep() { sleeping = true; }
    @Override public boolean execSuCmd(String cmd) { calls.add("su:" + cmd); return true; }
    @Override public boolean setStatusBar(boolean enable) { statusBar = enable; return true; }
    @Override public boolean setGpioState(int g, int value) { gpio.put(g, value); return true; }
    @Override public int getGpioState(int g) { Integer v = gpio.get(g); return v == null ? -1 : v; }
    @Override public String getCpuSerial() { return cpuSerial; }
    @Override public boolean openComPort() { comOpen = true; return true; }
    @Override public boolean closeComPort() { comOpen = false; return true; }
    @Override public void writeComPort(String hexstr) { comWritten.add(hexstr); }
    @Override public void sendComPort(byte[] buffer) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buffer) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        comWritten.add(sb.toString());
    }
    @Override public void controlLight(String hexstr) { calls.add("light:" + hexstr); }
    @Override public void setDistanceGrade(String str) { calls.add("distance:" + str); }
    @Override public void setLinghtGrade(String hexstr) { calls.add("lightGrade:" + hexstr); }
    @Override public void setOnReadListener(IKingsunListener l) { listener = l; }
    @Override public void setSleepTime(int second) { sleepTime = second; }
    @Override public void setGateState(boolean state) { gateOpen = state; }
    @Override public String getSystemVersion() { return systemVersion; }
    @Override public void updateSystem(String imgfile) { calls.add("update:" + imgfile); }
}
