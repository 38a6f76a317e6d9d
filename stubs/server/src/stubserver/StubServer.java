// Server stand-in: answers the app's three roots (learn-center, hantok-center, live-center) on 127.0.0.1 with the
// {"errcode", "errmsg", "returnMap"} envelope. Each area registers its paths in the constructor (see Accounts).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final String LEARN = "learn-center", HANTOK = "hantok-center", LIVE = "live-center";
    /** The data file read at start; the system property stubserver.data overrides it. */
    public static final String DATA = "stubs/server/data/stub-data.json";

    /** A path's work: returns the returnMap (or a Reply), or throws ApiError for an error envelope. */
    public interface Handler {
        Object handle(Req req);
    }

    /** An error envelope: errcode (never 0) and errmsg. */
    public static final class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A returnMap with fields beside it at the envelope's top level (e.g. the login uuid). */
    public static final class Reply {
        final Object returnMap;
        final Map<String, Object> top = new LinkedHashMap<>();

        public Reply(Object returnMap) {
            this.returnMap = returnMap;
        }

        public Reply with(String name, Object value) {
            top.put(name, value);
            return this;
        }
    }

    /** One request: its path under the root, its parameters (the {app, body} wrapper removed) and headers. */
    public static final class Req {
        public final String path;
        public final JsonObject body;
        public final Store store;
        private final HttpExchange ex;

        Req(String path, JsonObject body, Store store, HttpExchange ex) {
            this.path = path;
            this.body = body;
            this.store = store;
            this.ex = ex;
        }

        public String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String need(String name) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) {
                throw new ApiError(400, name + " is required");
            }
            return v.trim();
        }

        public long num(String name, long def) {
            String v = str(name);
            try {
                return v == null || v.isEmpty() ? def : (long) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, name + " is not a number");
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The caller's account: the uuid in the parameters, else the uuid header. */
        public Store.Account user() {
            String uuid = str("uuid");
            if (uuid == null || uuid.isEmpty()) {
                uuid = header("uuid");
            }
            Store.Account a = uuid == null ? null : store.byUuid(uuid);
            if (a == null) {
                throw new ApiError(401, "not logged in");
            }
            return a;
        }
    }

    private static StubServer running;

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> routes = new HashMap<>();
    /** Paths answered outside the envelope (path prefix -> its handler), e.g. the OSS objects. */
    final Map<String, HttpHandler> raw = new HashMap<>();
    final Store store;
    private HttpServer http;
    private ExecutorService pool;

    StubServer(Store store) {
        this.store = store;
        Accounts.register(this);
        MessageSite.register(this);
        Oss.register(this);
        Products.register(this);
        LevelTest.register(this);
        LiveClass.register(this);
        AccountSettings.register(this);
        TeacherCenter.register(this);
        OlderAccounts.register(this);
        StudentBook.register(this);
        Learn.register(this);
        TaCenter.register(this);
        SaCenter.register(this);
        Booking.register(this);
        StudentLearn.register(this);
        raw.put("/media/", StubServer::media);
        // The app asks for the cc role under ccCenter what it asks for the sa role under saCenter (its interceptors
        // swap the segment); the same handlers answer, for the cc's own students.
        for (Map.Entry<String, Handler> e : new HashMap<>(routes).entrySet()) {
            String cc = e.getKey().replace("/saCenter/", "/ccCenter/");
            if (!cc.equals(e.getKey()) && routes.put(cc, e.getValue()) != null) throw new IllegalStateException("two handlers for " + cc);
        }
    }

    /** Answers path (relative to a root, no leading '/') under each of roots. */
    void on(String path, Handler h, String... roots) {
        for (String root : roots) {
            if (routes.put("/" + root + "/" + path, h) != null) {
                throw new IllegalStateException("two handlers for /" + root + "/" + path);
            }
        }
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with fresh data; returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        StubServer s = new StubServer(Store.load(System.getProperty("stubserver.data", DATA)));
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::serve);
        s.raw.forEach(s.http::createContext);
        s.http.start();
        running = s;
        return s.http.getAddress().getPort();
    }

    /**
     * GET /media/<file>: a file of the media folder beside the data file (the course's audio, the banner's and the
     * grammar point's pictures, the held classes' replay). The data file names them "/media/<file>"; each answer gives
     * them this server's address (see serve).
     */
    private static void media(HttpExchange ex) throws IOException {
        Path media = Paths.get(System.getProperty("stubserver.data", DATA)).toAbsolutePath().resolveSibling("media");
        Path f = media.resolve(ex.getRequestURI().getPath().substring("/media/".length())).normalize();
        byte[] out = f.startsWith(media) && Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
        String name = f.toString();
        ex.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".pdf") ? "application/pdf" : "audio/wav");
        ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) ex.getResponseBody().write(out);
        ex.close();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop(0);
            running.pool.shutdownNow();
            running = null;
        }
    }

    /** The last code issued (e-mail or SMS) to address, or null. For tests; not served over HTTP. */
    public static synchronized String lastCode(String address) {
        return running == null ? null : running.store.lastCode(address);
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Server stand-in on http://127.0.0.1:" + port
                + " (roots /" + LEARN + ", /" + HANTOK + ", /" + LIVE + "); Ctrl-C stops it");
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> env = new LinkedHashMap<>();
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        if (path.endsWith("^")) {
            path = path.substring(0, path.length() - 1);
        }
        try {
            Handler h = routes.get(path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
            if (h == null) {
                throw new ApiError(404, "unknown path " + path);
            }
            JsonObject body = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                form(query).entrySet().forEach(e -> {
                    if (!body.has(e.getKey())) body.add(e.getKey(), e.getValue());
                });
            }
            Object out;
            synchronized (store) {
                out = h.handle(new Req(path, body, store, ex));
            }
            Reply r = out instanceof Reply ? (Reply) out : new Reply(out);
            env.put("errcode", 0);
            env.put("errmsg", "success");
            env.putAll(r.top);
            env.put("returnMap", r.returnMap == null ? new LinkedHashMap<>() : r.returnMap);
        } catch (ApiError e) {
            env.put("errcode", e.code);
            env.put("errmsg", e.getMessage());
            env.put("returnMap", null);
        } catch (RuntimeException e) {
            env.put("errcode", 500);
            env.put("errmsg", String.valueOf(e));
            env.put("returnMap", null);
        }
        // The data file's media ("/media/...", see media) are given at this server's address, as the caller reached it.
        byte[] out = gson.toJson(env).replace("\"/media/", "\"http://" + ex.getRequestHeaders().getFirst("Host") + "/media/")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The request's parameters. The app posts raw JSON (under a form or a JSON content type), often wrapped as
     * {"app": {...}, "body": {...}}; URL-encoded JSON and plain form fields are read too.
     */
    static JsonObject params(String text) {
        text = text.trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        if (!text.startsWith("{")) {
            String decoded = decode(text).trim();
            if (!decoded.startsWith("{")) {
                return form(text);
            }
            text = decoded;
        }
        JsonObject o;
        try {
            o = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(400, "body is not a JSON object");
        }
        return o.has("body") && o.get("body").isJsonObject() ? o.getAsJsonObject("body") : o;
    }

    private static JsonObject form(String text) {
        JsonObject o = new JsonObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                o.add(decode(pair.substring(0, eq)), new JsonPrimitive(decode(pair.substring(eq + 1))));
            }
        }
        return o.has("body") && o.get("body").getAsString().startsWith("{") ? params(o.get("body").getAsString()) : o;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }
}
