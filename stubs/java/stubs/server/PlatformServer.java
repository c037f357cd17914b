/*
 * Stand-in for the platform server the terminal talks to (HTTPS requests and the TCP command link).
 *
 * HTTPS (com.sun.net.httpserver, TLS key target/stubs.jks): /pub/protocol/c80 records the request's form
 * fields and answers {res, srv_tms, ip, port, srv_res} with this machine's TCP host and port, the reply
 * ServerClient reads. Other paths (/sv-*, the rest of /pub/*) are served by handlers that callers register
 * on http().
 *
 * TCP: one JSON message a line (the framing of NettyClientInitializer). For every device added with
 * addDevice(dcd, dkey, psw) it checks the authentication (cmd 00: known dcd, data decrypts with the device's
 * psw, inner dkey and msq/mts match the outer ones) and answers it, answers each heartbeat (cmd 01) of an
 * authenticated link, pushes the commands a run or test hands to push(), encrypting data as CommandFactory
 * does (AES/ECB/PKCS5Padding, psw zero-padded to 16 bytes, Base64 URL-safe without padding), records every
 * message a device sends (with data decrypted) and can drop a link.
 *
 * Run alone: PlatformServer <httpsPort> <tcpPort> <dcd> <dkey> <psw>, then type
 * "push <cmd> <inner json>" or "drop" lines; each message the device sends is printed.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

public class PlatformServer {


    private final HttpsServer http;
    private final ServerSocket tcp;
    private final Map<String, String[]> devices = new ConcurrentHashMap<>();   // dcd -> {dkey, psw}
    private final Map<String, Link> links = new ConcurrentHashMap<>();         // dcd -> authenticated link
    private final List<JSONObject> received = new ArrayList<>();
    private final List<Map<String, String>> c80Requests = new ArrayList<>();
    private int msq = 1000;
    private volatile boolean running = true;

    /** Listens on localhost; 0 picks a free port. */
    public PlatformServer(int httpsPort, int tcpPort) throws Exception {
        InetAddress lo = InetAddress.getLoopbackAddress();
        tcp = new ServerSocket(tcpPort, 50, lo);
        SSLContext ssl = Tls.context();
        http = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(ssl));
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/pub/protocol/c80", this::c80);
        http.start();
        Thread t = new Thread(this::accept, "PlatformServer-accept");
        t.setDaemon(true);
        t.start();
    }

    public HttpsServer http() {
        return http;
    }

    /** "localhost:<https port>", the value for ServerClient.setServerAddress. */
    public String address() {
        return "localhost:" + http.getAddress().getPort();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public void addDevice(String dcd, String dkey, String psw) {
        devices.put(dcd, new String[]{dkey, psw});
    }

    /** Form fields of every c80 request so far. */
    public synchronized List<Map<String, String>> c80Requests() {
        return new ArrayList<>(c80Requests);
    }

    /** Every message the devices sent, oldest first, with data decrypted (null if it did not decrypt). */
    public synchronized List<JSONObject> received() {
        return new ArrayList<>(received);
    }

    /**
     * Sends command cmd to the authenticated device dcd. data is the inner JSON; msq and mts are added
     * unless data already holds them. Returns the outer msq.
     */
    public int push(String dcd, String cmd, JSONObject data) throws IOException, JSONException {
        Link link = links.get(dcd);
        if (link == null) throw new IllegalStateException("device " + dcd + " is not linked");
        int seq;
        synchronized (this) {
            seq = ++msq;
        }
        long mts = System.currentTimeMillis();
        JSONObject inner = new JSONObject(data.toString());
        if (!inner.has("msq")) inner.put("msq", seq);
        if (!inner.has("mts")) inner.put("mts", mts);
        JSONObject out = new JSONObject();
        out.put("hid", link.hid);
        out.put("atp", link.atp);
        out.put("dcd", dcd);
        out.put("ctp", 1);
        out.put("cmd", cmd);
        out.put("msq", seq);
        out.put("mts", mts);
        out.put("mrs", 0);
        out.put("mrm", "");
        out.put("data", encrypt(link.psw, inner.toString()));
        link.send(out);
        return seq;
    }

    /** Waits for the device's reply (ctp 2) to the pushed command cmd/msq. */
    public synchronized JSONObject awaitReply(String cmd, int msq, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            for (JSONObject m : received) {
                if (m.optInt("ctp") == 2 && cmd.equals(m.optString("cmd")) && m.optInt("msq") == msq) return m;
            }
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }

    /** Waits until at least count messages with this dcd, cmd and ctp have arrived. */
    public synchronized boolean awaitCount(String dcd, String cmd, int ctp, int count, long timeoutMillis)
            throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (count(dcd, cmd, ctp) < count) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return true;
    }

    public synchronized int count(String dcd, String cmd, int ctp) {
        int n = 0;
        for (JSONObject m : received) {
            if (dcd.equals(m.optString("dcd")) && cmd.equals(m.optString("cmd")) && m.optInt("ctp") == ctp) n++;
        }
        return n;
    }

    /** Waits until device dcd has an authenticated link. */
    public synchronized boolean awaitLink(String dcd, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!links.containsKey(dcd)) {
            long left = end - System.currentTimeMillis();
            if (left <= 0) return false;
            wait(left);
        }
        return true;
    }

    /** Closes the device's link from the server side. */
    public void drop(String dcd) throws IOException {
        Link link = links.remove(dcd);
        if (link != null) link.socket.close();
    }

    public void stop() throws IOException {
        running = false;
        http.stop(0);
        tcp.close();
        for (Link link : links.values()) link.socket.close();
        links.clear();
    }

    /* ---------------- HTTPS ---------------- */

    private void c80(HttpExchange ex) throws IOException {
        Map<String, String> params = params(ex);
        synchronized (this) {
            c80Requests.add(params);
        }
        JSONObject res = new JSONObject();
        try {
            res.put("res", 1);
            res.put("srv_tms", System.currentTimeMillis());
            res.put("ip", "localhost");
            res.put("port", tcpPort());
            res.put("srv_res", "https://" + address());
        } catch (JSONException e) {
            throw new IOException(e);
        }
        reply(ex, 200, res.toString());
    }

    public static void reply(HttpExchange ex, int status, String body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(ex, status, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The request's text fields: query string plus a urlencoded or multipart/form-data body. */
    public static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        readParams(ex, params, new HashMap<>());
        return params;
    }

    static void parseUrlEncoded(String s, Map<String, String> params) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** Query and body fields into params; multipart parts with a filename into files. */
    static void readParams(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) parseUrlEncoded(query, params);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").split(";")[0].trim(), params, files);
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    /** multipart/form-data: plain fields into params, file parts (with a filename) into files. */
    private static void multipart(byte[] body, String boundary, Map<String, String> params, Map<String, byte[]> files) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headerEnd);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (filename != null) files.put(filename.isEmpty() ? String.valueOf(name) : filename, content);
            else if (name != null) params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String attr(String headers, String name) {
        for (String part : headers.split(";|\r\n")) {
            part = part.trim();
            if (part.startsWith(name + "=")) return part.substring(name.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /* ---------------- TCP ---------------- */

    private class Link {
        final Socket socket;
        final OutputStream out;
        String hid, atp, psw;

        Link(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(JSONObject message) throws IOException {
            out.write((message.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }
    }

    private void accept() {
        while (running) {
            try {
                final Socket s = tcp.accept();
                Thread t = new Thread(() -> serve(s), "PlatformServer-link");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) e.printStackTrace();
            }
        }
    }

    private void serve(Socket s) {
        String linked = null;
        Link link = null;
        try {
            link = new Link(s);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                JSONObject msg = new JSONObject(line);
                String dcd = msg.optString("dcd");
                String[] dev = devices.get(dcd);
                String inner = dev == null ? null : decrypt(dev[1], msg.optString("data"));
                JSONObject record = new JSONObject(line);
                record.put("data", inner);
                String cmd = msg.optString("cmd");
                int ctp = msg.optInt("ctp");
                if (ctp == 1 && "00".equals(cmd)) {
                    boolean ok = dev != null && inner != null && innerMatches(msg, inner)
                            && dev[0].equals(new JSONObject(inner).optString("dkey"));
                    if (ok) {
                        link.hid = msg.optString("hid");
                        link.atp = msg.optString("atp");
                        link.psw = dev[1];
                        linked = dcd;
                    }
                    if (ok) links.put(dcd, link);
                    answer(link, msg, dev, ok ? 1 : 99, ok ? "" : "认证失败", ok ? 1 : 6);
                    record(record);
                    if (!ok) break;
                    continue;
                }
                record(record);
                if (ctp == 1 && "01".equals(cmd) && dcd.equals(linked)) {
                    answer(link, msg, dev, 1, "", 1);
                }
            }
        } catch (Exception e) {
            if (running && !s.isClosed()) e.printStackTrace();
        } finally {
            if (linked != null) links.remove(linked, link);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reply (ctp 2) to a device request, with the request's msq and mts. */
    private void answer(Link link, JSONObject req, String[] dev, int res, String msg, int mrs) throws Exception {
        JSONObject inner = new JSONObject();
        inner.put("res", res);
        inner.put("msg", msg);
        inner.put("msq", req.optInt("msq"));
        inner.put("mts", req.optLong("mts"));
        JSONObject out = new JSONObject();
        for (String k : new String[]{"hid", "atp", "dcd", "cmd", "msq", "mts"}) out.put(k, req.opt(k));
        out.put("ctp", 2);
        out.put("mrs", mrs);
        out.put("mrm", msg);
        if (dev != null) out.put("data", encrypt(dev[1], inner.toString()));
        link.send(out);
    }

    private static boolean innerMatches(JSONObject outer, String inner) throws JSONException {
        JSONObject d = new JSONObject(inner);
        return d.optInt("msq") == outer.optInt("msq") && d.optLong("mts") == outer.optLong("mts");
    }

    private synchronized void record(JSONObject message) {
        received.add(message);
        notifyAll();
    }

    /* ---------------- crypto, as CommandFactory ---------------- */

    static SecretKeySpec key(String psw) {
        return new SecretKeySpec(Arrays.copyOf(psw.getBytes(StandardCharsets.UTF_8), 16), "AES");
    }

    public static String encrypt(String psw, String plain) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, key(psw));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String psw, String data) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, key(psw));
            return new String(c.doFinal(Base64.getUrlDecoder().decode(data)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /* ---------------- run alone ---------------- */

    public static void main(String[] args) throws Exception {
        PlatformServer server = new PlatformServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        String dcd = args[2];
        server.addDevice(dcd, args[3], args[4]);
        server.http().createContext("/", new PlatformRequests(args[4], new java.io.File("target/platform-files")));
        System.out.println("platform stand-in: https " + server.address() + ", tcp " + server.tcpPort());
        Thread printer = new Thread(() -> {
            int seen = 0;
            try {
                while (true) {
                    synchronized (server) {
                        while (server.received.size() == seen) server.wait();
                        for (; seen < server.received.size(); seen++) System.out.println("<< " + server.received.get(seen));
                    }
                }
            } catch (InterruptedException ignored) {
            }
        });
        printer.setDaemon(true);
        printer.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            String[] p = line.trim().split("\\s+", 3);
            try {
                if (p[0].equals("push")) {
                    System.out.println(">> msq " + server.push(dcd, p[1], new JSONObject(p.length > 2 ? p[2] : "{}")));
                } else if (p[0].equals("drop")) {
                    server.drop(dcd);
                }
            } catch (Exception e) {
                System.out.println("!! " + e);
            }
        }
        server.stop();
    }
}
