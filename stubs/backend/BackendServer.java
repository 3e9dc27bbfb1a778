// Stand-in for the app's own backend server: its REST endpoints and the location SSE stream, in memory.
package backend;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Serves the paths of NetworkService and SecureNetworkService on the loopback address. Secure paths
 * (and user/open/signin) take the caller from the X-Authorization-Firebase header, whose token is
 * "stub-id-token." + base64url(uid + "\n" + email + "\n" + displayName).
 */
public class BackendServer {
    static final String TOKEN_PREFIX = "stub-id-token.";
    /** The app's MyDateTypeAdapter reads and writes dates in this form. */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";
    static final TimeZone ZONE = TimeZone.getTimeZone("Africa/Johannesburg");

    final Gson gson = new Gson();
    final Trips trips = new Trips(this);
    final Alerts alerts = new Alerts(this);
    private final Tracks tracks = new Tracks();
    private final Map<String, JsonObject> usersByUid = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pastTripNotifications = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong();
    private final List<String> answered = new CopyOnWriteArrayList<>();
    private final int port;
    private HttpServer server;
    private ExecutorService executor;
    private volatile int latestVersionCode = 1;
    private volatile double ratePerKm = 5.0;

    public BackendServer(int port) {
        this.port = port;
    }

    public void setLatestVersionCode(int latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public void setRatePerKm(double ratePerKm) {
        this.ratePerKm = ratePerKm;
    }

    /** The REST requests answered so far, oldest first, each as "METHOD path?query" (decoded). */
    public List<String> answered() {
        return answered;
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        tracks.closeAll();
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Call call = new Call(exchange);
            if (call.is("GET", "track/open/*/register")) {
                tracks.register(call.arg(0), call.query.get("clientId"), exchange);
                return;
            }
            body = gson.toJson(route(call));
        } catch (Status e) {
            status = e.code;
            body = e.getMessage();
        } catch (RuntimeException e) {
            status = 400;
            body = String.valueOf(e);
        }
        byte[] bytes = body.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        String query = exchange.getRequestURI().getQuery();
        answered.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + (query == null ? "" : "?" + query));
    }

    private Object route(Call c) {
        if (c.is("POST", "user/open/*/exists")) return userExists(c.arg(0), c.json());
        if (c.is("POST", "user/open/appUpdate")) return latestVersionCode;
        if (c.is("GET", "trip/open/cost")) return cost(Double.parseDouble(c.query("distance")));
        if (c.is("POST", "track/open/*/updateLocation")) return tracks.update(c.arg(0), c.json());
        if (c.is("POST", "track/open/*/positions")) return tracks.positions(c.arg(0));
        if (c.is("POST", "track/open/*/isBroadcasting")) return tracks.isBroadcasting(c.arg(0));
        if (c.is("DELETE", "track/open/*/clear")) return tracks.clear(c.arg(0));

        String[] identity = identity(c.token);
        if (c.is("POST", "user/open/signin")) return signIn(identity, c.json());
        JsonObject user = usersByUid.get(identity[0]);
        if (user == null) throw new Status(401, "not signed in");
        String me = str(user, "_id");
        if (c.is("POST", "user/secure/*/receivePastTripNotifications")) {
            pastTripNotifications.put(str(user(c.arg(0)), "_id"), Boolean.parseBoolean(c.query("receive")));
            return true;
        }
        if (c.is("POST", "user/secure/*/checkReceivePastTripNotifications")) {
            return pastTripNotifications.getOrDefault(str(user(c.arg(0)), "_id"), false);
        }
        if (c.is("PUT", "trip/secure/new")) return trips.create(user, c.json());
        if (c.is("POST", "trip/secure/list")) return trips.list(c.query);
        if (c.is("DELETE", "trip/secure/cancel/*")) return trips.cancel(c.arg(0));
        if (c.is("POST", "trip/secure/search/*")) return trips.suggest(c.arg(0));
        if (c.is("POST", "trip/secure/searchResults/*")) return trips.search(c.arg(0), me);
        if (c.is("POST", "trip/secure/checkMatches/*")) return trips.matches(trips.get(c.arg(0)), me);
        if (c.is("POST", "trip/secure/*")) return trips.detail(trips.get(c.arg(0)), c.query.get("requesterId"));
        if (c.is("POST", "match/secure/new")) return alerts.request(user, c.query);
        if (c.is("POST", "alert/secure/list")) return alerts.list(c.query("userId"));
        if (c.is("POST", "alert/secure/list/read")) return alerts.markRead(c.json().getAsJsonArray("idList"));
        if (c.is("POST", "alert/secure/unread/count")) return alerts.unreadCount(c.query("userId"));
        if (c.is("POST", "alert/secure/accept/*")) return alerts.answer(c.arg(0), true, me);
        if (c.is("POST", "alert/secure/deny/*")) return alerts.answer(c.arg(0), false, me);
        if (c.is("DELETE", "alert/secure/delete/*")) return alerts.delete(c.arg(0));
        throw new Status(404, "no such endpoint");
    }

    /** Decodes the token to (uid, email, name); anything else is a 401. */
    private static String[] identity(String token) {
        try {
            if (token != null && token.startsWith(TOKEN_PREFIX)) {
                String[] parts = new String(Base64.getUrlDecoder().decode(token.substring(TOKEN_PREFIX.length())), UTF_8).split("\n", 3);
                if (parts.length == 3 && !parts[0].isEmpty()) return parts;
            }
        } catch (IllegalArgumentException ignored) {
            // not base64url: falls through to the 401
        }
        throw new Status(401, "invalid token");
    }

    private JsonObject signIn(String[] identity, JsonObject device) {
        JsonObject user = usersByUid.computeIfAbsent(identity[0], uid -> {
            JsonObject u = new JsonObject();
            u.addProperty("_id", newId("user"));
            u.addProperty("uid", uid);
            u.addProperty("email", identity[1]);
            u.addProperty("username", identity[2]);
            u.add("userDevice", new JsonArray());
            return u;
        });
        keepDevice(user, device);
        return user;
    }

    private boolean userExists(String uid, JsonObject device) {
        JsonObject user = usersByUid.get(uid);
        if (user != null) keepDevice(user, device);
        return user != null;
    }

    /** Replaces the user's device with the same uniqueId, so its FCM/HCM token is the latest. */
    private static synchronized void keepDevice(JsonObject user, JsonObject device) {
        if (device == null) return;
        JsonArray devices = user.getAsJsonArray("userDevice");
        for (int i = devices.size() - 1; i >= 0; i--) {
            if (Objects.equals(str(devices.get(i).getAsJsonObject(), "uniqueId"), str(device, "uniqueId"))) devices.remove(i);
        }
        devices.add(device);
    }

    JsonObject user(String id) {
        return usersByUid.values().stream().filter(u -> id.equals(str(u, "_id"))).findFirst()
                .orElseThrow(() -> new Status(404, "no user " + id));
    }

    double cost(double km) {
        return Math.round(km * ratePerKm * 100) / 100.0;
    }

    String newId(String kind) {
        return kind + "-" + ids.incrementAndGet();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static double num(JsonObject o, String key, double fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsDouble();
    }

    static String format(Date date) {
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT);
        f.setTimeZone(ZONE);
        return f.format(date);
    }

    /** The date under key in milliseconds, 0 when it is missing or unreadable. */
    static long time(JsonObject o, String key) {
        String text = str(o, key);
        try {
            return text == null ? 0 : new SimpleDateFormat(DATE_FORMAT).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    static final class Status extends RuntimeException {
        final int code;

        Status(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: method, decoded path segments, query, body and token. */
    private final class Call {
        final String method;
        final String body;
        final String token;
        final List<String> path = new ArrayList<>();
        final Map<String, String> query = new HashMap<>();
        private final List<String> args = new ArrayList<>();

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            for (String s : exchange.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) path.add(URLDecoder.decode(s.replace("+", "%2B"), UTF_8));
            }
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
                }
            }
            body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
            token = exchange.getRequestHeaders().getFirst("X-Authorization-Firebase");
        }

        /** Matches the method and the path, "*" standing for any one segment (kept for arg). */
        boolean is(String method, String pattern) {
            String[] p = pattern.split("/");
            if (!method.equals(this.method) || p.length != path.size()) return false;
            args.clear();
            for (int i = 0; i < p.length; i++) {
                if (p[i].equals("*")) args.add(path.get(i));
                else if (!p[i].equals(path.get(i))) return false;
            }
            return true;
        }

        String arg(int i) {
            return args.get(i);
        }

        String query(String name) {
            String value = query.get(name);
            if (value == null) throw new Status(400, "missing " + name);
            return value;
        }

        JsonObject json() {
            return gson.fromJson(body, JsonObject.class);
        }
    }
}
