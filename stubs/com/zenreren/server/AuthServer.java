// Stand-in for the login SDK's servers on loopback: the school's Login.ashx (users from users.json beside it) and a licence server that always refuses.
package com.zenreren.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AuthServer {
    private final HttpServer server;
    private final Map<String, JsonObject> users = new HashMap<>();
    private final Set<String> keys = new HashSet<>();
    private final Map<String, String> tokens = new HashMap<>();

    public AuthServer(int port) throws IOException {
        File data = new File(System.getProperty("auth.users", "stubs/com/zenreren/server/users.json"));
        for (JsonElement e : JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
            users.put(e.getAsJsonObject().get("account").getAsString(), e.getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        Map<String, List<String>> q = parse(ex.getRequestURI().getRawQuery());
        String path = ex.getRequestURI().getPath(), method = first(q, "method");
        JsonObject data = new JsonObject();
        if (path.endsWith("/licence")) {
            data.addProperty("result", "false");
        } else if (!path.endsWith("UserMgr/Login/API/Login.ashx")) {
            ex.sendResponseHeaders(404, -1);
            return;
        } else if ("GetKey".equals(method)) {
            String key = UUID.randomUUID().toString().replace("-", "");
            keys.add(key);
            data.addProperty("key", key);
        } else if ("Login".equals(method)) {
            data.addProperty("result", login(q.get("p"), ex.getRemoteAddress().getAddress().getHostAddress(), data));
        } else if ("GetUserInfo".equals(method)) {
            JsonObject user = users.get(tokens.get(first(q, "token")));
            if (user == null) {
                send(ex, "{\"error\":2,\"data\":{}}");
                return;
            }
            for (Map.Entry<String, JsonElement> e : user.getAsJsonObject("info").entrySet()) {
                JsonElement v = e.getValue();
                data.addProperty(e.getKey(), v.getAsJsonPrimitive().isNumber() ? v.getAsString() : URLEncoder.encode(v.getAsString(), "UTF-8"));
            }
        } else if ("TokenCheck".equals(method)) {
            data.addProperty("result", String.valueOf(tokens.containsKey(first(q, "token"))));
        } else if ("Logout".equals(method)) {
            data.addProperty("result", String.valueOf(tokens.remove(first(q, "token")) != null));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("error", 0);
        answer.add("data", data);
        send(ex, answer.toString());
    }

    /** p = account, reversed MD5 of the password, app code, client type, key from GetKey, installation id, OS. */
    private int login(List<String> p, String ip, JsonObject data) {
        if (p == null || p.size() < 5 || !keys.remove(p.get(4))) {
            return 0;
        }
        JsonObject user = users.get(p.get(0));
        if (user == null) {
            return 2;
        }
        if (!new StringBuilder(md5(user.get("password").getAsString())).reverse().toString().equals(p.get(1))) {
            return 3;
        }
        String token = UUID.randomUUID().toString();
        tokens.values().remove(p.get(0));
        tokens.put(token, p.get(0));
        JsonObject info = user.getAsJsonObject("info");
        if (info.has("LastLoginTime")) {
            info.add("PreLoginTime", info.get("LastLoginTime"));
            info.add("PreLoginIP", info.get("LastLoginIP"));
        }
        info.addProperty("LastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        info.addProperty("LastLoginIP", ip);
        data.addProperty("token", token);
        return 1;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.ISO_8859_1))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, List<String>> parse(String query) throws UnsupportedEncodingException {
        Map<String, List<String>> q = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                q.computeIfAbsent(k, x -> new ArrayList<>()).add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static String first(Map<String, List<String>> q, String key) {
        return q.containsKey(key) ? q.get(key).get(0) : null;
    }

    private static void send(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        AuthServer s = new AuthServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("auth server on 127.0.0.1:" + s.getPort());
    }
}
