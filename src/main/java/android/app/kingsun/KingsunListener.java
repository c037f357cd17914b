/*
 * Callback that receives data read by the service, delivered as a hex string.
 */
package android.app.kingsun;

public interface KingsunListener {
	public void onReadData(String hexstr);
}
