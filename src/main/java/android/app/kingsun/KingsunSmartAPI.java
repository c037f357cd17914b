/*
 * Each method passes its arguments unchanged to the same-named service method and returns that
 * result, adding no validation, caching or state of its own. The only translation is in
 * setOnReadListener, which wraps the caller's listener for the service.
 */
package android.app.kingsun;

import android.content.Context;

/**
 * Every call goes to the IKingsunSmartAPI service handed to the constructor.
 */
public class KingsunSmartAPI {
    /**
     * Fixed at construction; a null service makes every later call throw NullPointerException.
     */
    private final IKingsunSmartAPI mService;

    public KingsunSmartAPI(Context ctx, IKingsunSmartAPI ksAPI){
    	mService = ksAPI;
    }

    public boolean installApk(String filename){
    	return mService.installApk(filename);
    }

    public void setDaemonProcess(String packagename, boolean enable){
    	mService.setDaemonProcess(packagename, enable);
    }

    public void stopSleep(){
    	mService.stopSleep();
    }

    public void startSleep(){
    	mService.startSleep();
    }

    public boolean execSuCmd(String cmd){
    	return mService.execSuCmd(cmd);
    }

    public boolean setStatusBar(boolean enable){
    	return mService.setStatusBar(enable);
    }

    public boolean setGpioState(int gpio, int value){
    	return mService.setGpioState(gpio, value);
    }

    /**
     * Returns whatever int the service reports for the pin; no range is checked here.
     */
    public int getGpioState(int gpio){
    	return mService.getGpioState(gpio);
    }

    public String getCpuSerial(){
    	return mService.getCpuSerial();
    }

	public boolean openComPort(){
		return mService.openComPort();
    }

	public boolean closeComPort(){
		return mService.closeComPort();
    }

	public void writeComPort(String hexstr){
		mService.writeComPort(hexstr);
    }

	/**
	 * Takes a byte array, where writeComPort takes a string named as hex.
	 */
	public void sendComPort(byte []buffer){
		mService.sendComPort(buffer);
    }

	public void controlLight(String hexstr){
		mService.controlLight(hexstr);
    }

	public void setDistanceGrade(String str){
		mService.setDistanceGrade(str);
    }

	public void setLinghtGrade(String hexstr){
		mService.setLinghtGrade(hexstr);
    }

    /**
     * A fresh KingsunListenerCallback is made on each call. A null listener is accepted, because
     * the callback skips delivery when its listener is null.
     */
    public void setOnReadListener(KingsunListener kslistener){
    	mService.setOnReadListener(new KingsunListenerCallback(kslistener));
    }

	public void setSleepTime(int second){
		mService.setSleepTime(second);
    }

    public void setGateState(boolean state){
    	mService.setGateState(state);
    }

	public String getSystemVersion(){
		return mService.getSystemVersion();
    }

	public void updateSystem(String imgfile){
		mService.updateSystem(imgfile);
	}

}
