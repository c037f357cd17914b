/*
 * Creates, serializes and parses Command objects for one device identity, encrypting each data
 * payload with AES. initial must succeed first: it stores hid, atp, dcd and the password and
 * builds the shared encrypt and decrypt ciphers. The new*Command methods stamp that identity and a
 * shared rolling msq. toCommandString turns a command into JSON with data encrypted and
 * Base64-encoded, and parse reverses this, decrypting data back to JSON text. All callers share
 * one lazily created instance from getInstance.
 */
package com.quarelor.comm.command;

import com.quarelor.comm.codec.binary.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandFactory {

    /**
     * Created once by syncInit; getInstance runs the synchronized check on every call, so
     * concurrent first calls still end up with one instance.
     */
    private static CommandFactory FACTORY;

    private Base64 B64 = new Base64();
    private Charset UTF8 = Charset.forName("UTF-8");

    public static CommandFactory getInstance() {
        syncInit();
        return FACTORY;
    }

    private static synchronized void syncInit() {
        if (FACTORY == null)
            FACTORY = new CommandFactory();
    }

    private String atp;
    private String hid;
    private String psw;
    private String dcd;

    /**
     * Next msq to hand out; it is read and advanced only inside the synchronized new*Command
     * methods.
     */
    private int msq = 1;

    private SecureRandom mRandom = new SecureRandom();
    private Cipher mEncryptCipher;
    private Cipher mDecryptCipher;

    private CommandFactory() {
    }

    /**
     * Returns false and clears both ciphers if key or cipher setup throws, for example on a null
     * psw; encrypt and decrypt then return null. The identity fields are stored even when setup
     * fails.
     */
    public boolean initial(String atp, String hid, String psw, String dcd) {

        this.atp = atp;
        this.hid = hid;
        this.psw = psw;
        this.dcd = dcd;

        try {
            // Both ciphers share this key, so text encrypted here decrypts in any factory
            // initialised with the same psw.
            SecretKeySpec key = aesKey(psw);
            // init encrypt cipher
            mEncryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            mEncryptCipher.init(Cipher.ENCRYPT_MODE, key, mRandom);
            // init decrypt cipher
            mDecryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            mDecryptCipher.init(Cipher.DECRYPT_MODE, key, mRandom);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            mEncryptCipher = null;
            mDecryptCipher = null;
            return false;
        }
    }

    public synchronized Command newResponseCommand(String cmd) {
        Command command = new Command(Command.COMMAND_TYPE_RESPONSE, cmd);
        command.setHid(hid);
        command.setAtp(atp);
        command.setDcd(dcd);
        // Post-increment hands out the current value and then wraps: at msq=65534 the command gets
        // 65534, msq becomes 65535 and is reset to 0, so the next command gets 0.
        command.setMsq(msq++);
        if (msq >= 65535)
            msq = 0;
        return command;
    }

    public synchronized Command newRequestCommand(String cmd) {
        Command command = new Command(Command.COMMAND_TYPE_REQUEST, cmd);
        command.setHid(hid);
        command.setAtp(atp);
        command.setDcd(dcd);
        command.setMsq(msq++);
        if (msq >= 65535)
            msq = 0;
        return command;
    }

    public synchronized Command newRequestCommand(String cmd, Command.CommandAdapter commandAdapter) {
        Command command = new Command(Command.COMMAND_TYPE_REQUEST, cmd);
        command.setHid(hid);
        command.setAtp(atp);
        command.setDcd(dcd);
        command.setMsq(msq++);
        if (msq >= 65535)
            msq = 0;
        // Runs after setMsq so the msq copied into data matches the header, which the receiver's
        // releaseData checks.
        command.setData(commandAdapter);
        return command;
    }

    /**
     * Returns null for null, empty or non-JSON input. Absent string keys become empty strings and
     * absent numbers become 0, and a data value that fails to decrypt leaves data null.
     */
    public Command parse(String cmdStream) {

        if (cmdStream == null || cmdStream.isEmpty())
            return null;

        try {
            JSONObject cmdJson = new JSONObject(cmdStream);
            Command command = new Command();
            command.setHid(cmdJson.optString("hid"));
            command.setAtp(cmdJson.optString("atp"));
            command.setDcd(cmdJson.optString("dcd"));
            command.setCtp(cmdJson.optInt("ctp"));
            command.setCmd(cmdJson.optString("cmd"));
            command.setMsq(cmdJson.optInt("msq"));
            command.setMts(cmdJson.optLong("mts"));
            command.setMrs(cmdJson.optInt("mrs"));
            command.setMrm(cmdJson.optString("mrm"));
            command.setDname(cmdJson.optString("dname"));

            String data = cmdJson.optString("data");
            if (data != null && !data.isEmpty()) {
                // data arrives encrypted and Base64-encoded; after decrypt it holds the JSON text
                // that Command.releaseData parses.
                command.setData(decrypt(data));
            }
            return command;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public String toCommandString(Command command) {

        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("hid", command.getHid());
            cmdJson.put("atp", command.getAtp());
            cmdJson.put("dcd", command.getDcd());
            cmdJson.put("ctp", command.getCtp());
            cmdJson.put("cmd", command.getCmd());
            cmdJson.put("msq", command.getMsq());
            cmdJson.put("mts", command.getMts());
            cmdJson.put("mrs", command.getMrs());
            cmdJson.put("mrm", command.getMrm());

            // getData fills an empty payload with msq and mts, so every sent command carries data
            // to encrypt.
            String data = command.getData();
            data = encrypt(data);
            cmdJson.put("data", data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmdJson.toString();
    }

    public byte[] toCommandBytes(Command command) {
        String cmdStream = toCommandString(command);
        try {
            // The fallback conversion uses the platform default charset.
            return cmdStream.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            //相信全用UTF-8编码就不应该出现这个异常
            return cmdStream.getBytes();
        }
    }

    /**
     * Plain Base64 of the UTF-8 bytes through the B64 instance, with no encryption; returns an
     * empty string if UTF-8 is unavailable.
     */
    public String getBase64String(String string) {
        try {
            return B64.encodeAsString(string.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Synchronized because both ciphers are shared, stateful objects reused across calls. Returns
     * null when encryption throws, including when initial has not set up the cipher.
     */
    public synchronized String encrypt(String data) {

        String out = null;
        try {
            //use Base64 encode
            byte[] bytes = mEncryptCipher.doFinal(data.getBytes(UTF8));
            // Encrypted bytes become text through encodeBase64URLSafeString, and decrypt reads
            // them back with B64.decode.
            out = Base64.encodeBase64URLSafeString(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return out;
    }

    /**
     * Reverses encrypt: Base64-decodes, decrypts and reads the bytes as UTF-8, returning null on
     * any failure such as bad padding or a different key.
     */
    public synchronized String decrypt(String data) {
        String out = null;
        try {
            // use Base64 decode
            out = new String(mDecryptCipher.doFinal(B64.decode(data)), UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Forces the key to 16 bytes, giving AES-128: a 3-byte password such as "abc" is padded with
     * 13 zero bytes, and a 20-byte one keeps only its first 16. psw.getBytes uses the platform
     * default charset.
     */
    private SecretKeySpec aesKey(String psw) {
        byte[] keyByte = psw.getBytes();
        if (keyByte.length != 16)
            keyByte = Arrays.copyOf(keyByte, 16);
        return new SecretKeySpec(keyByte, "AES");
    }

}
