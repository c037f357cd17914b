/*
 * Holds a public, mutable 12-byte array, zero-filled on construction, for callers to fill.
 */
package app.keystore;

public class IvHolder {

    public byte[] iv = new byte[12];

    public IvHolder(){

    }
}
