/*
 * Client wrapper around a binder interface looked up once, under the name "XH_service", from
 * ServiceManager. Each public method forwards its arguments unchanged to the matching IXHManager
 * call on the same proxy. Each one also catches RemoteException without logging it, so a remote
 * failure never reaches the caller: void methods just do nothing, and methods that return a value
 * fall back to a fixed default. No other exception is caught.
 */
package com.android.xhapimanager;

import android.app.IXHManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class XHApiManager {

	private static final String TAG = "XHApiManager";
	/**
	 * Set once in the constructor and never refreshed, so every call below goes through this
	 * single proxy.
	 */
	private final IXHManager mService;
	
	public XHApiManager(){
		Log.d(TAG,"enter XHApiManager");   
		// ServiceManager.getService returns null when nothing is registered under this name, and
		// the generated Stub.asInterface then returns null. In that case every later call throws
		// NullPointerException, which the catch blocks do not cover.
		mService = IXHManager.Stub.asInterface(ServiceManager.getService("XH_service"));
	}
	
	public void XHServiceInit(){
		try {
			mService.XHServiceInit();
		} catch (RemoteException e) {}
	}
	
	public void XHShutDown(){
		try {
			mService.XHShutDown();
		} catch (RemoteException e) {}
	}
	
	public void XHSetPowerOffOnTime(String offTime,String OnTime,boolean enable){
		try {
			mService.XHSetPowerOffOnTime(offTime, OnTime, enable);
		} catch (RemoteException e) {}
	}
	
	public void XHWatchDogEnable(boolean enable){
		try {
			mService.XHWatchDogEnable(enable);
		} catch (RemoteException e) {}
	}
	
	public void XHWatchDogFeed(){
		try {
			mService.XHWatchDogFeed();
		} catch (RemoteException e) {}
	}
	
	public void XHReboot(){
		try {
			mService.XHReboot();
		} catch (RemoteException e) {}
	}
	
	public void XHSleepOrResume(boolean sleep){
		try {
			mService.XHSleepOrResume(sleep);
		} catch (RemoteException e) {}
	}
	
	public void XHOpenOrCloseLCD(boolean open){
		try {
			mService.XHOpenOrCloseLCD(open);
		} catch (RemoteException e) {}
	}
	
	public void XHInstallOnBackground(String apkPath, String Label){
		try {
			mService.XHInstallOnBackground(apkPath, Label);
		} catch (RemoteException e) {}
	}
	
	public void XHUninstallOnBackground(String apkLabel){
		try {
			mService.XHUninstallOnBackground(apkLabel);
		} catch (RemoteException e) {}
	}
	
	public int XHReadGpioValue(int gpio_num){
		try {
			return mService.XHReadGpioValue(gpio_num);
		} catch (RemoteException e) {}
		// -1 is returned only when the remote call throws RemoteException, so callers cannot tell
		// it apart from a service that itself returns -1.
		return -1;
	}
	
	public void XHSetGpioValue(int gpio_num,int value){
		try {
			mService.XHSetGpioValue(gpio_num, value);
		} catch (RemoteException e) {}
	}
	
	public void XHShowOrHideStatusBar(boolean show){
		try {
			mService.XHShowOrHideStatusBar(show);
		} catch (RemoteException e) {}
	}
	
	public void XHAudioOpenOrClose(boolean open,int volume){
		try {
			mService.XHAudioOpenOrClose(open, volume);
		} catch (RemoteException e) {}
	}
	
	public void XHEthernetStaticIp(String ip,String mask,String gw,String dns1,String dns2){
		try {
			mService.XHEthernetStaticIp(ip, mask, gw, dns1, dns2);
		} catch (RemoteException e) {}
	}
	
	public void XHEthernetDhcpIp(){
		try {
			mService.XHEthernetDhcpIp();
		} catch (RemoteException e) {}
	}
	
	public void XHEthernetEnable(boolean enable){
		try {
			mService.XHEthernetEnable(enable);
		} catch (RemoteException e) {}
	}
	public boolean XHEthernetState(){
		try {
			return mService.XHEthernetState();
		} catch (RemoteException e) {}
		// false here means either that the service reported false or that the call failed.
		return false;
	}
	public int XHEthernetDhcpOrStatic(){
		try {
			return mService.XHEthernetDhcpOrStatic();
		} catch (RemoteException e) {}
		return -1;
	}
	public String XHEthernetGetIP(){
		try {
			return mService.XHEthernetGetIP();
		} catch (RemoteException e) {}
		// An empty string signals a failed call, both here and in the other Ethernet string
		// getters below.
		return "";
	}
	public String XHEthernetGetMask(){
		try {
			return mService.XHEthernetGetMask();
		} catch (RemoteException e) {}
		return "";
	}
	public String XHEthernetGetway(){
		try {
			return mService.XHEthernetGetway();
		} catch (RemoteException e) {}
		return "";
	}
	public String XHEthernetGetDSN1(){
		try {
			return mService.XHEthernetGetDSN1();
		} catch (RemoteException e) {}
		return "";
	}
	public String XHEthernetGetDSN2(){
		try {
			return mService.XHEthernetGetDSN2();
		} catch (RemoteException e) {}
		return "";
	}
	public String XHEthernetGetMac(){
		try {
			return mService.XHEthernetGetMac();
		} catch (RemoteException e) {}
		return "";
	}
	public String XHGetAppPasswd(){
		try {
			return mService.XHGetAppPasswd();
		} catch (RemoteException e) {}
		// Unlike the other string getters, a failure here yields the text "-1" rather than an
		// empty string.
		return "-1";
	}
}
