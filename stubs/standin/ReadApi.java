// Stand-in server calls for reading lessons: one read with the user's progress, results with new words, the new-word list and flash-learn words.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

public class ReadApi {

    private static final int PAGE = 20;

    private final Store store;
    private final AccountApi account;
    /** reads.json: "reads", each {readNo, type2Id, title, img, trial?, contents[], coreWords[]}. */
    private final JsonArray reads;
    private final Random random = new Random();

    public ReadApi(Store store) {
        this.store = store;
        this.account = new AccountApi(store);
        this.reads = store.json("reads.json").getAsJsonArray("reads");
    }

    public void register(AppServer s) {
        s.withToken("/api/v1.1/read/detail", this::detail);
        s.withToken("/api/v1.1/read/progress", this::progress);
        s.withToken("/api/v1.1/read/submit", this::submit);
        s.withToken("/api/v1.1/read/newWords", this::newWords);
        s.withToken("/api/v1.0/word/flashLearn", this::flashLearn);
    }

    private JsonObject read(String readNo) {
        for (JsonElement e : reads) {
            if (e.getAsJsonObject().get("readNo").getAsString().equals(readNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean hasAuth(JsonObject user, String type2Id) {
        JsonObject t = account.lessonData(user).getAsJsonObject("type2s").getAsJsonObject(type2Id);
        return t != null && t.get("hasAuth").getAsBoolean();
    }

    private static JsonObject userMap(JsonObject user, String name) {
        if (!user.has(name)) {
            user.add(name, new JsonObject());
        }
        return user.getAsJsonObject(name);
    }

    /** A read of an owned or free course, or one marked as a trial read. */
    private JsonObject detail(AppServer.Req r) {
        JsonObject read = read("0".equals(r.get("readNo", "")) ? goOnWith(r.user) : r.get("readNo", ""));
        if (read == null) {
            return AppServer.fail(20, "文章不存在");
        }
        boolean trial = read.has("trial") && read.get("trial").getAsBoolean();
        if (!trial && !hasAuth(r.user, read.get("type2Id").getAsString())) {
            return AppServer.fail(21, "请先购买课程");
        }
        r.user.add("readCourse", read.get("type2Id"));
        JsonObject res = AppServer.ok("ok");
        for (String key : new String[] {"readNo", "title", "img", "contents", "coreWords", "questionGroupsDto"}) {
            res.add(key, read.get(key));
        }
        JsonElement p = userMap(r.user, "readProgress").get(read.get("readNo").getAsString());
        res.addProperty("progress", p == null ? 1 : p.getAsInt());
        JsonArray words = read.getAsJsonArray("coreWords");
        res.addProperty("coreWordNum", words.size());
        JsonObject map = new JsonObject();
        for (JsonElement w : words) {
            map.add(w.getAsJsonObject().get("id").getAsString(), w);
        }
        res.add("wordMap", map);
        return res;
    }

    /** readNo 0 (the default) is the read to go on with in the course last read: the first not passed, else the last. */
    private String goOnWith(JsonObject user) {
        String no = "";
        for (JsonElement e : reads) {
            JsonObject read = e.getAsJsonObject();
            if (read.get("type2Id").equals(user.get("readCourse"))) {
                no = read.get("readNo").getAsString();
                JsonElement p = userMap(user, "readProgress").get(no);
                if (p == null || p.getAsInt() < 4) {
                    return no;
                }
            }
        }
        return no;
    }

    /** Progress only moves forward, from 1 to 4. */
    private JsonObject progress(AppServer.Req r) {
        JsonObject read = read(r.get("readNo", ""));
        int progress = r.getInt("progress", 0);
        if (read == null || !hasAuth(r.user, read.get("type2Id").getAsString())) {
            return AppServer.fail(21, "请先购买课程");
        }
        if (progress < 1 || progress > 4) {
            return AppServer.fail(22, "进度无效");
        }
        JsonObject all = userMap(r.user, "readProgress");
        String key = read.get("readNo").getAsString();
        if (!all.has(key) || all.get(key).getAsInt() < progress) {
            all.addProperty(key, progress);
        }
        return AppServer.ok("ok");
    }

    /** Keeps the submitted words that belong to the course's reads as the user's new words. */
    private JsonObject submit(AppServer.Req r) {
        String type2Id = r.get("type2Id", "");
        int score = r.getInt("score", -1);
        if (!hasAuth(r.user, type2Id)) {
            return AppServer.fail(21, "请先购买课程");
        }
        if (score < 0 || score > 100) {
            return AppServer.fail(23, "成绩无效");
        }
        JsonObject all = userMap(r.user, "newWords");
        if (!all.has(type2Id)) {
            all.add(type2Id, new JsonArray());
        }
        JsonArray mine = all.getAsJsonArray(type2Id);
        for (String no : r.getAll("newWordNos")) {
            JsonObject w = word(type2Id, no);
            if (w != null && !mine.contains(w.get("id"))) {
                mine.add(w.get("id"));
            }
        }
        userMap(r.user, "readScores").addProperty(type2Id, score);
        return AppServer.ok("ok");
    }

    private JsonObject word(String type2Id, String id) {
        for (JsonElement e : reads) {
            JsonObject read = e.getAsJsonObject();
            if (type2Id == null || read.get("type2Id").getAsString().equals(type2Id)) {
                for (JsonElement w : read.getAsJsonArray("coreWords")) {
                    if (w.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                        return w.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** Page pageNo (from 1; 0 is taken as 1) of the user's new words of a course. */
    private JsonObject newWords(AppServer.Req r) {
        int page = Math.max(r.getInt("pageNo", 1), 1);
        String type2Id = r.get("type2Id", "");
        JsonArray mine = userMap(r.user, "newWords").getAsJsonArray(type2Id);
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * PAGE; mine != null && i < Math.min(mine.size(), page * PAGE); i++) {
            JsonObject w = word(type2Id, mine.get(i).getAsString()).deepCopy();
            w.add("userNewWordNo", w.get("id"));
            datas.add(w);
        }
        JsonObject res = AppServer.ok("ok");
        res.add("datas", datas);
        res.addProperty("pageNo", page);
        return res;
    }

    /** A word picked from the user's new words. */
    private JsonObject flashLearn(AppServer.Req r) {
        JsonArray ids = new JsonArray();
        for (java.util.Map.Entry<String, JsonElement> e : userMap(r.user, "newWords").entrySet()) {
            ids.addAll(e.getValue().getAsJsonArray());
        }
        if (ids.isEmpty()) {
            return AppServer.fail(24, "还没有生词");
        }
        JsonObject res = AppServer.ok("ok");
        res.add("dto", word(null, ids.get(random.nextInt(ids.size())).getAsString()));
        return res;
    }
}
