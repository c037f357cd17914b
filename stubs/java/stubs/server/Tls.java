/*
 * TLS of the stand-in servers: the self-signed key that the build makes in target/stubs.jks.
 */
package stubs.server;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Builds a server TLS context from the keystore file, one password unlocking both store and key.
 */
final class Tls {
    static final String KEYSTORE = System.getProperty("stubs.keystore", "target/stubs.jks");
    private static final char[] KEYSTORE_PASS = "stubpass".toCharArray();

    static SSLContext context() throws Exception {
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            ks.load(in, KEYSTORE_PASS);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEYSTORE_PASS);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }
}
