package android.app.kingsun;

import android.content.Context;

/**
 * As shown, every constructor and method throws RuntimeException("Stub!") when called, so nothing
 * here does work at run time.
 */
public class KingsunSmartAPI {
    public KingsunSmartAPI(Context ctx, IKingsunSmartAPI ksAPI){
    	throw new RuntimeException("Stub!");
    }

    public boolean installApk(String filename){
    	throw new RuntimeException("Stub!");
    }

    public void setDaemonProcess(String packagename, boolean enable){
    	throw new RuntimeException("Stub!");
    }

    public void stopSleep(){
    	throw new RuntimeException("Stub!");
    }

    public void startSleep(){
    	throw new RuntimeException("Stub!");
    }

    public boolean execSuCmd(String cmd){
    	throw new RuntimeException("Stub!");
    }

    public boolean setStatusBar(boolean enable){
    	throw new RuntimeException("Stub!");
    }

    public boolean setGpioState(int gpio, int value){
    	throw new RuntimeException("Stub!");
    }

    public int getGpioState(int gpio){
    	throw new RuntimeException("Stub!");
    }

    public String getCpuSerial(){
    	throw new RuntimeException("Stub!");
    }

	public boolean openComPort(){
		throw new RuntimeException("Stub!");
    }

	public boolean closeComPort(){
		throw new RuntimeException("Stub!");
    }

	/**
	 * Takes data as a hex string; sendComPort below takes raw bytes.
	 */
	public void writeComPort(String hexstr){
		throw new RuntimeException("Stub!");
    }

	public void sendComPort(byte []buffer){
		throw new RuntimeException("Stub!");
    }

	public void controlLight(String hexstr){
		throw new RuntimeException("Stub!");
    }

	public void setDistanceGrade(String str){
		throw new RuntimeException("Stub!");
    }

	public void setLinghtGrade(String hexstr){
		throw new RuntimeException("Stub!");
    }

    public void setOnReadListener(KingsunListener kslistener){
    	throw new RuntimeException("Stub!");
    }

	/**
	 * The parameter name gives the unit as seconds.
	 */
	public void setSleepTime(int second){
		throw new RuntimeException("Stub!");
    }

    public void setGateState(boolean state){
    	throw new RuntimeException("Stub!");
    }

	public String getSystemVersion(){
		throw new RuntimeException("Stub!");
    }

	/**
	 * Takes a file name as a string, like installApk.
	 */
	public void updateSystem(String imgfile){
		throw new RuntimeException("Stub!");
	}

}
