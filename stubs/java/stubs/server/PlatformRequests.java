package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the platform's HTTP request API, an HttpHandler to register on the
 * platform stand-in's HTTPS server. It serves the /sv-* paths and the /pub paths the device's
 * request classes post to, and GET /res/** for the files it hands out.
 * <ul>
 * <li>Reads the device's form or multipart parameters; where a request carries `_pss` (the
 * ServerClient.postRequest way) it decrypts it
 * (AES/ECB/PKCS5Padding, key = psw zero-padded to 16 bytes, Base64 URL-safe) and refuses with
 * s=401 when it does not decrypt or its `_ts` differs from the outer one.</li>
 * <li>Answers {s,m,d} on /sv-* and {res,...} on c81..c83, computed from what the device sent and
 * from what a run gave it (versions, weather, buildings, users, families, mini-program config),
 * encrypted the same way, as ServerClient decrypts every Request reply.</li>
 * <li>c81 stores the uploaded file under folder/upload/&lt;dcode&gt;/&lt;ftype&gt;/; c82 answers
 * the newest version published for the device's atp with its path under /res and its real MD5;
 * /sv-data/dev/getAiKey always refuses (a licence key).</li>
 * <li>Records every request (path and parameters, decrypted) for the run to read.</li>
 * </ul>
 */
public class PlatformRequests implements HttpHandler {
    private final String psw;
    private final File folder;
    private final Gson gson = new Gson();

    private final List<String[]> versions = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonObject> weathers = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> buildings = new ConcurrentHashMap<>();
    private final Map<String, Integer> minutes = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> families = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> devData = new ConcurrentHashMap<>();
    private final Map<String, String> macs = new ConcurrentHashMap<>();
    private final List<String> voipDevices = Collections.synchronizedList(new ArrayList<>());
    private volatile JsonObject miniProgram;
    private final List<Map<String, String>> received = Collections.synchronizedList(new ArrayList<>());

    /**
     * @param psw    the device's key (the one ServerClient.initial gets)
     * @param folder where uploads are stored (upload/) and served files live (res/)
     */
    public PlatformRequests(String psw, File folder) {
        this.psw = psw;
        this.folder = folder;
        new File(folder, "upload").mkdirs();
        new File(folder, "res").mkdirs();
    }

    /* ---------------- what a run gives the stand-in ---------------- */

    /** Publishes an app package for devices of type atp (c82); returns its MD5. */
    public String publish(String atp, int verCode, String verName, File apk) throws IOException {
        File dest = new File(folder, "res/app/" + apk.getName());
        dest.getParentFile().mkdirs();
        Files.copy(apk.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        String md5 = md5(dest);
        versions.add(new String[]{atp, String.valueOf(verCode), verName, "res/app/" + apk.getName(), md5});
        return md5;
    }

    /** Puts a file under /res for downloads; returns its path on this server ("/res/..."). */
    public String serve(String relPath, byte[] content) throws IOException {
        File dest = new File(folder, "res/" + relPath);
        dest.getParentFile().mkdirs();
        Files.write(dest.toPath(), content);
        return "/res/" + relPath;
    }

    public void weather(String hid, JsonObject weather) {
        weathers.put(hid, weather);
    }

    public void building(String id, JsonObject building) {
        buildings.put(id, building);
    }

    /** Call minutes left for a student (wst user_get). */
    public void user(String hid, String sid, int timeRemain) {
        minutes.put(hid + "/" + sid, timeRemain);
    }

    /** The family members of a student (fam_list_by_sid). */
    public void family(String hid, String sid, JsonArray members) {
        families.put(hid + "/" + sid, members);
    }

    /** The mini-program the devices are bound to (get_signature). */
    public void miniProgram(String appId, String modelId, String hostAppId, int productId, int keyVersion) {
        JsonObject o = new JsonObject();
        o.addProperty("appId", appId);
        o.addProperty("modelId", modelId);
        o.addProperty("hostAppId", hostAppId);
        o.addProperty("productId", String.valueOf(productId));
        o.addProperty("keyVersion", String.valueOf(keyVersion));
        miniProgram = o;
    }

    /* ---------------- what the stand-in recorded ---------------- */

    /** Parameters of every request to path, in order (with `_pss` decrypted into them; GETs of /res too). */
    public List<Map<String, String>> received(String path) {
        List<Map<String, String>> out = new ArrayList<>();
        synchronized (received) {
            for (Map<String, String> m : received) {
                if (path.equals(m.get("#path"))) out.add(m);
            }
        }
        return out;
    }

    public File uploadFolder() {
        return new File(folder, "upload");
    }

    public String mac(String dcode) {
        return macs.get(dcode);
    }

    /* ---------------- HTTP ---------------- */

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/res/")) {
                received.add(new HashMap<>(Map.of("#path", path)));
                serveFile(ex, path.substring("/res/".length()));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            PlatformServer.readParams(ex, params, files);
            params.put("#path", path);
            received.add(params);

            JsonObject reply;
            if (params.containsKey("_pss") && !openPss(params)) {
                reply = status(401, "未授权", null);
            } else {
                reply = path.startsWith("/sv-") ? sv(path, params) : pub(path, params, files);
            }
            if (reply == null) {
                PlatformServer.send(ex, 404, "no such path".getBytes(StandardCharsets.UTF_8));
                return;
            }
            PlatformServer.send(ex, 200, PlatformServer.encrypt(psw, gson.toJson(reply)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            PlatformServer.send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** /sv-* requests: {s, m, d}. */
    private JsonObject sv(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/sv-data/dev/commitDevMac": {
                if (empty(p.get("mac"))) return status(400, "mac missing", null);
                macs.put(String.valueOf(p.get("dcode")), p.get("mac"));
                JsonObject d = new JsonObject();
                d.addProperty("hid", p.get("hid"));
                d.addProperty("mac", p.get("mac"));
                d.addProperty("dcode", p.get("dcode"));
                return status(1, "ok", d);
            }
            case "/sv-data/dev/getAiKey":
                return status(2, "licence key refused", null);
            case "/sv-data/dev/save_dev_data": {
                JsonObject d = new JsonObject();
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (e.getKey().endsWith("count")) d.addProperty(e.getKey(), Long.parseLong(e.getValue()));
                }
                devData.put(String.valueOf(p.get("dcode")), d);
                return status(1, "ok", d);
            }
            case "/sv-data/data/stu/fam_list_by_sid":
                return familyList(p);
            case "/sv-sys/wx/mini/get_signature": {
                JsonObject mp = miniProgram;
                if (mp == null) return status(2, "no mini program bound", null);
                if (empty(p.get("deviceId"))) return status(400, "deviceId missing", null);
                JsonObject d = mp.deepCopy();
                d.addProperty("signature", hmac(p.get("deviceId") + mp.get("productId").getAsString()
                        + mp.get("keyVersion").getAsString()));
                return status(1, "ok", d);
            }
            case "/sv-sys/wx/mini/voip_add_dev": {
                if (empty(p.get("devid"))) return status(400, "devid missing", null);
                if (!voipDevices.contains(p.get("devid"))) voipDevices.add(p.get("devid"));
                JsonObject d = new JsonObject();
                d.addProperty("devid", p.get("devid"));
                return status(1, "ok", d);
            }
            case "/sv-sys/wx/mini/get_sn_ticket": {
                if (empty(p.get("sn"))) return status(400, "sn missing", null);
                JsonObject r = status(1, "ok", null);
                r.addProperty("d", hmac("ticket" + p.get("sn") + p.get("model_id")));
                return r;
            }
            case "/sv-tel/tel/wst/user_get": {
                Integer left = minutes.get(p.get("hid") + "/" + p.get("sid"));
                if (left == null) return status(2, "no such user", null);
                JsonObject d = new JsonObject();
                d.addProperty("sid", p.get("sid"));
                d.addProperty("timeRemain", left);
                return status(1, "ok", d);
            }
            case "/sv-data/dorm/building/get": {
                JsonObject b = buildings.get(String.valueOf(p.get("id")));
                return status(1, b == null ? "no such building" : "ok", b == null ? JsonNull.INSTANCE : b);
            }
            default:
                return null;
        }
    }

    /** /pub requests: c81..c83 answer {res, ...}; the mini-program family list {s, m, d}. */
    private JsonObject pub(String path, Map<String, String> p, Map<String, byte[]> files) throws Exception {
        JsonObject r = new JsonObject();
        switch (path) {
            case "/pub/protocol/c81": {
                if (files.isEmpty()) {
                    r.addProperty("res", 0);
                    r.addProperty("msg", "no file");
                    return r;
                }
                for (Map.Entry<String, byte[]> f : files.entrySet()) {
                    File dir = new File(uploadFolder(), safe(p.get("dcode")) + "/" + safe(p.get("ftype")));
                    dir.mkdirs();
                    Files.write(new File(dir, safe(f.getKey())).toPath(), f.getValue());
                    r.addProperty("path", "upload/" + safe(p.get("dcode")) + "/" + safe(p.get("ftype")) + "/" + safe(f.getKey()));
                }
                r.addProperty("res", 1);
                r.addProperty("msg", "ok");
                return r;
            }
            case "/pub/protocol/c82": {
                String[] newest = null;
                synchronized (versions) {
                    for (String[] v : versions) {
                        if (v[0].equals(p.get("atp")) && (newest == null || Integer.parseInt(v[1]) > Integer.parseInt(newest[1]))) newest = v;
                    }
                }
                if (newest == null) {
                    r.addProperty("res", 2);
                    r.addProperty("msg", "没有可用的版本");
                    return r;
                }
                r.addProperty("res", 1);
                r.addProperty("msg", "ok");
                r.addProperty("app_type", newest[0]);
                r.addProperty("ver_code", newest[1]);
                r.addProperty("ver_name", newest[2]);
                r.addProperty("path", newest[3]);
                r.addProperty("md5", newest[4]);
                r.addProperty("urgent", 0);
                return r;
            }
            case "/pub/protocol/c83": {
                if (empty(p.get("hid"))) {
                    r.addProperty("res", 0);
                    r.addProperty("msg", "hid missing");
                    return r;
                }
                r.addProperty("res", 1);
                JsonObject w = weathers.get(p.get("hid"));
                if (w != null) r.add("weather", w);
                return r;
            }
            case "/pub/miniapp/fam_list_by_sid":
                return familyList(p);
            default:
                return null;
        }
    }

    private JsonObject familyList(Map<String, String> p) {
        String sid = p.containsKey("sid") ? p.get("sid") : p.get("sn");
        if (empty(sid)) return status(400, "sid missing", null);
        JsonArray members = families.get(p.get("hid") + "/" + sid);
        return status(1, "ok", members == null ? new JsonArray() : members);
    }

    private static JsonObject status(int s, String m, JsonElement d) {
        JsonObject r = new JsonObject();
        r.addProperty("s", s);
        r.addProperty("m", m);
        if (d != null) r.add("d", d);
        return r;
    }

    /* ---------------- parameters ---------------- */

    /** Decrypts `_pss` into the parameters; false when it does not open or its `_ts` differs. */
    private boolean openPss(Map<String, String> p) {
        String plain = PlatformServer.decrypt(psw, p.get("_pss"));
        if (plain == null) return false;
        try {
            JsonObject inner = JsonParser.parseString(plain).getAsJsonObject();
            if (!inner.has("_ts") || !inner.get("_ts").getAsString().equals(p.get("_ts"))) return false;
            for (Map.Entry<String, JsonElement> e : inner.entrySet()) {
                JsonElement v = e.getValue();
                p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /* ---------------- helpers ---------------- */

    private void serveFile(HttpExchange ex, String rel) throws IOException {
        File base = new File(folder, "res").getCanonicalFile();
        File f = new File(base, rel).getCanonicalFile();
        if (!f.toPath().startsWith(base.toPath()) || !f.isFile()) {
            PlatformServer.send(ex, 404, "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        PlatformServer.send(ex, 200, Files.readAllBytes(f.toPath()));
    }

    private String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(PlatformServer.key(psw).getEncoded(), "HmacSHA256"));
        return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String md5(File f) throws IOException {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath())));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String safe(String s) {
        return s == null || s.isEmpty() ? "_" : s.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

}
