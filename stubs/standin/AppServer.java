// Stand-in for the app's own backend: a small local HTTP server (JDK HttpServer) with state in memory, seeded from stubs/standin/data.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class AppServer {

    public interface Handler {
        JsonObject handle(Req req) throws Exception;
    }

    /** One request: its form and query parameters, and the token's user on token calls. */
    public static class Req {
        public final Map<String, List<String>> params = new HashMap<>();
        /** Uploaded files of a multipart request, by file name. */
        public final Map<String, byte[]> files = new HashMap<>();
        public String baseUrl;
        public JsonObject user;

        public String get(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public String get(String name, String def) {
            String v = get(name);
            return v == null ? def : v;
        }

        public int getInt(String name, int def) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (RuntimeException e) {
                return def;
            }
        }

        public List<String> getAll(String name) {
            return params.getOrDefault(name, new ArrayList<>());
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String[]> files = new HashMap<>();
    private final Map<String, Function<String, String>> pages = new HashMap<>();
    public final Store store;

    private AppServer(int port) throws IOException {
        store = new Store(Path.of(System.getProperty("standin.data", "stubs/standin/data")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::serve);
        file("/app/version.xml", "version.xml", "application/xml; charset=utf-8");
        file("/app/config", "config.txt", "text/plain; charset=utf-8");
        new AccountApi(store).register(this);
        new UserApi(store).register(this);
        new ReadApi(store).register(this);
        new LessonApi(store).register(this);
        new GameApi(store).register(this);
        new ModuleApi(store).register(this);
        new ShopApi(store).register(this);
        new AccountCentreApi(store).register(this);
        new SocialApi(store).register(this);
    }

    public static AppServer start(int port) {
        try {
            AppServer s = new AppServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    /** A call without a session token. */
    public void open(String path, Handler h) {
        routes.put(path, h);
    }

    /** A call that needs the session token (form field or query parameter "token"). */
    public void withToken(String path, Handler h) {
        routes.put(path, req -> {
            req.user = store.userByToken(req.get("token"));
            return req.user == null ? fail(401, "登录已失效，请重新登录") : h.handle(req);
        });
    }

    /** A raw GET answered with a seed file. */
    public void file(String path, String name, String type) {
        files.put(path, new String[] {name, type});
    }

    /** A raw GET answered with an HTML page made from the rest of the path after the prefix. */
    public void page(String prefix, Function<String, String> h) {
        pages.put(prefix, h);
    }

    public static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        return o;
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String[] f = files.get(path);
            if (f == null && path.startsWith("/static/") && !path.contains("..")) {
                f = new String[] {path.substring(1), path.endsWith(".png") ? "image/png" : "application/octet-stream"};
            }
            if (f != null) {
                Path p = store.dir.resolve(f[0]);
                if (Files.isRegularFile(p)) {
                    send(ex, 200, f[1], Files.readAllBytes(p));
                } else {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            for (Map.Entry<String, Function<String, String>> p : pages.entrySet()) {
                if (path.startsWith(p.getKey())) {
                    send(ex, 200, "text/html; charset=utf-8", p.getValue().apply(path.substring(p.getKey().length())).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            Handler h = routes.get(path);
            JsonObject answer;
            if (h == null) {
                answer = fail(404, "未知的接口: " + path);
            } else {
                Req req = new Req();
                req.baseUrl = baseUrl();
                parse(ex.getRequestURI().getRawQuery(), req.params);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = ex.getRequestBody().readAllBytes();
                if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                    parse(new String(body, StandardCharsets.UTF_8), req.params);
                } else if (type.startsWith("multipart/form-data")) {
                    Multipart.parse(type, body, req);
                }
                try {
                    answer = h.handle(req);
                } catch (Exception e) {
                    answer = fail(500, "服务器错误: " + e);
                }
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void parse(String form, Map<String, List<String>> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) {
        AppServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + s.baseUrl() + " (data: " + s.store.dir.toAbsolutePath() + ")");
    }
}
