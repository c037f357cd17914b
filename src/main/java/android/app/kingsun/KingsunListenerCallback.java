/*
 * Wraps a KingsunListener in the IKingsunListener.Stub binder type, forwarding each onReadData
 * call to it.
 */
package android.app.kingsun;

public class KingsunListenerCallback extends IKingsunListener.Stub {
	private KingsunListener listener;
	public KingsunListenerCallback(KingsunListener lstn){
		listener = lstn;
	}
	@Override
	public void onReadData(String hexstr) {
		if (listener != null){
			listener.onReadData(hexstr);
		}
	}

}
