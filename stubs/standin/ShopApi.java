// Stand-in server calls for the shop: goods, orders, points/balance payment, payment queries (unpaid unless Store.markPaid), gifts, addresses, VIP and owned lessons.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ShopApi {

    private static final int PAGE = 20;
    private static final String[] VIPS = {"vip", "svip", "fsvip"};

    private final Store store;
    private final AccountApi account;
    private final JsonObject shop;
    private final Map<Integer, JsonObject> goods = new HashMap<>();
    private int nextOrder = 100001;
    private int nextAddress = 1;
    private int visits;

    public ShopApi(Store store) {
        this.store = store;
        this.account = new AccountApi(store);
        this.shop = store.json("shop/goods.json");
        for (JsonElement e : shop.getAsJsonArray("goods")) {
            goods.put(e.getAsJsonObject().get("goodsId").getAsInt(), e.getAsJsonObject());
        }
    }

    public void register(AppServer s) {
        s.withToken("/api/v1.0/goods/list", this::goodsList);
        s.withToken("/api/v1.0/goods/detail", this::goodsDetail);
        s.page("/goods/v1.0/details/", this::goodsPage);
        s.page("/goods/v1.1/details/", this::goodsPage);
        s.withToken("/api/v1.0/goods/lesson", this::goodsLesson);
        s.withToken("/rest/order/create", r -> createOrder(r, null));
        s.withToken("/rest/gift/create", this::createGift);
        s.withToken("/rest/order/detail", this::orderDetail);
        s.withToken("/rest/order/list", this::orderList);
        s.withToken("/rest/order/pay-score", r -> pay(r, "money2", 1));
        s.withToken("/api/v1.0/order/pay-deposit", r -> pay(r, "money", 0));
        s.withToken("/rest/order/ali-order-query", r -> query(r, "orderNos"));
        s.withToken("/rest/order/wx-order-query", r -> query(r, "orderNos"));
        s.withToken("/api/v1.0/order/huawei-order-query", r -> query(r, "orderNo"));
        s.withToken("/rest/order/wx-prepay", this::wxPrepay);
        s.withToken("/rest/gift/receive", this::receiveGift);
        s.withToken("/rest/address/list", r -> addresses(r.user));
        s.withToken("/rest/address/save", this::saveAddress);
        s.withToken("/rest/address/delete", this::deleteAddress);
        s.withToken("/rest/address/setdefault", this::defaultAddress);
        s.withToken("/rest/attetion/search", this::searchUser);
        s.withToken("/api/v1.0/vip", this::vip);
        s.withToken("/api/v1.1/lesson/obtain", this::obtainLesson);
        s.withToken("/api/v1.2/shop/credit-url", this::creditUrl);
        s.withToken("/api/v1.0/statistics/visitor", r -> {
            visits++;
            return AppServer.ok("ok");
        });
    }

    /** A goods as this user sees it: takenCount counts the user's paid orders of it. */
    private JsonObject view(JsonObject g, JsonObject user) {
        JsonObject v = g.deepCopy();
        v.remove("second");
        int taken = 0;
        for (JsonObject o : store.orders.values()) {
            if (o.get("paid").getAsBoolean() && o.get("goodsId").getAsInt() == g.get("goodsId").getAsInt()
                    && o.get("buyer").getAsString().equals(user.get("loginName").getAsString())) {
                taken += o.get("amount").getAsInt();
            }
        }
        v.addProperty("takenCount", taken);
        return v;
    }

    private JsonObject goodsList(AppServer.Req r) {
        int type = r.getInt("type", 0);
        int payType = r.getInt("payType", -1);
        int page = Math.max(1, r.getInt("pageNo", 1));
        JsonArray list = new JsonArray();
        int i = 0;
        for (JsonObject g : goods.values()) {
            if (g.get("state").getAsInt() != 0 && (type == 0 || g.get("type").getAsInt() == type)
                    && (payType < 0 || g.get("payType").getAsInt() == payType)
                    && i++ >= (page - 1) * PAGE && list.size() < PAGE) {
                list.add(view(g, r.user));
            }
        }
        JsonObject res = AppServer.ok("ok");
        res.add("ads", page == 1 ? shop.get("ads").deepCopy() : new JsonArray());
        res.add("goodsDatas", list);
        return res;
    }

    private JsonObject goodsDetail(AppServer.Req r) {
        JsonObject g = goods.get(r.getInt("goodsId", -1));
        if (g == null) {
            return AppServer.fail(20, "商品不存在");
        }
        JsonObject res = AppServer.ok("ok");
        res.add("goodsData", view(g, r.user));
        if (g.has("second")) {
            res.add("secondGoodsData", view(goods.get(g.get("second").getAsInt()), r.user));
        }
        return res;
    }

    /** The goods page the detail screen shows, from "{goodsId}-{payType}-{userNo}": name and price, and the second option's. */
    private String goodsPage(String rest) {
        JsonObject g = goods.get(Integer.parseInt(rest.split("-")[0]));
        StringBuilder html = new StringBuilder("<html><meta charset=\"utf-8\"><body>");
        for (JsonObject one = g; one != null; one = one.has("second") ? goods.get(one.get("second").getAsInt()) : null) {
            html.append("<h3>").append(one.get("name").getAsString()).append("</h3><p>")
                    .append(one.get("payType").getAsInt() == 1 ? one.get("scorePrice") + " 金币" : one.get("price") + " 元").append("</p>");
        }
        return html.append(g == null ? "<p>商品不存在</p>" : "").append("</body></html>").toString();
    }

    private JsonObject goodsLesson(AppServer.Req r) {
        for (JsonObject g : goods.values()) {
            if (g.has("typeData") && g.getAsJsonObject("typeData").get("type2Id").getAsString().equals(r.get("clientId"))) {
                JsonObject res = AppServer.ok("ok");
                res.add("goodsData", view(g, r.user));
                return res;
            }
        }
        return AppServer.fail(20, "该课程暂未上架");
    }

    private JsonObject createGift(AppServer.Req r) {
        JsonObject to = store.userBy("userNo", r.get("userNo"));
        if (to == null || to == r.user) {
            return AppServer.fail(21, "赠送对象不存在");
        }
        return createOrder(r, to);
    }

    private JsonObject createOrder(AppServer.Req r, JsonObject giftTo) {
        synchronized (store) {
            JsonObject g = goods.get(r.getInt("goodsId", -1));
            int amount = r.getInt("amount", 1);
            if (g == null || g.get("state").getAsInt() == 0) {
                return AppServer.fail(20, "商品已下架");
            }
            if (amount < 1 || g.get("stock").getAsInt() >= 0 && g.get("stock").getAsInt() < amount) {
                return AppServer.fail(22, "库存不足");
            }
            if (giftTo != null && g.get("gift").getAsInt() != 1) {
                return AppServer.fail(23, "该商品不能赠送");
            }
            JsonObject owner = giftTo == null ? r.user : giftTo;
            if (g.has("typeData") && owner.getAsJsonArray("owned").contains(g.getAsJsonObject("typeData").get("type2Id"))) {
                return AppServer.fail(24, "已拥有该课程");
            }
            JsonArray addresses = null;
            if (g.get("needAddress").getAsInt() == 1) {
                JsonObject a = address(r.user, r.getInt("addressId", -1));
                if (a == null) {
                    return AppServer.fail(25, "请选择收货地址");
                }
                addresses = new JsonArray();
                for (String k : new String[] {"location", "detailed", "zipCode", "recipient", "phone"}) {
                    addresses.add(a.get(k));
                }
            }
            int payType = g.get("payType").getAsInt();
            double cost = payType == 1 ? g.get("scorePrice").getAsInt() * amount : g.get("price").getAsDouble() * amount;
            JsonObject o = new JsonObject();
            o.addProperty("orderNo", String.valueOf(nextOrder++));
            o.addProperty("goodsName", g.get("name").getAsString());
            o.addProperty("goodsPic", g.get("url").getAsString());
            o.addProperty("cost", cost);
            o.addProperty("amount", amount);
            o.addProperty("payType", payType);
            o.addProperty("func", g.get("func").getAsInt());
            o.addProperty("virtualGoods", g.get("type").getAsInt() == 1);
            o.addProperty("supportedDeposit", payType == 0);
            o.add("addresses", addresses);
            o.addProperty("goodsId", g.get("goodsId").getAsInt());
            o.addProperty("buyer", r.user.get("loginName").getAsString());
            if (giftTo != null) {
                o.addProperty("giftTo", giftTo.get("loginName").getAsString());
            }
            o.addProperty("paid", false);
            o.addProperty("delivered", false);
            store.orders.put(o.get("orderNo").getAsString(), o);
            JsonObject res = AppServer.ok("订单已创建");
            res.add("rewards", r.user.get("money"));
            res.add("orderData", orderData(o));
            return res;
        }
    }

    private static JsonObject orderData(JsonObject o) {
        JsonObject d = o.deepCopy();
        for (String k : new String[] {"goodsId", "buyer", "giftTo", "paid", "delivered"}) {
            d.remove(k);
        }
        return d;
    }

    private JsonObject own(AppServer.Req r, String orderNo) {
        JsonObject o = store.orders.get(orderNo);
        return o != null && o.get("buyer").getAsString().equals(r.user.get("loginName").getAsString()) ? o : null;
    }

    private JsonObject orderDetail(AppServer.Req r) {
        JsonObject o = own(r, r.get("orderNo"));
        if (o == null) {
            return AppServer.fail(26, "订单不存在");
        }
        JsonObject res = AppServer.ok("ok");
        res.add("orderData", orderData(o));
        return res;
    }

    /** state 0 all, 1 paid, 2 unpaid; newest first, after the order "last" when given. */
    private JsonObject orderList(AppServer.Req r) {
        int state = r.getInt("state", 0);
        String last = r.get("last");
        JsonArray mine = new JsonArray();
        for (JsonObject o : store.orders.values()) {
            boolean paid = o.get("paid").getAsBoolean();
            if (own(r, o.get("orderNo").getAsString()) != null && (state == 0 || state == 1 == paid)) {
                mine.add(o);
            }
        }
        JsonArray list = new JsonArray();
        boolean after = last == null || last.isEmpty() || "null".equals(last);
        for (int i = mine.size() - 1; i >= 0 && list.size() < PAGE; i--) {
            JsonObject o = mine.get(i).getAsJsonObject();
            if (after) {
                list.add(orderData(o));
            }
            after |= o.get("orderNo").getAsString().equals(last);
        }
        JsonObject res = AppServer.ok("ok");
        res.add("orderDatas", list);
        return res;
    }

    /** Pays an order from the user's points (money2, payType 1) or balance (money, payType 0). */
    private JsonObject pay(AppServer.Req r, String purse, int payType) {
        synchronized (store) {
            JsonObject o = own(r, r.get("orderNo"));
            if (o == null || o.get("paid").getAsBoolean() || o.get("payType").getAsInt() != payType) {
                return AppServer.fail(26, "订单不存在或已支付");
            }
            double have = r.user.get(purse).getAsDouble();
            double cost = o.get("cost").getAsDouble();
            if (have < cost) {
                return AppServer.fail(27, payType == 1 ? "积分不足" : "余额不足");
            }
            if (payType == 1) {
                r.user.addProperty(purse, (int) Math.round(have - cost));
            } else {
                r.user.addProperty(purse, have - cost);
            }
            o.addProperty("paid", true);
            deliver(o);
            JsonObject res = AppServer.ok("支付成功");
            res.add("money", r.user.get("money2"));
            res.add("rewards", r.user.get("money"));
            res.add("orderData", orderData(o));
            res.add("dto", orderData(o));
            return res;
        }
    }

    /** A payment provider's answer on the orders: code 0 paid (and then delivered), else 2 (not paid). */
    private JsonObject query(AppServer.Req r, String param) {
        synchronized (store) {
            JsonArray list = new JsonArray();
            for (String no : r.getAll(param)) {
                for (String one : no.replaceAll("[\\[\\] ]", "").split(",")) {
                    JsonObject o = own(r, one);
                    JsonObject c = new JsonObject();
                    boolean paid = o != null && o.get("paid").getAsBoolean();
                    c.addProperty("code", paid ? 0 : 2);
                    if (paid) {
                        deliver(o);
                        c.add("func", o.get("func"));
                    }
                    list.add(c);
                }
            }
            JsonObject res = AppServer.ok("ok");
            res.add("cashPayDatas", list);
            return res;
        }
    }

    /** Grants what a paid order buys, once: a course, a VIP level or an exchange code; a gift waits for its receiver. */
    private void deliver(JsonObject o) {
        if (o.get("delivered").getAsBoolean() || o.has("giftTo") && !o.has("received")) {
            return;
        }
        o.addProperty("delivered", true);
        JsonObject g = goods.get(o.get("goodsId").getAsInt());
        JsonObject to = store.user(o.has("giftTo") ? o.get("giftTo").getAsString() : o.get("buyer").getAsString());
        if (g.get("stock").getAsInt() > 0) {
            g.addProperty("stock", g.get("stock").getAsInt() - o.get("amount").getAsInt());
        }
        if (g.has("typeData") && !to.getAsJsonArray("owned").contains(g.getAsJsonObject("typeData").get("type2Id"))) {
            to.getAsJsonArray("owned").add(g.getAsJsonObject("typeData").get("type2Id"));
        }
        int func = g.get("func").getAsInt();
        if (func >= 801 && func <= 803) {
            to.addProperty("vip", VIPS[func - 801]);
        }
        if (g.get("isCode").getAsInt() == 1) {
            o.addProperty("exchangeCode", UUID.randomUUID().toString().substring(0, 8).toUpperCase());
        }
    }

    /** The WeChat prepay data; paying through it never marks the order paid here. */
    private JsonObject wxPrepay(AppServer.Req r) {
        if (own(r, r.get("orderNo")) == null) {
            return AppServer.fail(26, "订单不存在");
        }
        JsonObject res = AppServer.ok("ok");
        res.add("wxAppId", store.seed.getAsJsonObject("payData").get("wxAppId"));
        res.addProperty("wxPartnerId", store.seed.getAsJsonObject("payData").get("wxMchId").getAsString());
        // The prepay_id here is a random UUID made on the spot, not one issued by WeChat Pay's
        // unified-order call as in the real WeChat app-payment flow, and the answer carries no
        // sign field.
        res.addProperty("prepay_id", "wx" + UUID.randomUUID().toString().replace("-", ""));
        res.addProperty("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        res.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        res.addProperty("wxPayKey", "Sign=WXPay");
        return res;
    }

    private JsonObject receiveGift(AppServer.Req r) {
        synchronized (store) {
            JsonObject o = store.orders.get(r.get("orderNo"));
            if (o == null || !o.has("giftTo") || !o.get("giftTo").getAsString().equals(r.user.get("loginName").getAsString())
                    || !o.get("paid").getAsBoolean() || o.has("received")) {
                return AppServer.fail(28, "没有可领取的礼物");
            }
            o.addProperty("received", true);
            deliver(o);
            JsonArray list = new JsonArray();
            JsonObject c = new JsonObject();
            c.addProperty("code", 0);
            c.add("func", o.get("func"));
            list.add(c);
            JsonObject res = AppServer.ok("领取成功");
            res.add("cashPayDatas", list);
            return res;
        }
    }

    private static JsonArray addressList(JsonObject user) {
        if (!user.has("addresses")) {
            user.add("addresses", new JsonArray());
        }
        return user.getAsJsonArray("addresses");
    }

    private static JsonObject address(JsonObject user, int id) {
        for (JsonElement e : addressList(user)) {
            if (e.getAsJsonObject().get("addressId").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject addresses(JsonObject user) {
        JsonObject res = AppServer.ok("ok");
        res.add("addressDatas", addressList(user).deepCopy());
        return res;
    }

    private JsonObject saveAddress(AppServer.Req r) {
        synchronized (store) {
            String[] keys = {"location", "detailed", "zipCode", "recipient", "phone"};
            for (String k : keys) {
                if (r.get(k, "").trim().isEmpty()) {
                    return AppServer.fail(29, "请填写完整的地址");
                }
            }
            JsonObject a = address(r.user, r.getInt("addressId", -1));
            if (a == null) {
                a = new JsonObject();
                a.addProperty("addressId", nextAddress++);
                a.addProperty("main", addressList(r.user).size() == 0);
                addressList(r.user).add(a);
            }
            for (String k : keys) {
                a.addProperty(k, r.get(k).trim());
            }
            return addresses(r.user);
        }
    }

    private JsonObject deleteAddress(AppServer.Req r) {
        synchronized (store) {
            JsonObject a = address(r.user, r.getInt("addressId", -1));
            if (a == null) {
                return AppServer.fail(30, "地址不存在");
            }
            addressList(r.user).remove(a);
            return addresses(r.user);
        }
    }

    private JsonObject defaultAddress(AppServer.Req r) {
        synchronized (store) {
            JsonObject a = address(r.user, r.getInt("addressId", -1));
            if (a == null) {
                return AppServer.fail(30, "地址不存在");
            }
            for (JsonElement e : addressList(r.user)) {
                e.getAsJsonObject().addProperty("main", e == a);
            }
            JsonObject res = AppServer.ok("ok");
            res.add("addressData", a.deepCopy());
            return res;
        }
    }

    /** A gift's receiver, by login name or nickname; a page's last user number, when given, is the cursor: those after it. */
    private JsonObject searchUser(AppServer.Req r) {
        String q = r.get("search", "").trim();
        String no = r.get("userNo", "").trim();
        boolean afterCursor = no.isEmpty();
        JsonArray list = new JsonArray();
        for (JsonObject u : store.users.values()) {
            if (!afterCursor) {
                afterCursor = no.equals(u.get("userNo").getAsString());
                continue;
            }
            if (u != r.user && !u.get("visitor").getAsBoolean()
                    && !q.isEmpty() && (u.get("loginName").getAsString().equals(q) || u.get("name").getAsString().contains(q))) {
                JsonObject a = new JsonObject();
                for (String k : new String[] {"userNo", "name", "headUrl"}) {
                    a.add(k, u.get(k));
                }
                list.add(a);
            }
        }
        JsonObject res = AppServer.ok("ok");
        res.add("attentions", list);
        return res;
    }

    private JsonObject vip(AppServer.Req r) {
        JsonObject dto = new JsonObject();
        dto.add("lessonData", account.lessonData(r.user));
        dto.add("vip", r.user.get("vip"));
        JsonObject res = AppServer.ok("ok");
        res.add("dto", dto);
        return res;
    }

    private JsonObject obtainLesson(AppServer.Req r) {
        JsonObject res = AppServer.ok("ok");
        res.add("lessonData", account.lessonData(r.user));
        return res;
    }

    private JsonObject creditUrl(AppServer.Req r) {
        JsonObject res = AppServer.ok("ok");
        res.addProperty("url", r.baseUrl + "/static/credit.html?userNo=" + r.user.get("userNo").getAsString());
        return res;
    }
}
