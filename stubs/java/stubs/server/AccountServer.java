/*
 * Stand-in for the account server behind the app's login and register screens. HTTPS on
 * 127.0.0.1 (port 443 unless -Dstubs.account.port says otherwise; the hosts file stubs/hosts
 * points the code's fixed host name here). Accounts live in memory:
 *   /pub/protocol/add_appacc, form name, acc, pwd -> {"s":1,"d":true} for a new account, {"s":1,"d":false} for a taken one
 *   /pub/protocol/app_login, form acc, pwd        -> {"s":1,"d":{"id","name","acc"}} on a match, {"s":2,"m":...} otherwise
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountServer {
    private static AccountServer running;

    private final HttpsServer http;
    /* acc -> {id, name, pwd} */
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    /** The request line's address (path and query) of the last request. */
    public volatile String lastAddress;

    private AccountServer(int port) throws Exception {
        HttpsConfigurator tls = new HttpsConfigurator(Tls.context());
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setHttpsConfigurator(tls);
        http.createContext("/pub/protocol/add_appacc", ex -> PlatformServer.reply(ex, 200, register(params(ex)).toString()));
        http.createContext("/pub/protocol/app_login", ex -> PlatformServer.reply(ex, 200, login(params(ex)).toString()));
        http.start();
    }

    /** Starts the server once for this process and returns it. */
    public static synchronized AccountServer start() throws Exception {
        if (running == null) {
            running = new AccountServer(Integer.getInteger("stubs.account.port", 443));
        }
        return running;
    }

    private Map<String, String> params(HttpExchange ex) throws IOException {
        lastAddress = ex.getRequestURI().toString();
        return PlatformServer.params(ex);
    }

    private JSONObject register(Map<String, String> q) {
        String acc = q.getOrDefault("acc", "");
        String id = String.valueOf(accounts.size() + 1);
        boolean added = accounts.putIfAbsent(acc, new String[]{id, q.getOrDefault("name", ""), q.getOrDefault("pwd", "")}) == null;
        return new JSONObject(Map.of("s", 1, "d", added));
    }

    private JSONObject login(Map<String, String> q) {
        String[] account = accounts.get(q.getOrDefault("acc", ""));
        if (account == null || !account[2].equals(q.get("pwd"))) {
            return new JSONObject(Map.of("s", 2, "m", "帐号或密码不正确"));
        }
        return new JSONObject(Map.of("s", 1, "d", new JSONObject(Map.of("id", account[0], "name", account[1], "acc", q.get("acc")))));
    }
}
