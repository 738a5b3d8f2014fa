/*
 * Stand-in for the app's API server, which can't be had here. It runs in the tests' JVM on
 * 127.0.0.1 with a free port, keeps its state in memory, seeded from seed.json beside it, and
 * serves the placeholder images of img/. Each endpoint computes its answer from that state.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StubServer {

    /** One endpoint: computes the answer {code, msg, info} of a call. */
    public interface Api {
        JSONObject call(Req req);
    }

    /** A call: its params and the logged-in caller (null when an open endpoint is called logged out). */
    public class Req {
        public final Map<String, String> params;
        public final JSONObject me;

        Req(Map<String, String> params, JSONObject me) {
            this.params = params;
            this.me = me;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int getInt(String name) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String uid() {
            return me.getString("id");
        }
    }

    public final JSONObject db;
    public final String host;
    public final Relay relay;
    private final HttpServer mHttp;
    private final Map<String, Api> mApis = new HashMap<>();
    private final Set<String> mOpen = new HashSet<>();
    private final Map<String, String> mTokens = new HashMap<>();

    public StubServer() throws IOException {
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "http://127.0.0.1:" + mHttp.getAddress().getPort();
        db = JSON.parseObject(new String(resource("seed.json"), StandardCharsets.UTF_8).replace("{host}", host));
        mHttp.createContext("/api", this::api);
        mHttp.createContext("/img/", ex -> send(ex, 200, "image/png", resource(ex.getRequestURI().getPath().substring(1))));
        mHttp.createContext("/qr", ex -> send(ex, 200, "image/png", ShareApi.qr(inviteUrl(ex.getRequestURI().getQuery()))));
        ProfileApi.register(this);
        SocialApi.register(this);
        ShareApi.register(this);
        LoginApi.register(this);
        GiftApi.register(this);
        ChargeApi.register(this);
        MeetApi.register(this);
        InviteApi.register(this);
        HomeApi.register(this);
        CallApi.register(this);
        MatchApi.register(this);
        PartyApi.register(this);
        mHttp.start();
        relay = new Relay(this);
    }

    /** A user's invite link; query is "uid=...". */
    String inviteUrl(String query) {
        return host + "/invite?" + query;
    }

    public String apiUrl() {
        return host + "/api";
    }

    public void stop() {
        mHttp.stop(0);
        try {
            relay.stop();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Registers an endpoint that needs a logged-in caller. */
    public void on(String service, Api api) {
        mApis.put(service, api);
    }

    /** Registers an endpoint that anyone may call. */
    public void onOpen(String service, Api api) {
        mOpen.add(service);
        on(service, api);
    }

    /** Starts a session for the user and gives its token. */
    public synchronized String login(String uid) {
        String token = UUID.randomUUID().toString();
        mTokens.put(token, uid);
        return token;
    }

    /** Whether the token is the user's session. */
    synchronized boolean isSession(String uid, String token) {
        return uid.equals(mTokens.get(token));
    }

    /** Gives a user coins: only a test's own call does this, no endpoint. */
    public synchronized void giveCoins(String uid, int coins) {
        JSONObject u = user(uid);
        u.put("coin", u.getIntValue("coin") + coins);
    }

    /** Takes the coins from the user; false, and nothing taken, when the user has too few. */
    public boolean pay(JSONObject u, int coins) {
        if (u.getIntValue("coin") < coins) {
            return false;
        }
        u.put("coin", u.getIntValue("coin") - coins);
        return true;
    }

    public JSONArray table(String name) {
        return list(db, name);
    }

    /** A list field of an object, created empty when absent. */
    public static JSONArray list(JSONObject o, String name) {
        JSONArray a = o.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            o.put(name, a);
        }
        return a;
    }

    public JSONObject user(String id) {
        return row("users", "id", id);
    }

    /** The row of a table whose field key has the value; null when there is none. */
    public JSONObject row(String table, String key, String value) {
        for (Object o : table(table)) {
            if (value != null && value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** What others may see of a user. */
    public JSONObject profile(JSONObject u) {
        JSONObject p = new JSONObject();
        for (String k : new String[]{"id", "user_nickname", "avatar", "avatar_thumb", "sex", "isvip"}) {
            p.put(k, u.get(k));
        }
        return p;
    }

    public static JSONObject ok(String msg, Object... info) {
        JSONObject o = new JSONObject();
        o.put("code", 0);
        o.put("msg", msg);
        JSONArray a = new JSONArray();
        for (Object i : info) {
            a.add(i);
        }
        o.put("info", a);
        return o;
    }

    public static JSONObject fail(int code, String msg) {
        JSONObject o = ok(msg);
        o.put("code", code);
        return o;
    }

    private synchronized JSONObject answer(Map<String, String> p) {
        String service = p.get("service");
        Api api = mApis.get(service);
        if (api == null) {
            return fail(404, "Unknown service " + service);
        }
        String uid = mTokens.get(p.get("token"));
        JSONObject me = uid != null && uid.equals(p.get("uid")) ? user(uid) : null;
        if (me == null && !mOpen.contains(service)) {
            return fail(700, "Please log in again");
        }
        return api.call(new Req(p, me));
    }

    private void api(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject answer;
        try {
            answer = answer(p);
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = fail(500, String.valueOf(e));
        }
        send(ex, 200, "application/json", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (body == null) {
            status = 404;
            body = new byte[0];
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
