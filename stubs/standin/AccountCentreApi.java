// Stand-in server calls for the account centre: daily sign-in, feedback, Alipay/WeChat/phone binding and the 4/6-level tip flag.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

public class AccountCentreApi {

    private static final int SIGN_IN_POINTS = 10;

    private final Store store;
    /** Feedback received, each {loginName, title, description}. */
    public final JsonArray feedback = new JsonArray();

    public AccountCentreApi(Store store) {
        this.store = store;
    }

    public void register(AppServer s) {
        s.withToken("/rest/signIn", this::signIn);
        s.withToken("/rest/feedback", this::feedback);
        s.withToken("/api/v1.0/account/setAlipay", r -> bind(r, "alipayAccount", "alipay"));
        s.withToken("/api/v1.0/account/setWeChat", r -> bind(r, "wechatNo", "wechatNo"));
        s.withToken("/api/v1.0/account/getPhoneToken", this::phoneToken);
        s.withToken("/api/v1.0/account/bindingPhone", this::bindPhone);
        s.withToken("/rest/settings/46Tips", r -> {
            r.user.getAsJsonObject("settings").getAsJsonObject("lessonTips")
                    .addProperty("core46", Boolean.parseBoolean(r.get("core46")));
            return AppServer.ok("ok");
        });
    }

    /** Once a day: points to score, week score and money2. */
    private synchronized JsonObject signIn(AppServer.Req r) {
        JsonObject u = r.user;
        if (u.has("lastSignInTime") && LocalDate.ofInstant(Instant.parse(u.get("lastSignInTime").getAsString()),
                ZoneId.systemDefault()).equals(LocalDate.now())) {
            return AppServer.fail(31, "今天已经签到过了");
        }
        u.addProperty("lastSignInTime", Instant.now().truncatedTo(ChronoUnit.MILLIS).toString());
        u.addProperty("continuousLoginDayNum", u.get("continuousLoginDayNum").getAsInt() + 1);
        for (String key : new String[] {"score", "weekScore", "money2"}) {
            u.addProperty(key, u.get(key).getAsInt() + SIGN_IN_POINTS);
        }
        JsonObject res = AppServer.ok("签到成功");
        res.add("lastSignInTime", u.get("lastSignInTime"));
        res.add("score", u.get("score"));
        res.add("weekScore", u.get("weekScore"));
        res.add("money", u.get("money2"));
        return res;
    }

    private synchronized JsonObject feedback(AppServer.Req r) {
        String description = r.get("description", "").trim();
        if (description.isEmpty()) {
            return AppServer.fail(1, "请填写反馈内容");
        }
        JsonObject f = new JsonObject();
        f.add("loginName", r.user.get("loginName"));
        f.addProperty("title", r.get("title", ""));
        f.addProperty("description", description);
        feedback.add(f);
        return AppServer.ok("感谢你的反馈");
    }

    /** Binds an account name after the login password is checked. */
    private JsonObject bind(AppServer.Req r, String param, String field) {
        String value = r.get(param, "").trim();
        if (!r.user.has("password") || !r.user.get("password").getAsString().equals(r.get("password"))) {
            return AppServer.fail(3, "密码错误");
        }
        if (value.isEmpty()) {
            return AppServer.fail(1, "账号不能为空");
        }
        r.user.addProperty(field, value);
        return AppServer.ok("绑定成功");
    }

    /** There is no SMS gateway: the code is handed back in the answer as "phoneToken". */
    private JsonObject phoneToken(AppServer.Req r) {
        String phone = r.get("phone", "").trim();
        if (!phone.matches("1\\d{10}")) {
            return AppServer.fail(8, "手机号格式不正确");
        }
        JsonObject other = store.userBy("phone", phone);
        if (other != null && other != r.user) {
            return AppServer.fail(7, "该手机号已绑定其他账号");
        }
        JsonObject res = AppServer.ok("验证码已发送");
        res.addProperty("phoneToken", store.issuePhoneToken(phone));
        return res;
    }

    private JsonObject bindPhone(AppServer.Req r) {
        String phone = r.get("phone", "").trim();
        if (!store.checkPhoneToken(phone, r.get("phoneToken"))) {
            return AppServer.fail(4, "验证码错误");
        }
        store.usePhoneToken(phone);
        r.user.addProperty("phone", phone);
        return AppServer.ok("绑定成功");
    }
}
