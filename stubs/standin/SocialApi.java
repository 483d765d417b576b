// Stand-in server calls for classes, class messages, system notices, posts, ranklists and friends, seeded from data/social/social.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

public class SocialApi {

    private static final int PAGE = 10;
    private static final int RANK_PAGE = 20;

    private final Store store;
    private final List<JsonObject> classes = new ArrayList<>();
    private final List<JsonObject> notices = new ArrayList<>();
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> replys = new ArrayList<>();
    private final List<JsonObject> classMsgs = new ArrayList<>();
    private final JsonObject lastWeek;
    /** Each user's view of another: "me>other" -> {type, applyMsg, updateTime, version}. */
    private final Map<String, JsonObject> friends = new HashMap<>();
    private final Set<String> giftsNoticed = new HashSet<>();
    private int nextNo = 1000;
    private int version = 0;

    public SocialApi(Store store) {
        this.store = store;
        JsonObject seed = store.json("social/social.json");
        for (String k : new String[] {"classes", "notices", "posts", "replys"}) {
            List<JsonObject> into = k.equals("classes") ? classes : k.equals("notices") ? notices
                    : k.equals("posts") ? posts : replys;
            for (JsonElement e : seed.getAsJsonArray(k)) {
                into.add(e.getAsJsonObject().deepCopy());
            }
        }
        lastWeek = seed.getAsJsonObject("lastWeekScores");
        for (JsonElement e : seed.getAsJsonArray("friends")) {
            JsonObject f = e.getAsJsonObject();
            String a = f.get("a").getAsString();
            String b = f.get("b").getAsString();
            setFriend(a, b, f.get("type").getAsString(), "");
            setFriend(b, a, f.get("type").getAsString(), "");
        }
    }

    public void register(AppServer s) {
        s.file("/app/faq.html", "social/faq.html", "text/html; charset=utf-8");
        s.withToken("/rest/class/random", this::randomClasses);
        s.withToken("/rest/class/search", this::searchClasses);
        s.withToken("/rest/class/getMyInfo", this::myClasses);
        s.withToken("/rest/class/getMembers", this::members);
        s.withToken("/rest/class/getInfo", this::classInfo);
        s.withToken("/rest/class/apply/group", r -> apply(r, true));
        s.withToken("/rest/class/apply/user", r -> apply(r, false));
        s.withToken("/rest/class/reply", this::reply);
        s.withToken("/rest/class/kick", this::kick);
        s.withToken("/rest/class/leave", this::leave);
        s.withToken("/rest/class/invite/random", this::inviteRandom);
        s.withToken("/rest/msg/system", r -> page(r, "notices", giftNotices(), n -> !n.has("to") || n.get("to").equals(r.user.get("loginName"))));
        s.withToken("/rest/msg/group", r -> page(r, "classMsgs", classMsgs, m -> m.get("to").equals(r.user.get("loginName"))));
        s.withToken("/rest/post/class", this::classPosts);
        s.withToken("/rest/post/mine", r -> page(r, "posts", posts, p -> p.get("author").equals(r.user.get("loginName"))));
        s.withToken("/rest/post/browse", this::browse);
        s.withToken("/rest/post/create", this::createPost);
        s.withToken("/rest/post/reply", this::replyPost);
        s.withToken("/rest/post/subReply", this::replyPost);
        s.withToken("/rest/post/reply/list", r -> page(r, "replys", replys, x -> x.get("postNo").getAsString().equals(r.get("postNo"))));
        s.withToken("/rest/post/delete", this::deletePost);
        s.withToken("/rest/post/reply/delete", this::deleteReply);
        s.withToken("/rest/post/addNice", r -> nice(r, true));
        s.withToken("/rest/post/removeNice", r -> nice(r, false));
        for (String[] k : new String[][] {{"", "score"}, {"/week", "weekScore"}, {"/last/week", "lastWeek"}}) {
            s.withToken("/api/v1.0/ranklist" + k[0], r -> ranklist(r, k[1], u -> !isMeten(u)));
            s.withToken("/api/v1.0/ranklist/meten" + k[0], r -> isMeten(r.user)
                    ? ranklist(r, k[1], this::isMeten) : AppServer.fail(1, "仅限会员查看"));
            s.withToken("/api/v1.0/ranklist/attention" + k[0], r -> ranklist(r, k[1], u -> u == r.user || follows(r.user, u)));
        }
        s.withToken("/rest/ranklist/class/all", r -> classRanklist(r, "score"));
        s.withToken("/rest/ranklist/class/week", r -> classRanklist(r, "weekScore"));
        s.withToken("/rest/ranklist/class/last/week", r -> classRanklist(r, "lastWeek"));
        s.withToken("/api/v1.1/friends", this::friendList);
        s.withToken("/api/v1.0/friends/apply", r -> friendAction(r, "apply"));
        s.withToken("/api/v1.0/friends/add", r -> friendAction(r, "add"));
        s.withToken("/api/v1.0/friends/del", r -> friendAction(r, "del"));
        s.withToken("/api/v1.0/blacklist/add", r -> friendAction(r, "black"));
        s.withToken("/api/v1.0/blacklist/del", r -> friendAction(r, "unblack"));
        s.withToken("/rest/user/other", this::otherInfo);
    }

    // ---------- classes ----------

    private JsonObject clazz(String classNo) {
        for (JsonObject c : classes) {
            if (c.get("classNo").getAsString().equals(classNo)) {
                return c;
            }
        }
        return null;
    }

    private static boolean isMember(JsonObject c, JsonObject user) {
        return c.getAsJsonArray("members").contains(user.get("loginName"));
    }

    private JsonObject classData(JsonObject c) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"classNo", "name", "wechatNo", "description"}) {
            o.add(k, c.get(k));
        }
        o.add("className", c.get("name"));
        JsonObject owner = store.user(c.get("owner").getAsString());
        o.add("ownerNo", owner.get("userNo"));
        o.add("ownerName", owner.get("name"));
        o.addProperty("num", c.getAsJsonArray("members").size());
        return o;
    }

    private JsonObject classList(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(c -> a.add(classData(c)));
        JsonObject res = AppServer.ok("ok");
        res.add("classInfos", a);
        return res;
    }

    private JsonObject randomClasses(AppServer.Req r) {
        List<JsonObject> list = new ArrayList<>(classes);
        Collections.shuffle(list);
        return classList(list.subList(0, Math.min(PAGE, list.size())));
    }

    private JsonObject searchClasses(AppServer.Req r) {
        String q = r.get("name", "").trim();
        if (q.isEmpty()) {
            return AppServer.fail(1, "请输入班级名称");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : classes) {
            if (c.get("name").getAsString().contains(q) || c.get("classNo").getAsString().equals(q)) {
                list.add(c);
            }
        }
        return classList(list);
    }

    /** The user's classes, an owned one first; myClassAuth 1 when the user owns the first. */
    private JsonObject myClasses(AppServer.Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : classes) {
            if (isMember(c, r.user)) {
                list.add(c.get("owner").equals(r.user.get("loginName")) ? 0 : list.size(), c);
            }
        }
        JsonObject res = classList(list);
        res.addProperty("myClassAuth", !list.isEmpty() && list.get(0).get("owner").equals(r.user.get("loginName")) ? 1 : 0);
        return res;
    }

    private JsonObject memberList(JsonObject c, int sortBy) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement name : c.getAsJsonArray("members")) {
            users.add(store.user(name.getAsString()));
        }
        if (sortBy == 1) {
            users.sort(Comparator.comparingInt((JsonObject u) -> u.get("score").getAsInt()).reversed());
        }
        JsonArray a = new JsonArray();
        for (JsonObject u : users) {
            JsonObject m = brief(u);
            m.addProperty("owner", u.get("loginName").equals(c.get("owner")));
            a.add(m);
        }
        JsonObject res = AppServer.ok("ok");
        res.add("members", a);
        return res;
    }

    private JsonObject members(AppServer.Req r) {
        JsonObject c = clazz(r.get("classNo"));
        return c == null ? AppServer.fail(30, "班级不存在") : memberList(c, r.getInt("sortBy", 0));
    }

    private JsonObject classInfo(AppServer.Req r) {
        JsonObject c = clazz(r.get("classNo"));
        if (c == null) {
            return AppServer.fail(30, "班级不存在");
        }
        JsonObject res = AppServer.ok("ok");
        res.add("classInfo", classData(c));
        return res;
    }

    /**
     * A join request: the user's own (apply/user, or apply/group naming the user) waits as a message of type 2 to the
     * class's owner; apply/group naming another user is a member's invitation, a message of type 1 to that user.
     */
    private JsonObject apply(AppServer.Req r, boolean group) {
        JsonObject c = clazz(r.get("classNo"));
        if (c == null) {
            return AppServer.fail(30, "班级不存在");
        }
        JsonObject who = group ? store.userBy("userNo", r.get("userNo")) : r.user;
        if (who == null) {
            return AppServer.fail(50, "用户不存在");
        }
        if (who != r.user && !isMember(c, r.user)) {
            return AppServer.fail(36, "不是班级成员");
        }
        if (isMember(c, who)) {
            return AppServer.fail(32, "已经是班级成员");
        }
        String wechatNo = r.get("wechatNo", "");
        if (who != r.user && c.get("wechatNo").getAsString().isEmpty() && !wechatNo.isEmpty()) {
            c.addProperty("wechatNo", wechatNo);
        }
        message(c, r.user, who == r.user ? c.get("owner").getAsString() : who.get("loginName").getAsString(),
                who == r.user ? 2 : 1, who, r.get("message", ""), wechatNo);
        return group ? memberList(c, 0) : AppServer.ok("申请已发送");
    }

    private synchronized void message(JsonObject c, JsonObject from, String to, int type, JsonObject joiner, String text, String wechatNo) {
        JsonObject m = new JsonObject();
        m.addProperty("msgNo", ++nextNo);
        m.addProperty("msgType", type);
        m.addProperty("status", 1);
        m.add("classNo", c.get("classNo"));
        m.add("className", c.get("name"));
        m.add("fromName", from.get("name"));
        m.addProperty("to", to);
        m.add("joiner", joiner.get("loginName"));
        m.addProperty("content", text);
        m.addProperty("wechatNo", wechatNo);
        m.addProperty("createDate", System.currentTimeMillis());
        classMsgs.add(m);
    }

    /**
     * Accepts a pending message to the user, named by its msgNo or by its class (the message list's rows carry the
     * class): the invited or applying user joins the class.
     */
    private JsonObject reply(AppServer.Req r) {
        String no = r.get("msgNo", "");
        for (int i = classMsgs.size() - 1; i >= 0; i--) {
            JsonObject m = classMsgs.get(i);
            if ((m.get("msgNo").getAsString().equals(no) || m.get("classNo").getAsString().equals(no))
                    && m.get("to").equals(r.user.get("loginName")) && m.get("status").getAsInt() == 1) {
                JsonObject c = clazz(m.get("classNo").getAsString());
                if (c == null) {
                    return AppServer.fail(30, "班级不存在");
                }
                m.addProperty("status", 3);
                if (!c.getAsJsonArray("members").contains(m.get("joiner"))) {
                    c.getAsJsonArray("members").add(m.get("joiner"));
                }
                return AppServer.ok("ok");
            }
        }
        return AppServer.fail(34, "没有待处理的申请");
    }

    private JsonObject kick(AppServer.Req r) {
        JsonObject c = clazz(r.get("classNo"));
        if (c == null) {
            return AppServer.fail(30, "班级不存在");
        }
        if (!c.get("owner").equals(r.user.get("loginName"))) {
            return AppServer.fail(35, "只有班主任可以移除成员");
        }
        JsonObject u = account(r.get("kickAccount"));
        if (u == null || !isMember(c, u) || u == r.user) {
            return AppServer.fail(36, "该用户不是班级成员");
        }
        c.getAsJsonArray("members").remove(u.get("loginName"));
        return AppServer.ok("已移除");
    }

    /** Leaving needs the user's password; an owner with members left hands the class to one of them. */
    private JsonObject leave(AppServer.Req r) {
        JsonObject c = clazz(r.get("classNo"));
        if (c == null || !isMember(c, r.user)) {
            return AppServer.fail(36, "不是班级成员");
        }
        if (!r.user.has("password") || !r.user.get("password").getAsString().equals(r.get("password"))) {
            return AppServer.fail(3, "密码错误");
        }
        JsonArray members = c.getAsJsonArray("members");
        if (c.get("owner").equals(r.user.get("loginName")) && members.size() > 1) {
            JsonObject heir = account(r.get("giveTo"));
            if (heir == null || heir == r.user || !isMember(c, heir)) {
                return AppServer.fail(37, "请选择接任的班级成员");
            }
            c.add("owner", heir.get("loginName"));
        }
        members.remove(r.user.get("loginName"));
        if (members.size() == 0) {
            classes.remove(c);
        }
        return AppServer.ok("已退出班级");
    }

    private JsonObject inviteRandom(AppServer.Req r) {
        JsonObject c = clazz(r.get("classNo"));
        if (c == null || !isMember(c, r.user)) {
            return AppServer.fail(36, "不是班级成员");
        }
        JsonArray a = new JsonArray();
        List<JsonObject> users = new ArrayList<>(store.users.values());
        Collections.shuffle(users);
        for (JsonObject u : users) {
            if (!isMember(c, u) && !u.get("visitor").getAsBoolean() && a.size() < PAGE) {
                a.add(brief(u));
            }
        }
        JsonObject res = AppServer.ok("ok");
        res.add("otherInfoDatas", a);
        return res;
    }

    /** A user by login name or user number. */
    private JsonObject account(String key) {
        JsonObject u = store.user(key);
        return u != null ? u : store.userBy("userNo", key);
    }

    private static JsonObject brief(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[] {"userNo", "loginName", "name", "headUrl", "sex", "vip", "score"}) {
            if (u.has(k)) {
                o.add(k, u.get(k));
            }
        }
        return o;
    }

    // ---------- lists paged by timestamp ----------

    /** The "timestamp" field: milliseconds, or a date as Java's Date.toString() writes it; none for the newest. */
    /** A paid gift order gets its receiver one notice (noticeType 1) that claims it. */
    private List<JsonObject> giftNotices() {
        synchronized (store) {
            for (JsonObject o : store.orders.values()) {
                if (o.has("giftTo") && o.get("paid").getAsBoolean() && giftsNoticed.add(o.get("orderNo").getAsString())) {
                    JsonObject n = new JsonObject();
                    n.addProperty("noticeNo", nextNo++);
                    n.add("to", o.get("giftTo"));
                    n.addProperty("noticeType", 1);
                    n.addProperty("orderNo", o.get("orderNo").getAsLong());
                    n.addProperty("title", "收到礼物");
                    n.addProperty("content", o.get("goodsName").getAsString());
                    n.addProperty("createDate", System.currentTimeMillis());
                    synchronized (this) {
                        notices.add(n);
                    }
                }
            }
        }
        return notices;
    }

    private static long before(AppServer.Req r) {
        String t = r.get("timestamp");
        if (t == null || t.isEmpty()) {
            return Long.MAX_VALUE;
        }
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(t).getTime();
            } catch (java.text.ParseException e2) {
                return Long.MAX_VALUE;
            }
        }
    }

    /** The newest items older than the timestamp, a page at a time, with ISO dates for the app's Gson. */
    private JsonObject page(AppServer.Req r, String name, List<JsonObject> all, Predicate<JsonObject> which) {
        long before = before(r);
        List<JsonObject> list = new ArrayList<>();
        synchronized (this) {
            for (JsonObject o : all) {
                if (which.test(o) && o.get("createDate").getAsLong() < before) {
                    list.add(o);
                }
            }
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.get("createDate").getAsLong()).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject o : list.subList(0, Math.min(PAGE, list.size()))) {
            a.add(name.equals("posts") ? post(o, r.user) : dated(o));
        }
        JsonObject res = AppServer.ok("ok");
        res.add(name, a);
        return res;
    }

    private static JsonObject dated(JsonObject o) {
        JsonObject d = o.deepCopy();
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        d.addProperty("createDate", iso.format(new Date(o.get("createDate").getAsLong())));
        return d;
    }

    // ---------- posts ----------

    private JsonObject postOf(String postNo) {
        for (JsonObject p : posts) {
            if (p.get("postNo").getAsString().equals(postNo)) {
                return p;
            }
        }
        return null;
    }

    private JsonObject post(JsonObject p, JsonObject me) {
        JsonObject o = dated(p);
        JsonObject author = store.user(p.get("author").getAsString());
        o.add("userNo", author.get("userNo"));
        o.add("name", author.get("name"));
        o.addProperty("niceNum", p.getAsJsonArray("nices").size());
        o.addProperty("nice", p.getAsJsonArray("nices").contains(me.get("loginName")));
        int n = 0;
        for (JsonObject x : replys) {
            n += x.get("postNo").equals(p.get("postNo")) ? 1 : 0;
        }
        o.addProperty("replyNum", n);
        o.remove("nices");
        return o;
    }

    private JsonObject classPosts(AppServer.Req r) {
        JsonObject c = clazz(r.get("classNo"));
        if (c == null || !isMember(c, r.user)) {
            return AppServer.fail(36, "不是班级成员");
        }
        return page(r, "posts", posts, p -> p.get("classNo").equals(c.get("classNo")));
    }

    private JsonObject browse(AppServer.Req r) {
        JsonObject p = postOf(r.get("postNo"));
        if (p == null) {
            return AppServer.fail(40, "帖子不存在");
        }
        JsonArray a = new JsonArray();
        for (JsonObject x : replys) {
            if (x.get("postNo").equals(p.get("postNo"))) {
                a.add(dated(x));
            }
        }
        JsonObject res = AppServer.ok("ok");
        res.add("data", post(p, r.user));
        res.add("replys", a);
        return res;
    }

    /** Photos come as multipart files named in fileNames, ordered by fileSortNos. */
    private synchronized JsonObject createPost(AppServer.Req r) {
        JsonObject c = clazz(r.get("classNo"));
        if (c == null || !isMember(c, r.user)) {
            return AppServer.fail(36, "不是班级成员");
        }
        if (r.get("title", "").trim().isEmpty()) {
            return AppServer.fail(41, "标题不能为空");
        }
        List<String> names = r.getAll("fileNames");
        List<String> sortNos = r.getAll("fileSortNos");
        JsonArray photos = new JsonArray();
        for (int i = 0; i < names.size(); i++) {
            byte[] bytes = r.files.get(names.get(i));
            if (bytes == null || bytes.length == 0) {
                return AppServer.fail(42, "图片上传失败: " + names.get(i));
            }
            JsonObject ph = new JsonObject();
            ph.addProperty("fileName", names.get(i));
            ph.addProperty("size", bytes.length);
            ph.addProperty("sortNo", i < sortNos.size() ? Integer.parseInt(sortNos.get(i)) : i);
            photos.add(ph);
        }
        JsonObject p = new JsonObject();
        p.addProperty("postNo", ++nextNo);
        p.add("classNo", c.get("classNo"));
        p.add("author", r.user.get("loginName"));
        p.addProperty("title", r.get("title"));
        p.addProperty("content", r.get("content", ""));
        p.addProperty("top", r.getInt("top", 0));
        p.addProperty("createDate", System.currentTimeMillis());
        p.add("photos", photos);
        p.add("nices", new JsonArray());
        posts.add(p);
        JsonObject res = AppServer.ok("发帖成功");
        res.add("data", post(p, r.user));
        return res;
    }

    private synchronized JsonObject replyPost(AppServer.Req r) {
        JsonObject p = postOf(r.get("postNo"));
        if (p == null) {
            return AppServer.fail(40, "帖子不存在");
        }
        String fileName = r.get("fileName", "");
        if (r.get("content", "").trim().isEmpty() && fileName.isEmpty()) {
            return AppServer.fail(43, "回复内容不能为空");
        }
        if (!fileName.isEmpty() && r.files.get(fileName) == null) {
            return AppServer.fail(42, "图片上传失败: " + fileName);
        }
        String parent = r.get("replyNo", "");
        if (!parent.isEmpty() && replys.stream().noneMatch(x -> x.get("replyNo").getAsString().equals(parent))) {
            return AppServer.fail(44, "回复不存在");
        }
        JsonObject x = new JsonObject();
        x.addProperty("replyNo", ++nextNo);
        x.add("postNo", p.get("postNo"));
        x.add("author", r.user.get("loginName"));
        x.add("name", r.user.get("name"));
        x.addProperty("content", r.get("content", ""));
        x.addProperty("fileName", fileName);
        x.addProperty("parentReplyNo", parent);
        x.addProperty("createDate", System.currentTimeMillis());
        replys.add(x);
        JsonObject res = AppServer.ok("回复成功");
        res.add("data", dated(x));
        return res;
    }

    private synchronized JsonObject deletePost(AppServer.Req r) {
        JsonObject p = postOf(r.get("postNo"));
        if (p == null) {
            return AppServer.fail(40, "帖子不存在");
        }
        if (!p.get("author").equals(r.user.get("loginName"))) {
            return AppServer.fail(45, "只能删除自己的帖子");
        }
        if (!r.user.has("password") || !r.user.get("password").getAsString().equals(r.get("password"))) {
            return AppServer.fail(3, "密码错误");
        }
        posts.remove(p);
        replys.removeIf(x -> x.get("postNo").equals(p.get("postNo")));
        return AppServer.ok("已删除");
    }

    private synchronized JsonObject deleteReply(AppServer.Req r) {
        for (JsonObject x : replys) {
            if (x.get("replyNo").getAsString().equals(r.get("replyNo"))) {
                JsonObject p = postOf(x.get("postNo").getAsString());
                if (!x.get("author").equals(r.user.get("loginName")) && !p.get("author").equals(r.user.get("loginName"))) {
                    return AppServer.fail(45, "只能删除自己的回复");
                }
                replys.remove(x);
                return AppServer.ok("已删除");
            }
        }
        return AppServer.fail(44, "回复不存在");
    }

    private synchronized JsonObject nice(AppServer.Req r, boolean add) {
        JsonObject p = postOf(r.get("postNo"));
        if (p == null) {
            return AppServer.fail(40, "帖子不存在");
        }
        JsonArray nices = p.getAsJsonArray("nices");
        if (nices.contains(r.user.get("loginName")) == add) {
            return AppServer.fail(46, add ? "已经赞过了" : "还没有赞过");
        }
        if (add) {
            nices.add(r.user.get("loginName"));
        } else {
            nices.remove(r.user.get("loginName"));
        }
        return AppServer.ok("ok");
    }

    // ---------- ranklists ----------

    private boolean isMeten(JsonObject u) {
        return u.get("userType").getAsString().contains("meten");
    }

    private static boolean follows(JsonObject me, JsonObject u) {
        return me.has("attentions") && me.getAsJsonArray("attentions").contains(u.get("loginName"));
    }

    private int score(JsonObject u, String field) {
        if (field.equals("lastWeek")) {
            JsonElement s = lastWeek.get(u.get("loginName").getAsString());
            return s == null ? 0 : s.getAsInt();
        }
        return u.get(field).getAsInt();
    }

    private static List<JsonObject> pageOf(List<JsonObject> list, AppServer.Req r) {
        int from = Math.max(r.getInt("pageNo", 1) - 1, 0) * RANK_PAGE;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(from + RANK_PAGE, list.size()));
    }

    private JsonObject ranklist(AppServer.Req r, String field, Predicate<JsonObject> who) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject u : store.users.values()) {
            if (who.test(u) && !u.get("visitor").getAsBoolean()) {
                users.add(u);
            }
        }
        users.sort(Comparator.comparingInt((JsonObject u) -> score(u, field)).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject u : pageOf(users, r)) {
            JsonObject o = brief(u);
            o.addProperty("score", score(u, field));
            o.addProperty("no", users.indexOf(u) + 1);
            o.addProperty("rank", users.indexOf(u) + 1);
            a.add(o);
        }
        JsonObject res = AppServer.ok("ok");
        res.add("list", a);
        return res;
    }

    /** Classes ranked by their members' scores summed. */
    private JsonObject classRanklist(AppServer.Req r, String field) {
        Map<JsonObject, Integer> sums = new HashMap<>();
        for (JsonObject c : classes) {
            int sum = 0;
            for (JsonElement name : c.getAsJsonArray("members")) {
                sum += score(store.user(name.getAsString()), field);
            }
            sums.put(c, sum);
        }
        List<JsonObject> list = new ArrayList<>(classes);
        list.sort(Comparator.comparingInt(sums::get).reversed());
        JsonArray a = new JsonArray();
        for (JsonObject c : pageOf(list, r)) {
            JsonObject o = classData(c);
            o.addProperty("score", sums.get(c));
            o.addProperty("no", list.indexOf(c) + 1);
            o.addProperty("rank", list.indexOf(c) + 1);
            o.addProperty("inviteNum", c.getAsJsonArray("members").size() - 1);
            o.add("vip", store.user(c.get("owner").getAsString()).get("vip"));
            a.add(o);
        }
        JsonObject res = AppServer.ok("ok");
        res.add("datas", a);
        return res;
    }

    // ---------- friends ----------

    private synchronized JsonObject setFriend(String me, String other, String type, String applyMsg) {
        JsonObject f = new JsonObject();
        f.addProperty("type", type);
        f.addProperty("applyMsg", applyMsg);
        f.addProperty("updateTime", System.currentTimeMillis());
        f.addProperty("version", ++version);
        friends.put(me + ">" + other, f);
        return f;
    }

    private String type(String me, String other) {
        JsonObject f = friends.get(me + ">" + other);
        return f == null ? "stranger" : f.get("type").getAsString();
    }

    private JsonObject dto(String me, JsonObject other) {
        JsonObject f = friends.get(me + ">" + other.get("loginName").getAsString());
        JsonObject o = brief(other);
        o.add("id", other.get("userNo"));
        o.addProperty("friendType", f == null ? "stranger" : f.get("type").getAsString());
        if (f != null) {
            o.add("applyMsg", f.get("applyMsg"));
            o.add("currVersionNo", f.get("version"));
            JsonObject t = new JsonObject();
            t.add("createDate", f.get("updateTime"));
            o.add("updateTime", dated(t).get("createDate"));
        }
        return o;
    }

    /** Another user's page: their brief and how they stand to the asking user. */
    private JsonObject otherInfo(AppServer.Req r) {
        JsonObject other = store.userBy("userNo", r.get("userNo"));
        if (other == null) {
            return AppServer.fail(50, "用户不存在");
        }
        JsonObject res = AppServer.ok("ok");
        res.add("otherInfo", dto(r.user.get("loginName").getAsString(), other));
        return res;
    }

    private JsonObject friendList(AppServer.Req r) {
        String me = r.user.get("loginName").getAsString();
        long since = r.getInt("currVersionNo", 0);
        JsonArray a = new JsonArray();
        for (JsonObject u : store.users.values()) {
            JsonObject f = friends.get(me + ">" + u.get("loginName").getAsString());
            if (f != null && f.get("version").getAsLong() > since) {
                a.add(dto(me, u));
            }
        }
        JsonObject res = AppServer.ok("ok");
        res.add("dtos", a);
        return res;
    }

    /** apply: a request the other sees as "applyed"; add: accepting one; del: both sides deleted; black/unblack: one's own list. */
    private JsonObject friendAction(AppServer.Req r, String action) {
        JsonObject other = store.userBy("userNo", r.get("friendId"));
        String me = r.user.get("loginName").getAsString();
        if (other == null || other == r.user) {
            return AppServer.fail(50, "用户不存在");
        }
        String o = other.get("loginName").getAsString();
        String mine = type(me, o);
        switch (action) {
            case "apply":
                if (mine.equals("friend")) {
                    return AppServer.fail(51, "已经是好友");
                }
                if (type(o, me).equals("blackList")) {
                    return AppServer.fail(52, "对方拒绝接收您的申请");
                }
                setFriend(o, me, "applyed", r.get("applyMsg", ""));
                break;
            case "add":
                if (!mine.equals("applyed")) {
                    return AppServer.fail(53, "没有该好友申请");
                }
                setFriend(me, o, "friend", "");
                setFriend(o, me, "friend", "");
                break;
            case "del":
                if (!mine.equals("friend")) {
                    return AppServer.fail(54, "对方不是您的好友");
                }
                setFriend(me, o, "deleted", "");
                setFriend(o, me, "deleted", "");
                break;
            case "black":
                setFriend(me, o, "blackList", "");
                break;
            default:
                if (!mine.equals("blackList")) {
                    return AppServer.fail(55, "对方不在黑名单中");
                }
                setFriend(me, o, "deleted", "");
        }
        JsonArray a = new JsonArray();
        a.add(dto(me, other));
        JsonObject res = AppServer.ok("ok");
        res.add("dtos", a);
        return res;
    }
}
