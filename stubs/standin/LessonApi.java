// Stand-in server calls for lesson navigation: reading course init/list/pass, the 46 tips, lesson locks and resource packages, and the seal-lesson quiz.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class LessonApi {

    private final AccountApi account;
    private final JsonArray reads;
    /** lessonres.json: per course {name, type4s{id: {name, core, type5s[{id, name}]}}, trial[type5 ids]}. */
    private final JsonObject packages;
    /** seal.json: per course {title, sealLessonType, category, questionGroupDtos[]}. */
    private final JsonObject seals;

    public LessonApi(Store store) {
        this.account = new AccountApi(store);
        this.reads = store.json("reads.json").getAsJsonArray("reads");
        this.packages = store.json("lessonres.json");
        this.seals = store.json("seal.json");
    }

    public void register(AppServer s) {
        s.withToken("/api/v1.1/read/init", this::init);
        s.withToken("/api/v1.1/read/list", this::list);
        s.withToken("/rest/read/pass", this::pass);
        s.withToken("/rest/settings/46Tips", this::tips46);
        s.withToken("/api/v1.0/lesson/lock", this::lock);
        s.withToken("/api/v1.0/lesson/resource", this::resource);
        s.withToken("/api/v1.2/sealLesson/questions", this::questions);
        s.withToken("/api/v1.2/sealLesson/settlement", this::settlement);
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

    private static int progress(JsonObject user, JsonObject read) {
        JsonElement p = userMap(user, "readProgress").get(read.get("readNo").getAsString());
        return p == null ? 1 : p.getAsInt();
    }

    /** The read to go on with (the first not passed, else the last) and the course's word counts. */
    private JsonObject init(AppServer.Req r) {
        String type2Id = r.get("type2Id", "");
        if (!hasAuth(r.user, type2Id)) {
            return AppServer.fail(21, "请先购买课程");
        }
        int words = 0, learned = 0;
        JsonElement next = null, last = null;
        for (JsonElement e : reads) {
            JsonObject read = e.getAsJsonObject();
            if (read.get("type2Id").getAsString().equals(type2Id)) {
                int n = read.getAsJsonArray("coreWords").size();
                boolean passed = progress(r.user, read) >= 4;
                words += n;
                learned += passed ? n : 0;
                last = read.get("readNo");
                next = next == null && !passed ? last : next;
            }
        }
        if (last == null) {
            return AppServer.fail(20, "课程没有文章");
        }
        JsonObject res = AppServer.ok("ok");
        res.add("readNo", next == null ? last : next);
        res.addProperty("wordNum", words);
        res.addProperty("learnWordNum", learned);
        return res;
    }

    private JsonObject read(String readNo) {
        for (JsonElement e : reads) {
            if (e.getAsJsonObject().get("readNo").getAsString().equals(readNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject list(AppServer.Req r) {
        String type2Id = r.get("type2Id", "");
        if (!hasAuth(r.user, type2Id)) {
            return AppServer.fail(21, "请先购买课程");
        }
        JsonArray datas = new JsonArray();
        for (JsonElement e : reads) {
            JsonObject read = e.getAsJsonObject();
            if (read.get("type2Id").getAsString().equals(type2Id)) {
                JsonObject d = new JsonObject();
                d.add("readNo", read.get("readNo"));
                d.add("title", read.get("title"));
                d.add("imgUrl", read.get("img"));
                d.addProperty("coreWordCount", read.getAsJsonArray("coreWords").size());
                datas.add(d);
            }
        }
        JsonObject res = AppServer.ok("ok");
        res.add("datas", datas);
        return res;
    }

    /** A finished quiz of a read the user may take: its right answers are kept and the read counts as passed. */
    private JsonObject pass(AppServer.Req r) {
        JsonObject read = read(r.get("readNo", ""));
        int right = r.getInt("rightNum", -1);
        if (read == null) {
            return AppServer.fail(20, "文章不存在");
        }
        boolean trial = read.has("trial") && read.get("trial").getAsBoolean();
        if (!trial && !hasAuth(r.user, read.get("type2Id").getAsString())) {
            return AppServer.fail(21, "请先购买课程");
        }
        if (right < 0) {
            return AppServer.fail(23, "成绩无效");
        }
        String key = read.get("readNo").getAsString();
        userMap(r.user, "readPasses").addProperty(key, right);
        userMap(r.user, "readProgress").addProperty(key, 4);
        return AppServer.ok("ok");
    }

    private JsonObject tips46(AppServer.Req r) {
        String core46 = r.get("core46", "");
        if (!core46.equals("true") && !core46.equals("false")) {
            return AppServer.fail(22, "参数无效");
        }
        userMap(userMap(r.user, "settings"), "lessonTips").addProperty("core46", Boolean.parseBoolean(core46));
        return AppServer.ok("ok");
    }

    /** The open lessons of a course: all of them for its owner; the trial ones alone when verifyUnlock asks for them. */
    private JsonObject lock(AppServer.Req r) {
        String type2Id = r.get("type2Id", "");
        JsonObject pkg = packages.getAsJsonObject(type2Id);
        boolean owner = hasAuth(r.user, type2Id);
        if (pkg == null || !owner && !"true".equals(r.get("verifyUnlock"))) {
            return AppServer.fail(21, "课程未解锁");
        }
        JsonArray trial = pkg.getAsJsonArray("trial");
        JsonObject type5s = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> t4 : pkg.getAsJsonObject("type4s").entrySet()) {
            for (JsonElement t5 : t4.getValue().getAsJsonObject().getAsJsonArray("type5s")) {
                JsonElement id = t5.getAsJsonObject().get("id");
                if (owner || trial.contains(id)) {
                    type5s.add(id.getAsString(), t5);
                }
            }
        }
        JsonObject lessonData = new JsonObject();
        lessonData.add("type5s", type5s);
        JsonObject res = AppServer.ok("ok");
        res.add("lessonData", lessonData);
        return res;
    }

    /** A course's resource package, for its owner or a course with trial lessons. */
    private JsonObject resource(AppServer.Req r) {
        String type2Id = r.get("type2Id", "");
        JsonObject pkg = packages.getAsJsonObject(type2Id);
        if (pkg == null) {
            return AppServer.fail(20, "课程资源不存在");
        }
        if (!hasAuth(r.user, type2Id) && pkg.getAsJsonArray("trial").isEmpty()) {
            return AppServer.fail(21, "请先购买课程");
        }
        JsonObject res = pkg.deepCopy();
        res.remove("trial");
        return res;
    }

    private JsonObject questions(AppServer.Req r) {
        String type2Id = r.get("type2Id", "");
        JsonObject seal = seals.getAsJsonObject(type2Id);
        if (seal == null || !hasAuth(r.user, type2Id)) {
            return AppServer.fail(21, "课程未解锁");
        }
        JsonObject res = seal.deepCopy();
        res.addProperty("code", 0);
        res.addProperty("msg", "ok");
        return res;
    }

    /** The quiz's score, 0 to 100, kept per course. */
    private JsonObject settlement(AppServer.Req r) {
        String type2Id = r.get("type2Id", "");
        int score = r.getInt("score", -1);
        if (seals.getAsJsonObject(type2Id) == null || !hasAuth(r.user, type2Id)) {
            return AppServer.fail(21, "课程未解锁");
        }
        if (score < 0 || score > 100) {
            return AppServer.fail(23, "成绩无效");
        }
        userMap(r.user, "sealScores").addProperty(type2Id, score);
        return AppServer.ok("ok");
    }
}
