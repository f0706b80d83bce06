package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Stands in for the app's own backend (content, user, shelf, pay, benefit, feedback, ad configuration
 * and stats hosts), which can't be had. One loopback server answers every placeholder host: it routes
 * on the path tail (the code names one backend under /goway, /gateway, /api, /service, /svc and other
 * prefixes), answers in the envelope com.zenvorio.common.BaseEntity parses ({"code":0,"msg":"","data":...};
 * any other code is an error), and keeps its state in memory, loaded from backend/data.json.
 * Each area registers its endpoints from its own handler class.
 */
public final class BackendServer {

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers a request with the envelope's data, or throws {@link Fail}; may return {@link Raw}. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** An error answer: the envelope carries this code and message. */
    public static final class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A body sent as it is, outside the envelope (media files). */
    public static final class Raw {
        final byte[] bytes;
        final String type;

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** One request: path, method, query and body parameters merged, the raw body and headers. */
    public static final class Request {
        public final String path;
        public final String method;
        public final Map<String, String> params;
        public final String body;
        public final Map<String, String> headers;
        /** The body as sent, for binary protocols. */
        public byte[] bytes = new byte[0];

        Request(String path, String method, Map<String, String> params, String body, Map<String, String> headers) {
            this.path = path;
            this.method = method;
            this.params = params;
            this.body = body;
            this.headers = headers;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public List<Integer> intList(String name) {
            List<Integer> list = new ArrayList<>();
            for (String s : param(name).split(",")) {
                try {
                    list.add(Integer.parseInt(s.trim()));
                } catch (NumberFormatException ignored) {
                }
            }
            return list;
        }

        /**
         * Who is asking, as a user id: userId, then token (parameter or header), then the account the
         * device is signed in to (a request naming no device is this one device's).
         */
        public String user() {
            if (!param("userId").isEmpty() && !"0".equals(param("userId"))) {
                return param("userId");
            }
            String token = !param("token").isEmpty() ? param("token") : headers.getOrDefault("token", "");
            String byToken = UserHandlers.userIdOfToken(token);
            if (byToken != null) {
                return byToken;
            }
            return UserHandlers.userIdOfDevice(device());
        }

        /** The device id the request carries (deviceId, else the signed URL's udid); "" without one. */
        public String device() {
            return !param("deviceId").isEmpty() ? param("deviceId") : param("udid");
        }
    }

    private static final class Route {
        final String[] segments;
        final Handler handler;

        Route(String tail, Handler handler) {
            this.segments = tail.substring(1).split("/");
            this.handler = handler;
        }

        /** Longer tails first; of equal length, the one with fewer "*". */
        int weight() {
            int exact = 0;
            for (String s : segments) {
                exact += s.equals("*") ? 0 : 1;
            }
            return segments.length * 100 + exact;
        }

        boolean matches(String[] path) {
            if (segments.length > path.length) {
                return false;
            }
            int off = path.length - segments.length;
            for (int i = 0; i < segments.length; i++) {
                if (!segments[i].equals("*") && !segments[i].equals(path[off + i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private static final List<Route> ROUTES = new ArrayList<>();
    private static boolean registered;

    /**
     * Registers a handler for a path tail such as "/app/channel/getList"; "*" stands for any one
     * segment. A request goes to the longest tail its path ends with (an exact segment beats "*").
     */
    public static synchronized void route(String tail, Handler handler) {
        ROUTES.add(new Route(tail, handler));
    }

    static synchronized Handler find(String path) {
        String[] segs = path.replaceAll("^/+|/+$", "").split("/+");
        Route best = null;
        for (Route r : ROUTES) {
            if (r.matches(segs) && (best == null || r.weight() > best.weight())) {
                best = r;
            }
        }
        return best == null ? null : best.handler;
    }

    private static synchronized void registerAll() {
        if (registered) {
            return;
        }
        registered = true;
        ContentHandlers.register();
        UserHandlers.register();
        ShelfHandlers.register();
        PayHandlers.register();
        BenefitHandlers.register();
        FeedbackHandlers.register();
        AdsHandlers.register();
        StatsHandlers.register();
        BrowseHandlers.register();
        WatchHandlers.register();
        ExchangeHandlers.register();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) and returns it running. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Data.load("http://127.0.0.1:" + server.getAddress().getPort());
        registerAll();
        server.createContext("/", BackendServer::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = start(port);
        System.out.println("Backend replacement listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    private static void serve(HttpExchange ex) throws IOException {
        Request req = read(ex);
        Handler handler = find(req.path);
        int status = 200;
        Object answer;
        if (handler == null) {
            status = 404;
            answer = envelope(404, "no such endpoint: " + req.path, null);
        } else {
            try {
                Object data = handler.handle(req);
                answer = data instanceof Raw ? data : envelope(0, "", data);
            } catch (Fail f) {
                answer = envelope(f.code, f.getMessage(), null);
            } catch (Exception e) {
                status = 500;
                answer = envelope(500, String.valueOf(e), null);
            }
        }
        byte[] bytes;
        String type;
        if (answer instanceof Raw) {
            bytes = ((Raw) answer).bytes;
            type = ((Raw) answer).type;
        } else {
            bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static Request read(HttpExchange ex) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        byte[] sent = ex.getRequestBody().readAllBytes();
        InputStream in = new ByteArrayInputStream(sent);
        // a GET that names gzip (the exchange trackers) carries no body to unzip
        if (sent.length > 0 && "gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        String body = buf.toString(StandardCharsets.UTF_8);
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            try {
                JsonObject o = JsonParser.parseString(trimmed).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: kept only as the raw body
            }
        } else {
            parseForm(body, params);
        }
        Request req = new Request(ex.getRequestURI().getPath(), ex.getRequestMethod(), params, body, headers);
        req.bytes = buf.toByteArray();
        return req;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
                into.put(k, v);
            }
        }
    }

    /** One page (1-based) of a list; an empty list past the end. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        if (page < 1 || size < 1) {
            return new ArrayList<>();
        }
        int from = (page - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
