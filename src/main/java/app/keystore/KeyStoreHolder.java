/*
 * Opens the Android key store provider on construction and exposes it with a 12-byte buffer. Any
 * failure from getInstance or load propagates to the caller.
 */
package app.keystore;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public class KeyStoreHolder {
    public KeyStore keyStore;
    public byte[] iv = new byte[12];

    public KeyStoreHolder() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        initKeyStore();
    }

    public final void initKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android key store takes no input stream, so load(null) just initialises it.
        keyStore.load(null);
    }
}
