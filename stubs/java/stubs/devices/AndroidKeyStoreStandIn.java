/*
 * Stand-in for Android's "AndroidKeyStore" (used by app.keystore.KeyStoreHolder), which a plain
 * JVM lacks: a security provider a run installs with Security.addProvider(new
 * AndroidKeyStoreStandIn()). Its KeyStore keeps keys and certificates in memory for the life of
 * the process (secret, private-key and certificate entries), needs no password, and ignores load
 * streams and store() as the device one does.
 */
package stubs.devices;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.cert.Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;

public class AndroidKeyStoreStandIn extends Provider {

    public AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1.0", "stand-in for the Android key store");
        put("KeyStore.AndroidKeyStore", Spi.class.getName());
    }

    private static class Entry {
        Key key;
        Certificate[] chain;
        Certificate cert;
        final Date created = new Date();
    }

    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    public static class Spi extends KeyStoreSpi {
        /**
         * Returns the very Key object that was stored, so getEncoded still yields its key
         * material; the device key store returns its own key objects, whose getEncoded gives null.
         */
        @Override public Key engineGetKey(String alias, char[] password) { Entry e = ENTRIES.get(alias); return e == null ? null : e.key; }
        @Override public Certificate[] engineGetCertificateChain(String alias) { Entry e = ENTRIES.get(alias); return e == null ? null : e.chain; }
        @Override public Certificate engineGetCertificate(String alias) {
            Entry e = ENTRIES.get(alias);
            return e == null ? null : e.cert != null ? e.cert : e.chain != null && e.chain.length > 0 ? e.chain[0] : null;
        }
        @Override public Date engineGetCreationDate(String alias) { Entry e = ENTRIES.get(alias); return e == null ? null : e.created; }
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            Entry e = new Entry();
            e.key = key;
            e.chain = chain;
            ENTRIES.put(alias, e);
        }
        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException("encoded keys are not supported");
        }
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) {
            Entry e = new Entry();
            e.cert = cert;
            ENTRIES.put(alias, e);
        }
        @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
        @Override public int engineSize() { return ENTRIES.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { Entry e = ENTRIES.get(alias); return e != null && e.key != null; }
        @Override public boolean engineIsCertificateEntry(String alias) { Entry e = ENTRIES.get(alias); return e != null && e.cert != null; }
        @Override public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Entry> e : ENTRIES.entrySet()) {
                if (cert.equals(engineGetCertificate(e.getKey()))) {
                    return e.getKey();
                }
            }
            return null;
        }
        /**
         * protParam is ignored, so any key is stored as given and used without limits; the device
         * key store takes a KeyProtection here for imported keys and enforces the purposes and
         * other limits it names.
         */
        @Override public void engineSetEntry(String alias, KeyStore.Entry entry, KeyStore.ProtectionParameter protParam) {
            if (entry instanceof KeyStore.SecretKeyEntry) {
                engineSetKeyEntry(alias, ((KeyStore.SecretKeyEntry) entry).getSecretKey(), null, null);
            } else if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry e = (KeyStore.PrivateKeyEntry) entry;
                engineSetKeyEntry(alias, e.getPrivateKey(), null, e.getCertificateChain());
            } else if (entry instanceof KeyStore.TrustedCertificateEntry) {
                engineSetCertificateEntry(alias, ((KeyStore.TrustedCertificateEntry) entry).getTrustedCertificate());
            } else {
                throw new UnsupportedOperationException("unsupported entry " + entry);
            }
        }
        @Override public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protParam) {
            Entry e = ENTRIES.get(alias);
            if (e == null) {
                return null;
            }
            if (e.cert != null) {
                return new KeyStore.TrustedCertificateEntry(e.cert);
            }
            return e.key instanceof PrivateKey ? new KeyStore.PrivateKeyEntry((PrivateKey) e.key, e.chain)
                    : new KeyStore.SecretKeyEntry((SecretKey) e.key);
        }
        @Override public void engineStore(OutputStream stream, char[] password) { }
        @Override public void engineLoad(InputStream stream, char[] password) { }
    }
}
