// Stand-in server calls for the games: word-link levels and vouchers, the mud adventures with their media, and the level test.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameApi {

    private static final String IMAGES = "/app/static/images/mud/";
    private static final String MP3 = "/app/static/mp3/";

    private final Store store;
    private final AccountApi account;
    /** game/muds.json: "scale" and "levels", each with its words and steps; media paths are served as placeholders. */
    private final JsonObject muds;
    /** game/levelTest.json: the current paper {id, position, text}. */
    private final JsonObject paper;
    /** game/vouchers.json: each user's vouchers by login name. */
    private final JsonObject vouchers;
    /** The rewards a word-link checkpoint of game/wordllk.xml gives. */
    private final Set<Integer> rewards = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    public GameApi(Store store) {
        this.store = store;
        this.account = new AccountApi(store);
        this.muds = store.json("game/muds.json");
        this.paper = store.json("game/levelTest.json");
        this.vouchers = store.json("game/vouchers.json");
        try {
            Matcher m = Pattern.compile("rewards=\"(\\d+)\"").matcher(Files.readString(store.dir.resolve("game/wordllk.xml")));
            while (m.find()) {
                rewards.add(Integer.parseInt(m.group(1)));
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    public void register(AppServer s) {
        s.file("/app/wordllk.xml", "game/wordllk.xml", "application/xml; charset=utf-8");
        s.withToken("/api/v1.0/exchangeVouchers", this::listVouchers);
        s.withToken("/api/v1.0/exchangeVoucher", this::exchangeVoucher);
        s.open("/app/public/api/muds", r -> mudList(r));
        for (JsonElement e : muds.getAsJsonArray("levels")) {
            JsonObject level = e.getAsJsonObject();
            s.open("/app/public/api/mud/" + level.get("progress").getAsInt(), r -> mud(r, level));
            for (String key : new String[] {"description", "coverUrl", "backgroundUrl", "code"}) {
                media(s, level.get(key).getAsString());
            }
            for (JsonElement st : level.getAsJsonArray("steps")) {
                JsonObject step = st.getAsJsonObject();
                media(s, IMAGES + step.get("imageFile").getAsString());
                media(s, MP3 + step.get("audioFile").getAsString());
                for (JsonElement o : step.getAsJsonArray("options")) {
                    for (String key : new String[] {"optionFile", "resultFile"}) {
                        if (o.getAsJsonObject().has(key)) {
                            media(s, MP3 + o.getAsJsonObject().get(key).getAsString());
                        }
                    }
                }
            }
        }
        s.withToken("/api/v1.0/user/mud", this::mudWords);
        s.withToken("/api/v1.0/investigate", this::investigate);
    }

    private void media(AppServer s, String path) {
        boolean png = path.endsWith(".png");
        String own = "game/mud/" + path.substring(path.lastIndexOf('/') + 1);
        s.file(path, Files.exists(store.dir.resolve(own)) ? own : png ? "game/mud.png" : "game/mud.mp3", png ? "image/png" : "audio/mpeg");
    }

    private JsonArray mine(JsonObject user) {
        String name = user.get("loginName").getAsString();
        if (!vouchers.has(name)) {
            vouchers.add(name, new JsonArray());
        }
        return vouchers.getAsJsonArray(name);
    }

    private JsonObject listVouchers(AppServer.Req r) {
        JsonObject res = AppServer.ok("ok");
        res.add("dtos", mine(r.user).deepCopy());
        return res;
    }

    /** A cleared checkpoint's rewards become that many vouchers, valid for 30 days. */
    private JsonObject exchangeVoucher(AppServer.Req r) {
        int n = r.getInt("rewards", 0);
        if (!rewards.contains(n)) {
            return AppServer.fail(30, "奖励无效");
        }
        String until = Instant.now().plus(30, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString();
        for (int i = 0; i < n; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("exchangeVoucher", String.format("WL-%08d", random.nextInt(100000000)));
            v.addProperty("status", 0);
            v.addProperty("invalidDate", until);
            mine(r.user).add(v);
        }
        return AppServer.ok("兑换成功");
    }

    /** A level with its media as full addresses; the list leaves out the words and steps. */
    private JsonObject level(AppServer.Req r, JsonObject seed, boolean full) {
        JsonObject level = seed.deepCopy();
        for (String key : new String[] {"description", "coverUrl", "backgroundUrl", "code"}) {
            level.addProperty(key, r.baseUrl + level.get(key).getAsString());
        }
        if (!full) {
            level.add("wordsById", new JsonObject());
            level.add("steps", new JsonArray());
        }
        return level;
    }

    private JsonObject mudList(AppServer.Req r) {
        JsonObject res = new JsonObject();
        res.add("scale", muds.get("scale"));
        JsonArray levels = new JsonArray();
        for (JsonElement e : muds.getAsJsonArray("levels")) {
            levels.add(level(r, e.getAsJsonObject(), false));
        }
        res.add("levels", levels);
        return res;
    }

    private JsonObject mud(AppServer.Req r, JsonObject seed) {
        JsonObject res = new JsonObject();
        res.add("scale", muds.get("scale"));
        JsonArray levels = new JsonArray();
        levels.add(level(r, seed, true));
        res.add("levels", levels);
        return res;
    }

    /** Keeps the words a player looked up in a level, each under its star group; only the levels' own words count. */
    private JsonObject mudWords(AppServer.Req r) {
        String mudNo = r.get("mudNo", "");
        Set<String> known = new HashSet<>();
        boolean level = false;
        for (JsonElement e : muds.getAsJsonArray("levels")) {
            level |= e.getAsJsonObject().get("progress").getAsString().equals(mudNo);
            known.addAll(e.getAsJsonObject().getAsJsonObject("wordsById").keySet());
        }
        if (!level) {
            return AppServer.fail(40, "关卡不存在");
        }
        JsonArray words = new JsonArray();
        for (String group : r.getAll("wordIds")) {
            for (String id : group.split("#")) {
                if (id.isEmpty()) {
                    continue;
                }
                if (!known.contains(id)) {
                    return AppServer.fail(41, "单词不存在");
                }
                words.add(Long.parseLong(id));
            }
        }
        if (!r.user.has("mudWords")) {
            r.user.add("mudWords", new JsonObject());
        }
        r.user.getAsJsonObject("mudWords").add(mudNo, words);
        return AppServer.ok("ok");
    }

    /**
     * Answers to the current paper (its id and position) whose option codes all belong to it are kept, and the
     * courses come back; anything else gets the current paper to take.
     */
    private JsonObject investigate(AppServer.Req r) {
        String text = paper.get("text").getAsString();
        Set<String> codes = new HashSet<>();
        Matcher m = Pattern.compile("<optionCode>([^<]*)</optionCode>|<word>([^<]*)</word>").matcher(text);
        while (m.find()) {
            codes.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        boolean current = r.get("investigateNo", "").equals(paper.get("id").getAsString())
                && r.get("version", "").equals(paper.get("position").getAsString());
        if (!current || r.getAll("configNos").isEmpty() || !codes.containsAll(r.getAll("configNos"))) {
            JsonObject progress = paper.deepCopy();
            progress.addProperty("text", text.replace("{base}", r.baseUrl));
            JsonObject res = AppServer.fail(1, "请完成最新的测试");
            res.add("progress", progress);
            return res;
        }
        JsonObject result = new JsonObject();
        result.add("configNos", new com.google.gson.Gson().toJsonTree(r.getAll("configNos")));
        result.addProperty("rightNum", r.getInt("rightNum", 0));
        r.user.add("levelTest", result);
        JsonObject res = AppServer.ok("ok");
        res.add("lessonData", account.lessonData(r.user));
        return res;
    }
}
