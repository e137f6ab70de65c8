// Stand-in for the app's server (see ../shared/api.md): the HTTP server, routing and envelope.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

/**
 * The backend stand-in: answers every {@code POST .../<name>} from the handler registered under
 * {@code name} (the last path segment), wrapped in the envelope {@code {"result":"0","resultNote":..,
 * ...payload}}. GET serves uploaded files ({@code /files/<name>}) and generated images ({@code /img/..}).
 * Add a call with one line in an installer such as {@link Basics#install}: {@code b.on("name", c -> ...)}.
 */
public final class Backend {

    /** Thrown by a handler to answer {@code {"result": code, "resultNote": note}}. */
    public static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public final String code;

        public Fail(String code, String note) {
            super(note);
            this.code = code;
        }

        public String note() { return getMessage(); }
    }

    /** A GET answer. */
    public record Page(int status, String contentType, byte[] body) {
        public static Page notFound() {
            return new Page(404, "text/plain;charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Answers a GET; path is the URL path without the query, query is the raw query or "". */
    @FunctionalInterface
    public interface GetHandler {
        Page get(String path, String query) throws Exception;
    }

    public static final String JSON_TYPE = "application/json;charset=utf-8";
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final State state = new State();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, GetHandler> getHandlers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();
    private final AtomicInteger fileSeq = new AtomicInteger();
    private final HttpServer server;
    private final ExecutorService pool;
    private final Path filesDir;

    private Backend(int port) throws IOException {
        filesDir = Files.createTempDirectory("backend-files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::exchange);
        onGet("files", this::getFile);
        onGet("img", this::getImage);
        Basics.install(this);
        Chat.install(this);
        Account.install(this);
        Messages.install(this);
        Rooms.install(this);
        Anchor.install(this);
        Rankings.install(this);
        Square.install(this);
        Wallet.install(this);
        MessagesTab.install(this);
        Safety.install(this);
        Mine.install(this);
        Live.install(this);
        // Later groups: Rooms.install(this); ...
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static Backend start(int port) {
        try {
            Backend b = new Backend(port);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    /** Absolute URL of a path on this server, e.g. url("/img/x.png"). */
    public String url(String path) { return baseUrl() + (path.startsWith("/") ? path : "/" + path); }

    public State state() { return state; }

    public Path filesDir() { return filesDir; }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
        try (Stream<Path> s = Files.walk(filesDir)) {
            s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    /** Registers (or replaces) the handler of POST .../name. */
    public void on(String name, Handler handler) { handlers.put(name, handler); }

    /** Registers a GET route, matched on the first path segment, else on the last. */
    public void onGet(String segment, GetHandler handler) { getHandlers.put(segment, handler); }

    public static void main(String[] args) throws InterruptedException {
        int port = Integer.parseInt(System.getProperty("backend.port", "8090"));
        Backend b = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println("backend listening on " + b.baseUrl());
        Thread.currentThread().join();
    }

    // ---- files ----

    /** Stores an uploaded file and returns its absolute URL. */
    public String storeFile(String filename, byte[] data) {
        String clean = filename == null ? "" : filename.replaceAll("[^A-Za-z0-9._-]", "_").replaceAll("^\\.+", "");
        if (clean.isEmpty()) clean = "file";
        if (clean.length() > 80) clean = clean.substring(clean.length() - 80);
        String stored = fileSeq.incrementAndGet() + "-" + clean;
        try {
            Files.write(filesDir.resolve(stored), data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return url("/files/" + stored);
    }

    private Page getFile(String path, String query) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (!path.startsWith("/files/") || name.isEmpty() || name.startsWith(".")) return Page.notFound();
        Path f = filesDir.resolve(name);
        if (!Files.isRegularFile(f)) return Page.notFound();
        return new Page(200, contentType(name), Files.readAllBytes(f));
    }

    /** Content type guessed from a file name. */
    public static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "mp4": return "video/mp4";
            case "mp3": return "audio/mpeg";
            case "json": return JSON_TYPE;
            case "txt": return "text/plain;charset=utf-8";
            case "html": case "htm": return "text/html;charset=utf-8";
            default:
                String guess = URLConnection.guessContentTypeFromName(name);
                return guess != null ? guess : "application/octet-stream";
        }
    }

    // ---- generated images ----

    /** URL of the icon of a level (levelList): a small solid PNG in the level's colour. */
    public String levelIconUrl(String type, String level) {
        return url("/img/level_" + type + "_" + level + ".png");
    }

    private Page getImage(String path, String query) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        var m = java.util.regex.Pattern.compile("level_(\\d+)_(\\d+)\\.png").matcher(name);
        if (!m.matches()) return Page.notFound();
        State.Level level = state.level(m.group(1), m.group(2));
        if (level == null) return Page.notFound();
        byte[] png = pngCache.computeIfAbsent(name, k -> Png.solid(level.argb(), 40, 20));
        return new Page(200, "image/png", png);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            if (method.equals("POST")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String answer = GSON.toJson(dispatch(ex, path, body));
                send(ex, 200, JSON_TYPE, answer.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") || method.equals("HEAD")) {
                String[] segs = path.replaceAll("^/+|/+$", "").split("/+");
                GetHandler h = getHandlers.get(segs[0]);
                if (h == null) h = getHandlers.get(segs[segs.length - 1]);
                String query = ex.getRequestURI().getRawQuery();
                Page page = h == null ? Page.notFound() : h.get(path, query == null ? "" : query);
                System.out.println("backend: GET " + path + " -> " + page.status());
                send(ex, page.status(), page.contentType(), method.equals("HEAD") ? null : page.body());
            } else {
                send(ex, 405, "text/plain;charset=utf-8", "method not allowed".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain;charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject dispatch(HttpExchange ex, String path, byte[] raw) {
        String trimmed = path.replaceAll("/+$", "");
        String name = trimmed.substring(trimmed.lastIndexOf('/') + 1);
        JsonObject body = new JsonObject();
        List<Multipart.Part> parts = List.of();
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = Multipart.boundary(contentType);
        if (boundary != null) {
            parts = Multipart.parse(raw, boundary);
            for (Multipart.Part p : parts) if (!p.isFile()) body.addProperty(p.name(), p.text());
        } else {
            String text = new String(raw, StandardCharsets.UTF_8);
            if (text.trim().startsWith("{")) {
                try {
                    JsonElement e = JsonParser.parseString(text);
                    if (e.isJsonObject()) body = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: empty body
                }
            } else if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
                addForm(body, text);
            }
        }
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            JsonObject q = new JsonObject();
            addForm(q, query);
            for (String k : q.keySet()) if (!body.has(k)) body.add(k, q.get(k));
        }
        String apptoken = header(ex, "apptoken"), sensorNo = header(ex, "sensorNo");
        User user = state.userByToken(apptoken);
        if (user == null) user = state.lastLogin(sensorNo);
        if (user == null) user = state.user(Call.str(body, "uid"));
        Call call = new Call(this, name, body, parts, apptoken, sensorNo, user);

        JsonObject out = new JsonObject();
        Handler h = handlers.get(name);
        try {
            if (h == null) throw new Fail("1", "unknown call " + name);
            JsonObject payload = h.handle(call);
            out.addProperty("result", "0");
            out.addProperty("resultNote", "操作成功");
            if (payload != null) for (String k : payload.keySet()) out.add(k, payload.get(k));
        } catch (Fail f) {
            out.addProperty("result", f.code);
            out.addProperty("resultNote", f.note());
        } catch (Exception e) {
            e.printStackTrace();
            out.addProperty("result", "1");
            out.addProperty("resultNote", "server error: " + e);
        }
        System.out.println("backend: " + name + (user != null ? " [" + user.id + "]" : "")
                + " -> " + out.get("result").getAsString()
                + ("0".equals(out.get("result").getAsString()) ? "" : " " + out.get("resultNote").getAsString()));
        return out;
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    private static void addForm(JsonObject into, String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.addProperty(k, v);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
