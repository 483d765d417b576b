// Stand-in server state: users, session tokens and SMS codes in memory, seeded from the data folder (never written back).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Store {

    public final Path dir;
    /** users.json: "defaults" (fields of a new user), "users" (seed users), "payData". */
    public final JsonObject seed;
    /** lessons.json: the course catalogue, "type2s" by clientId and "type5s". */
    public final JsonObject lessons;
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> phoneTokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserNo = 10000;
    /** Shop orders by order number (ShopApi); created unpaid. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();

    public Store(Path dir) {
        this.dir = dir;
        seed = json("users.json");
        lessons = json("lessons.json");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = defaults();
            merge(u, e.getAsJsonObject());
            users.put(u.get("loginName").getAsString(), u);
            nextUserNo = Math.max(nextUserNo, u.get("userNo").getAsInt());
        }
    }

    public JsonObject json(String name) {
        try {
            return JsonParser.parseString(Files.readString(dir.resolve(name), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonObject defaults() {
        return seed.getAsJsonObject("defaults").deepCopy();
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue().deepCopy());
            }
        }
    }

    /** Adds a user with the default fields and the next user number. */
    public JsonObject newUser(String loginName) {
        JsonObject u = defaults();
        u.addProperty("loginName", loginName);
        u.addProperty("userNo", ++nextUserNo);
        users.put(loginName, u);
        return u;
    }

    public JsonObject user(String loginName) {
        return loginName == null ? null : users.get(loginName);
    }

    public JsonObject userBy(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject u : users.values()) {
            if (u.has(field) && value.equals(u.get(field).getAsString())) {
                return u;
            }
        }
        return null;
    }

    public String newToken(JsonObject user) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        tokens.put(sb.toString(), user.get("loginName").getAsString());
        return sb.toString();
    }

    public JsonObject userByToken(String token) {
        return token == null ? null : user(tokens.get(token));
    }

    public String issuePhoneToken(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        phoneTokens.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** The stand-in SMS: the code last sent to that phone. */
    public String sentPhoneToken(String phone) {
        return phoneTokens.get(phone);
    }

    public boolean checkPhoneToken(String phone, String code) {
        return phone != null && code != null && code.equals(phoneTokens.get(phone));
    }

    public void usePhoneToken(String phone) {
        phoneTokens.remove(phone);
    }

    /** Marks an order paid, as the payment provider's notice would; only tests call it. */
    public synchronized boolean markPaid(String orderNo) {
        JsonObject o = orders.get(orderNo);
        if (o == null) {
            return false;
        }
        o.addProperty("paid", true);
        return true;
    }
}
