// Stand-in for the app's back end: a small working replacement (JDK HttpServer + Jackson) serving every call of notes/server.md from catalogue.json and in-memory state.
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lua.StringLookup;

/**
 * Starts with {@link #start(int)} (tests) or {@link #main} (command line; port from the system
 * property {@code stubserver.port}, default 8480). Routes are grouped by area in {@link Catalogue},
 * {@link Account} and {@link Playback}.
 */
public final class BackendServer {

    static final ObjectMapper M = new ObjectMapper();

    /** Billing stand-in: payments are declined unless a test sets this. */
    public static volatile boolean paid;

    /** While set, catalogue pages answer 503 and the maintenance page says so. */
    public volatile boolean maintenance;

    final HttpServer http;
    final String base;
    final Catalogue catalogue;
    final Account account;
    final Playback playback;
    private final List<Route> routes = new ArrayList<>();

    /** Signed-in users by session id, users by name, OAuth codes and tokens by value. */
    final Map<String, Account.User> sessions = new ConcurrentHashMap<>();
    final Map<String, Account.User> users = new ConcurrentHashMap<>();
    final Map<String, String> grants = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        base = "http://localhost:" + http.getAddress().getPort();
        catalogue = new Catalogue(this, readData());
        account = new Account(this);
        playback = new Playback(this);
        http.createContext("/", this::dispatch);
        // One request at a time: the state is plain maps and lists, which a reader and a writer at once break.
        http.setExecutor(Executors.newSingleThreadExecutor());
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    private static BackendServer shared;

    /** One server per JVM on the configured port, started on first use (tests). */
    public static synchronized BackendServer shared() throws IOException {
        if (shared == null) {
            shared = start(Integer.getInteger("stubserver.port", 8480));
        }
        return shared;
    }

    /** Forgets users, sessions and grants, and turns billing and maintenance back off. */
    public void reset() {
        sessions.clear();
        users.clear();
        grants.clear();
        playback.streams.clear();
        paid = false;
        maintenance = false;
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(Integer.getInteger("stubserver.port", 8480));
        System.out.println("Back-end stand-in listening on " + server.base + "/boot");
    }

    public String baseUrl() {
        return base + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private static JsonNode readData() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/catalogue.json")) {
            if (in != null) {
                return M.readTree(in);
            }
        }
        return M.readTree(Files.readAllBytes(Path.of("stubs/server/catalogue.json")));
    }

    // ---- routing

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final boolean signedIn;
        final Handler handler;

        Route(String method, String path, boolean signedIn, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.signedIn = signedIn;
            this.handler = handler;
        }
    }

    /** A route anyone may call. */
    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, false, handler));
    }

    /** A route that needs a session: 401 without one, as the app's renewal expects. */
    void user(String method, String path, Handler handler) {
        routes.add(new Route(method, path, true, handler));
    }

    static final class Req {
        final HttpExchange ex;
        Matcher m;
        final Map<String, String> query = new LinkedHashMap<>();
        byte[] raw;
        Account.User user;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String pair : q.split("&")) {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    query.merge(decode(k), eq < 0 ? "" : decode(pair.substring(eq + 1)), (a, b) -> a + "," + b);
                }
            }
            raw = ex.getRequestBody().readAllBytes();
        }

        String p(int group) {
            return decode(m.group(group));
        }

        String q(String key, String fallback) {
            String v = query.get(key);
            return v == null || v.isEmpty() ? fallback : v;
        }

        int qi(String key, int fallback) {
            try {
                return Integer.parseInt(q(key, String.valueOf(fallback)));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        JsonNode body() throws IOException {
            return raw.length == 0 ? M.createObjectNode() : M.readTree(raw);
        }

        String text(String field) throws IOException {
            JsonNode v = body().path(field);
            return v.isMissingNode() || v.isNull() ? null : v.asText();
        }

        Map<String, String> form() {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(raw, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
            return form;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String url() {
            return "http://" + header("Host") + ex.getRequestURI();
        }
    }

    /** A reply that is not a plain 200 JSON document. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static Reply json(int status, JsonNode body) throws IOException {
        return new Reply(status, "application/json", M.writeValueAsBytes(body));
    }

    static Reply html(String html) {
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Reply redirect(String location) {
        return new Reply(302, "text/plain", new byte[0]).header("Location", location);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            String path = ex.getRequestURI().getPath();
            Object result = null;
            boolean pathKnown = false;
            boolean matched = false;
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (!m.matches()) {
                    continue;
                }
                pathKnown = true;
                if (!route.method.equals(ex.getRequestMethod())) {
                    continue;
                }
                matched = true;
                r.m = m;
                r.user = account.sessionUser(r);
                if (maintenance && path.startsWith("/catalog")) {
                    result = error(503, "maintenance", null);
                } else if (route.signedIn && r.user == null) {
                    result = error(401, "unauthorised", null);
                } else {
                    result = route.handler.handle(r);
                }
                break;
            }
            if (!matched) {
                result = pathKnown ? error(405, "method-not-allowed", null)
                                   : error(404, "not-found", null);
            }
            send(ex, result);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, error(500, "server-error", null));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Object result) throws IOException {
        if (result == null) {
            ex.sendResponseHeaders(204, -1);
            return;
        }
        Reply reply = result instanceof Reply ? (Reply) result : json(200, (JsonNode) result);
        reply.headers.forEach((k, v) -> ex.getResponseHeaders().add(k, v));
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.status == 200 && "GET".equals(ex.getRequestMethod())) {
            // The app's cache keeps the ETag and revalidates every time.
            String etag = "\"" + sha1Hex(reply.body).substring(0, 16) + "\"";
            ex.getResponseHeaders().set("ETag", etag);
            if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
                ex.sendResponseHeaders(304, -1);
                return;
            }
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) {
            ex.getResponseBody().write(reply.body);
        }
    }

    // ---- JSON helpers

    /** An object from key/value pairs; null values are left out. */
    static ObjectNode o(Object... kv) {
        ObjectNode node = M.createObjectNode();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                node.set((String) kv[i], kv[i + 1] instanceof JsonNode ? (JsonNode) kv[i + 1] : M.valueToTree(kv[i + 1]));
            }
        }
        return node;
    }

    static ArrayNode list(List<? extends JsonNode> items) {
        ArrayNode array = M.createArrayNode();
        items.forEach(array::add);
        return array;
    }

    static ArrayNode a(JsonNode... items) {
        return list(List.of(items));
    }

    ObjectNode link(String rel, String path) {
        return o("rel", rel, "href", base + path);
    }

    ObjectNode link(String rel, String path, String method) {
        return o("rel", rel, "href", base + path, "method", method);
    }

    /** Only httpCode: the legacy error and meta classes are read by a plain ObjectMapper. */
    static ObjectNode meta(int httpCode) {
        return o("httpCode", httpCode);
    }

    /** The usual {meta, content} document. */
    static ObjectNode ok(JsonNode content) {
        return o("meta", meta(200), "content", content);
    }

    static ObjectNode metaOnly(int httpCode) {
        return o("meta", meta(httpCode));
    }

    /** The error body the app reads: content.type names the error by its last path segment. */
    static Reply error(int status, String type, Integer availableAttempts) throws IOException {
        return json(status, o("content", o("type", "/api/v2/errors/types/" + type,
                "data", availableAttempts == null ? null : o("availableAttempts", availableAttempts)),
                "meta", meta(status)));
    }

    /** A name the app hides, taken from its own helper by the app's index. */
    static String hidden(int index) {
        return StringLookup.lookup(index);
    }

    static String id() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static String sha1Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
