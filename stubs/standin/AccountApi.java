// Stand-in server calls for the start and the account: login, visitor, register, phone codes, password reset, push, my info.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class AccountApi {

    private static final String[] NOT_INFO = {"password", "owned", "settings", "mainAD", "mac", "deviceToken"};

    private final Store store;
    private final Map<String, String> visitors = new HashMap<>();

    public AccountApi(Store store) {
        this.store = store;
    }

    public void register(AppServer s) {
        s.open("/api/v1.2/login", this::login);
        s.open("/api/v1.0/visitor", this::visitor);
        s.open("/rest/register/check", this::check);
        s.open("/rest/register", this::registerUser);
        s.open("/rest/register/getPhoneToken", this::registerPhoneToken);
        s.open("/rest/register/foregtPwdByPhone", this::forgetPassword);
        s.open("/rest/register/checkForegtPwdPhoneToken", this::checkPhoneToken);
        s.open("/rest/register/setPwdByPhone", this::setPasswordByPhone);
        s.withToken("/rest/push/register", this::pushRegister);
        s.withToken("/rest/push/unregister", this::pushUnregister);
        s.withToken("/api/v1.0/account/myInfo", this::myInfo);
    }

    private JsonObject login(AppServer.Req r) {
        JsonObject u = store.user(r.get("loginName"));
        if (u == null || u.get("visitor").getAsBoolean()) {
            return AppServer.fail(2, "用户不存在");
        }
        if (!u.has("password") || !u.get("password").getAsString().equals(r.get("password"))) {
            return AppServer.fail(3, "密码错误");
        }
        return loginResult(u, r);
    }

    private JsonObject visitor(AppServer.Req r) {
        String mac = r.get("mac", "");
        JsonObject u = store.user(visitors.get(mac));
        if (u == null) {
            String name = "visitor" + (store.users.size() + 1);
            while (store.user(name) != null) {
                name += "_";
            }
            u = store.newUser(name);
            u.addProperty("name", "游客");
            u.addProperty("visitor", true);
            u.addProperty("mac", mac);
            visitors.put(mac, name);
        }
        return loginResult(u, r);
    }

    JsonObject loginResult(JsonObject u, AppServer.Req r) {
        u.addProperty("usedDurationVersion", r.getInt("usedDurationVersion", 0));
        u.addProperty("usedDuration", u.get("usedDuration").getAsInt() + r.getInt("usedDuration", 0));
        JsonObject res = AppServer.ok("登录成功");
        res.addProperty("token", store.newToken(u));
        res.addProperty("serverTime", System.currentTimeMillis());
        res.add("infoData", infoData(u));
        res.add("settingsData", u.get("settings").deepCopy());
        res.add("lessonData", lessonData(u));
        JsonArray ads = store.json("shop/goods.json").getAsJsonArray("homeAds");
        for (JsonElement ad : ads) {
            JsonObject a = ad.getAsJsonObject();
            a.addProperty("url", r.baseUrl + a.get("url").getAsString());
            if ("url".equals(a.get("type").getAsString())) {
                a.addProperty("linkUrl", r.baseUrl + a.get("linkUrl").getAsString());
            }
        }
        res.add("shopAds", ads);
        res.add("clientIds", new JsonArray());
        res.add("payData", store.seed.get("payData").deepCopy());
        if (u.has("mainAD")) {
            JsonObject ad = u.getAsJsonObject("mainAD").deepCopy();
            String img = ad.get("img").getAsString();
            ad.addProperty("img", img.startsWith("/") ? r.baseUrl + img : img);
            res.add("mainAD", ad);
        }
        return res;
    }

    static JsonObject infoData(JsonObject u) {
        JsonObject info = u.deepCopy();
        for (String key : NOT_INFO) {
            info.remove(key);
        }
        return info;
    }

    /** The catalogue, each course's hasAuth true where the catalogue gives it to everyone or the user owns it. */
    JsonObject lessonData(JsonObject u) {
        JsonObject data = store.lessons.deepCopy();
        JsonArray owned = u.getAsJsonArray("owned");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("type2s").entrySet()) {
            JsonObject t = e.getValue().getAsJsonObject();
            boolean free = t.has("hasAuth") && t.get("hasAuth").getAsBoolean();
            t.addProperty("hasAuth", free || owned.contains(t.get("clientId")));
        }
        return data;
    }

    private JsonObject check(AppServer.Req r) {
        String loginName = r.get("loginName", "").trim();
        String name = r.get("name", "").trim();
        if (loginName.isEmpty()) {
            return AppServer.fail(1, "账号不能为空");
        }
        if (store.user(loginName) != null) {
            return AppServer.fail(5, "账号已存在");
        }
        if (store.userBy("name", name) != null) {
            return AppServer.fail(6, "昵称已被使用");
        }
        return AppServer.ok("账号可以使用");
    }

    private JsonObject registerUser(AppServer.Req r) {
        JsonObject free = check(r);
        if (free.get("code").getAsInt() != 0) {
            return free;
        }
        String password = r.get("password", "");
        String phone = r.get("phone", "").trim();
        if (password.isEmpty()) {
            return AppServer.fail(1, "密码不能为空");
        }
        if (!store.checkPhoneToken(phone, r.get("phoneToken"))) {
            return AppServer.fail(4, "验证码错误");
        }
        if (store.userBy("phone", phone) != null) {
            return AppServer.fail(7, "该手机号已注册");
        }
        store.usePhoneToken(phone);
        JsonObject u = store.newUser(r.get("loginName").trim());
        u.addProperty("name", r.get("name", "").trim());
        u.addProperty("password", password);
        u.addProperty("phone", phone);
        return AppServer.ok("注册成功");
    }

    private JsonObject registerPhoneToken(AppServer.Req r) {
        String phone = r.get("phone", "").trim();
        if (!phone.matches("1\\d{10}")) {
            return AppServer.fail(8, "手机号格式不正确");
        }
        if (store.userBy("phone", phone) != null) {
            return AppServer.fail(7, "该手机号已注册");
        }
        return sent(phone);
    }

    private JsonObject forgetPassword(AppServer.Req r) {
        String phone = r.get("phone", "").trim();
        if (store.userBy("phone", phone) == null) {
            return AppServer.fail(9, "该手机号未绑定账号");
        }
        return sent(phone);
    }

    /** There is no SMS gateway: the code is handed back in the answer as "phoneToken". */
    private JsonObject sent(String phone) {
        JsonObject res = AppServer.ok("验证码已发送");
        res.addProperty("phoneToken", store.issuePhoneToken(phone));
        return res;
    }

    private JsonObject checkPhoneToken(AppServer.Req r) {
        return store.checkPhoneToken(r.get("phone"), r.get("phoneToken"))
                ? AppServer.ok("验证成功") : AppServer.fail(4, "验证码错误");
    }

    private JsonObject setPasswordByPhone(AppServer.Req r) {
        String phone = r.get("phone");
        String password = r.get("newPassword", "");
        JsonObject u = store.userBy("phone", phone);
        if (u == null || !store.checkPhoneToken(phone, r.get("phoneToken"))) {
            return AppServer.fail(4, "验证码错误");
        }
        if (password.isEmpty()) {
            return AppServer.fail(1, "密码不能为空");
        }
        store.usePhoneToken(phone);
        u.addProperty("password", password);
        return AppServer.ok("密码已重置");
    }

    private JsonObject pushRegister(AppServer.Req r) {
        r.user.addProperty("deviceToken", r.get("deviceToken", ""));
        return AppServer.ok("ok");
    }

    private JsonObject pushUnregister(AppServer.Req r) {
        r.user.remove("deviceToken");
        return AppServer.ok("ok");
    }

    private JsonObject myInfo(AppServer.Req r) {
        JsonObject res = AppServer.ok("ok");
        for (String key : new String[] {"keyNum", "signInKeyNum", "vip", "money"}) {
            res.add(key, r.user.get(key));
        }
        res.add("infoData", infoData(r.user));
        return res;
    }
}
