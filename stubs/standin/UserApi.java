// Stand-in server calls for the user's own data: third-party login, password, settings, exchange codes, sign-in reward, owned courses, lesson locks, user search and follows.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Map;

public class UserApi {

    private final Store store;
    private final AccountApi account;
    /** codes.json: "codes", each {code, clientId}; a redeemed one gets "usedBy". */
    private final JsonArray codes;

    public UserApi(Store store) {
        this.store = store;
        this.account = new AccountApi(store);
        this.codes = store.json("codes.json").getAsJsonArray("codes");
    }

    public void register(AppServer s) {
        s.open("/api/v1.2/login/thirdParty", this::thirdParty);
        s.withToken("/api/v1.0/account/changePassword", this::changePassword);
        s.withToken("/api/v1.0/account/exchangeCode", this::exchangeCode);
        s.withToken("/rest/settings/save", this::saveSettings);
        s.withToken("/rest/settings/flashLearn", this::saveFlashLearn);
        s.withToken("/rest/settings/mudType", this::saveMudType);
        s.withToken("/rest/signIn/reward", this::signInReward);
        s.withToken("/api/v1.0/lesson/owned", this::ownedLessons);
        s.withToken("/api/v1.0/lesson/lock", this::lessonLock);
        s.withToken("/rest/user/search", this::searchUser);
        s.withToken("/rest/attetion/list", this::attentions);
    }

    /** The sign-in SDKs are stand-ins: the provider's open id is taken as given; a new user owns nothing. */
    private JsonObject thirdParty(AppServer.Req r) {
        String type = r.get("type", "");
        String openId = r.get("openId", "").trim();
        if (!type.matches("[256]") || openId.isEmpty()) {
            return AppServer.fail(1, "第三方登录信息不完整");
        }
        String key = type + ":" + openId;
        JsonObject u = store.userBy("thirdId", key);
        if (u == null) {
            String name = "tp" + type + "_" + (store.users.size() + 1);
            while (store.user(name) != null) {
                name += "_";
            }
            u = store.newUser(name);
            u.addProperty("thirdId", key);
            u.addProperty("name", r.get("name", ""));
            u.addProperty("headUrl", r.get("headUrl", ""));
            u.addProperty("sex", r.getInt("sex", 0));
        }
        return account.loginResult(u, r);
    }

    private JsonObject changePassword(AppServer.Req r) {
        String old = r.get("oldPassword", "");
        String pwd = r.get("newPassword", "");
        if (!r.user.has("password")) {
            return AppServer.fail(10, "该账号没有密码");
        }
        if (!r.user.get("password").getAsString().equals(old)) {
            return AppServer.fail(3, "原密码错误");
        }
        if (pwd.isEmpty()) {
            return AppServer.fail(1, "密码不能为空");
        }
        r.user.addProperty("password", pwd);
        return AppServer.ok("密码已修改");
    }

    private synchronized JsonObject exchangeCode(AppServer.Req r) {
        String code = r.get("code", "").trim();
        for (JsonElement e : codes) {
            JsonObject c = e.getAsJsonObject();
            if (!c.get("code").getAsString().equalsIgnoreCase(code)) {
                continue;
            }
            if (c.has("usedBy")) {
                return AppServer.fail(12, "兑换码已被使用");
            }
            JsonArray owned = r.user.getAsJsonArray("owned");
            if (owned.contains(c.get("clientId"))) {
                return AppServer.fail(13, "你已拥有该课程");
            }
            owned.add(c.get("clientId"));
            c.addProperty("usedBy", r.user.get("loginName").getAsString());
            return AppServer.ok("兑换成功");
        }
        return AppServer.fail(11, "兑换码无效");
    }

    private JsonObject saveSettings(AppServer.Req r) {
        JsonObject s = r.user.getAsJsonObject("settings");
        if (r.get("wordCount") != null) {
            s.addProperty("wordCount", r.getInt("wordCount", 20));
        }
        if (r.get("speechEnabled") != null) {
            s.addProperty("speechEnabled", Boolean.parseBoolean(r.get("speechEnabled")));
        }
        if (r.get("secretMsgAcceptStatus") != null) {
            s.addProperty("secretMsgAcceptStatus", r.getInt("secretMsgAcceptStatus", 0));
        }
        return AppServer.ok("设置已保存");
    }

    private JsonObject saveFlashLearn(AppServer.Req r) {
        JsonObject s = r.user.getAsJsonObject("settings");
        s.addProperty("flashLearnDerail", "on".equals(r.get("flashLearnDerail")));
        s.addProperty("shockDerail", "on".equals(r.get("shockDerail")));
        s.addProperty("flashLearnTime", r.getInt("flashLearnTime", 0));
        return AppServer.ok("设置已保存");
    }

    private JsonObject saveMudType(AppServer.Req r) {
        r.user.getAsJsonObject("settings").addProperty("mudType", Boolean.parseBoolean(r.get("mudType")));
        return AppServer.ok("ok");
    }

    /** One sign-in key a day. */
    private synchronized JsonObject signInReward(AppServer.Req r) {
        String today = LocalDate.now().toString();
        if (r.user.has("rewardDay") && r.user.get("rewardDay").getAsString().equals(today)) {
            return AppServer.fail(14, "今天的奖励已领取");
        }
        r.user.addProperty("rewardDay", today);
        r.user.addProperty("signInKeyNum", r.user.get("signInKeyNum").getAsInt() + 1);
        JsonObject res = AppServer.ok("领取成功");
        for (String key : new String[] {"keyNum", "signInKeyNum", "money"}) {
            res.add(key, r.user.get(key));
        }
        return res;
    }

    private JsonObject ownedLessons(AppServer.Req r) {
        JsonObject type2s = new JsonObject();
        for (Map.Entry<String, JsonElement> e : account.lessonData(r.user).getAsJsonObject("type2s").entrySet()) {
            if (e.getValue().getAsJsonObject().get("hasAuth").getAsBoolean()) {
                e.getValue().getAsJsonObject().add("lastCourseDto", new JsonObject());
                type2s.add(e.getKey(), e.getValue());
            }
        }
        JsonObject dto = new JsonObject();
        dto.add("type2s", type2s);
        JsonObject res = AppServer.ok("ok");
        res.add("dto", dto);
        return res;
    }

    /** The lessons of a course open to the user: all of an owned or free course, else only those marked trial when asked. */
    private JsonObject lessonLock(AppServer.Req r) {
        String type2Id = r.get("type2Id", "");
        JsonObject type2 = account.lessonData(r.user).getAsJsonObject("type2s").getAsJsonObject(type2Id);
        if (type2 == null) {
            return AppServer.fail(15, "课程不存在");
        }
        boolean auth = type2.get("hasAuth").getAsBoolean();
        boolean trial = Boolean.parseBoolean(r.get("verifyUnlock"));
        JsonObject type5s = new JsonObject();
        for (Map.Entry<String, JsonElement> e : store.lessons.getAsJsonObject("type5s").entrySet()) {
            JsonObject t = e.getValue().getAsJsonObject();
            if (e.getKey().startsWith(type2Id)
                    && (auth || trial && t.has("trial") && t.get("trial").getAsBoolean())) {
                type5s.add(e.getKey(), t.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("type5s", type5s);
        JsonObject res = AppServer.ok("ok");
        res.add("lessonData", data);
        res.add("keyNum", r.user.get("keyNum"));
        res.add("signInKeyNum", r.user.get("signInKeyNum"));
        return res;
    }

    private JsonObject searchUser(AppServer.Req r) {
        String q = r.get("search", "").trim();
        if (q.length() < 2) {
            return AppServer.fail(1, "请至少输入两个字");
        }
        JsonArray list = new JsonArray();
        for (JsonObject u : store.users.values()) {
            if (u != r.user && !u.get("visitor").getAsBoolean()
                    && (u.get("loginName").getAsString().contains(q) || u.get("name").getAsString().contains(q))) {
                list.add(brief(u, "loginName", "name", "headUrl", "sex", "vip"));
            }
        }
        JsonObject res = AppServer.ok("ok");
        res.add("otherInfoDatas", list);
        return res;
    }

    /** The users this user follows ("attentions": login names in the user's data). */
    private JsonObject attentions(AppServer.Req r) {
        JsonArray list = new JsonArray();
        if (r.user.has("attentions")) {
            for (JsonElement name : r.user.getAsJsonArray("attentions")) {
                JsonObject u = store.user(name.getAsString());
                if (u != null) {
                    list.add(brief(u, "name", "signature", "headUrl", "level"));
                }
            }
        }
        JsonObject res = AppServer.ok("ok");
        res.add("attentions", list);
        return res;
    }

    private static JsonObject brief(JsonObject u, String... keys) {
        JsonObject o = new JsonObject();
        o.add("userNo", u.get("userNo"));
        for (String k : keys) {
            if (u.has(k)) {
                o.add(k, u.get(k));
            }
        }
        return o;
    }
}
