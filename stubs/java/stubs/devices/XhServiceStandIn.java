/*
 * Stand-in for the vendor "XH_service" system service (android.app.IXHManager) behind
 * com.android.xhapimanager.XHApiManager. A run registers it under the name "XH_service" (under
 * Robolectric: ShadowServiceManager.addBinderService("XH_service", IXHManager.class, standIn)).
 * It keeps GPIO values, the power on/off times, watchdog, LCD, status bar, audio, sleep state,
 * Ethernet settings and installed apps, records every command in calls(), and answers the
 * Ethernet MAC and the app password from the public fields a run fills.
 */
package stubs.devices;

import android.app.IXHManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XhServiceStandIn extends IXHManager.Stub {

    public String ethMac = "";
    public String appPasswd = "";

    public final List<String> calls = Collections.synchronizedList(new ArrayList<>());
    public final Map<Integer, Integer> gpio = Collections.synchronizedMap(new HashMap<>());
    public final Map<String, String> installed = Collections.synchronizedMap(new HashMap<>());
    public volatile String powerOffTime, powerOnTime;
    public volatile boolean powerOnOffEnabled, watchDog, sleeping, lcdOn = true, statusBar = true, audioOn;
    public volatile int watchDogFeeds, volume;

    private boolean ethEnabled = true, dhcp = true;
    private String ip = "", mask = "", gw = "", dns1 = "", dns2 = "";

    @Override public void XHServiceInit() { calls.add("init"); }
    @Override public void XHShutDown() { calls.add("shutdown"); }
    @Override public void XHSetPowerOffOnTime(String offTime, String onTime, boolean enable) {
        powerOffTime = offTime;
        powerOnTime = onTime;
        powerOnOffEnabled = enable;
    }
    @Override public void XHWatchDogEnable(boolean enable) { watchDog = enable; }
    @Override public void XHWatchDogFeed() { watchDogFeeds++; }
    @Override public void XHReboot() { calls.add("reboot"); }
    @Override public void XHSleepOrResume(boolean sleep) { sleeping = sleep; }
    @Override public void XHOpenOrCloseLCD(boolean open) { lcdOn = open; }
    @Override public void XHInstallOnBackground(String apkPath, String label) { installed.put(label, apkPath); }
    @Override public void XHUninstallOnBackground(String apkLabel) { installed.remove(apkLabel); }
    @Override public int XHReadGpioValue(int gpioNum) { Integer v = gpio.get(gpioNum); return v == null ? -1 : v; }
    @Override public void XHSetGpioValue(int gpioNum, int value) { gpio.put(gpioNum, value); }
    @Override public void XHShowOrHideStatusBar(boolean show) { statusBar = show; }
    @Override public void XHAudioOpenOrClose(boolean open, int vol) { audioOn = open; volume = vol; }
    @Override public void XHEthernetStaticIp(String ip, String mask, String gw, String dns1, String dns2) {
        this.ip = ip; this.mask = mask; this.gw = gw; this.dns1 = dns1; this.dns2 = dns2;
        dhcp = false;
    }
    @Override public void XHEthernetDhcpIp() { dhcp = true; }
    @Override public void XHEthernetEnable(boolean enable) { ethEnabled = enable; }
    @Override public boolean XHEthernetState() { return ethEnabled; }
    @Override public int XHEthernetDhcpOrStatic() { return dhcp ? 0 : 1; }
    @Override public String XHEthernetGetIP() { return ip; }
    @Override public String XHEthernetGetMask() { return mask; }
    @Override public String XHEthernetGetway() { return gw; }
    @Override public String XHEthernetGetDSN1() { return dns1; }
    @Override public String XHEthernetGetDSN2() { return dns2; }
    @Override public String XHEthernetGetMac() { return ethMac; }
    @Override public String XHGetAppPasswd() { return appPasswd; }
}
