/*
 * Stand-in of the 省省客 app's backend: the app's JSON calls under /api/ (config/ApiUrls.java), answered in the
 * envelope {code, msg, data}.
 */
package com.brabenia.ssk.backend;

import com.brabenia.ssk.backend.Backend.Reply;
import com.brabenia.ssk.backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static com.brabenia.ssk.backend.Data.INVALID;
import static com.brabenia.ssk.backend.Data.OWN;
import static com.brabenia.ssk.backend.Data.SETTLED;
import static com.brabenia.ssk.backend.Data.TEAM;
import static com.brabenia.ssk.backend.Data.dbl;
import static com.brabenia.ssk.backend.Data.flag;
import static com.brabenia.ssk.backend.Data.lng;
import static com.brabenia.ssk.backend.Data.num;
import static com.brabenia.ssk.backend.Data.round2;
import static com.brabenia.ssk.backend.Data.str;

final class Api {

    /** 不用登录的接口 */
    interface Open {
        Reply handle(Req r, Data d);
    }

    /** 要登录用户 token 的接口（没有时 code 1000） */
    interface Signed {
        Reply handle(Req r, Data d, JsonObject user);
    }

    static final int FAIL = 1001;
    static final String OK = "成功";

    private Api() {
    }

    private static void open(Backend b, String path, Open route) {
        b.route(path, r -> route.handle(r, b.data()));
    }

    private static void signed(Backend b, String path, Signed route) {
        b.route(path, r -> {
            Data d = b.data();
            JsonObject user = d.userByToken(r.str("token"));
            return user == null ? Reply.fail(1000, "登录已过期，请重新登录") : route.handle(r, d, user);
        });
    }

    static void register(Backend b) {
        registerContent(b);
        registerGoods(b);
        registerUsers(b);
        registerMoney(b);
        registerChannels(b);
    }

    private static void registerContent(Backend b) {
        open(b, "/api/category/all", (r, d) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : d.seed.getAsJsonArray("categories")) {
                list.add(pick(d, e.getAsJsonObject(), "cate_id", "name", "img"));
            }
            return Reply.ok(OK, list);
        });
        open(b, "/api/area/all", (r, d) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : d.seed.getAsJsonArray("areas")) {
                list.add(pick(d, e.getAsJsonObject(), "type", "name", "img"));
            }
            return Reply.ok(OK, list);
        });
        open(b, "/api/banner/all", (r, d) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : d.seed.getAsJsonArray("banners")) {
                list.add(pick(d, e.getAsJsonObject(), "banner_id", "title", "img_url"));
            }
            return Reply.ok(OK, list);
        });
        open(b, "/api/advert", (r, d) -> Reply.ok(OK, pick(d, d.seed.getAsJsonObject("advert"), "img", "url", "title")));
        open(b, "/api/activity/list", (r, d) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : d.seed.getAsJsonArray("activities")) {
                list.add(pick(d, e.getAsJsonObject(), "name", "icon"));
            }
            return Reply.ok(OK, list);
        });
        open(b, "/api/hot/keys", (r, d) -> Reply.ok(OK, d.seed.getAsJsonArray("hot_keys")));
        open(b, "/api/contact", (r, d) -> Reply.ok(OK, pick(d, d.seed.getAsJsonObject("contact"), "wx_chat", "qr_code")));
        signed(b, "/api/poster", (r, d, u) -> {
            JsonObject data = new JsonObject();
            JsonArray posters = new JsonArray();
            for (JsonElement e : d.seed.getAsJsonArray("posters")) {
                posters.add(d.url(e.getAsString()));
            }
            data.add("poster", posters);
            data.addProperty("share_url", d.base + "/h5/share?invite_user_id=" + num(u, "id"));
            return Reply.ok(OK, data);
        });
        // 品牌，各带自己的前几件商品（BrandBean）
        open(b, "/api/brand/all", (r, d) -> {
            int level = d.level(r.str("user_id"), r.str("token"));
            List<JsonObject> brands = new ArrayList<>();
            for (JsonElement e : d.seed.getAsJsonArray("brands")) {
                brands.add(e.getAsJsonObject());
            }
            JsonArray list = new JsonArray();
            for (JsonObject brand : Data.page(brands, r.num("page", 1), r.num("page_size", 20))) {
                JsonObject o = pick(d, brand, "brand_id", "title", "img");
                JsonArray goods = new JsonArray();
                for (JsonObject g : d.goods) {
                    if (num(g, "brand") == num(brand, "brand_id") && goods.size() < 6) {
                        goods.add(d.goodsJson(g, level));
                    }
                }
                o.add("brand_goods", goods);
                list.add(o);
            }
            return Reply.ok(OK, list);
        });
        // 省省圈（DayItemBean），新的在前
        open(b, "/api/day/items", (r, d) -> {
            JsonObject viewer = d.userByToken(r.str("token"));
            int level = viewer == null ? 1 : num(viewer, "level");
            List<JsonObject> items = new ArrayList<>();
            int n = 0;
            for (JsonElement e : d.seed.getAsJsonArray("day_items")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("id", ++n);
                item.addProperty("time", d.at(num(item, "days"), num(item, "hour")));
                items.add(item);
            }
            items.sort(Comparator.comparingLong((JsonObject i) -> lng(i, "time")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject item : Data.page(items, r.num("page", 1), r.num("page_size", 5))) {
                JsonObject g = d.goods(num(item, "goods"));
                JsonObject o = new JsonObject();
                o.addProperty("id", num(item, "id"));
                o.addProperty("user_name", str(item, "user_name"));
                o.addProperty("create_time", lng(item, "time"));
                o.addProperty("content", str(item, "content"));
                o.addProperty("commission", Data.commission(g, level));
                JsonArray pics = new JsonArray();
                for (int k = 1; k <= num(item, "pics"); k++) {
                    pics.add(d.url("/img/day_" + num(item, "id") + "_" + k + "_480x480.png"));
                }
                o.add("pic", pics);
                o.addProperty("num_iid", str(g, "num_iid"));
                o.addProperty("title", str(g, "title"));
                o.addProperty("now_price", dbl(g, "now"));
                o.addProperty("org_price", Data.price(dbl(g, "org")));
                o.addProperty("shop_type", str(g, "shop"));
                o.addProperty("coupon_money", num(g, "coupon"));
                o.addProperty("share_url", d.base + "/tb/item.htm?id=" + str(g, "num_iid")
                        + (viewer == null ? "" : "&pid=" + num(viewer, "id")));
                list.add(o);
            }
            return Reply.ok(OK, list);
        });
    }

    /** 种子对象中指定的字段，本地路径换成完整地址 */
    private static JsonObject pick(Data d, JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            JsonElement v = from.get(key);
            if (v != null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                o.addProperty(key, d.url(v.getAsString()));
            } else if (v != null) {
                o.add(key, v);
            }
        }
        return o;
    }

    /** 按请求的 sort 排序、通过 filter 的商品的一页（CommonGoodsBean） */
    private static Reply goodsList(Req r, Data d, List<JsonObject> goods, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods) {
            if (filter.test(g)) {
                list.add(g);
            }
        }
        Data.sort(list, r.num("sort", 0));
        int level = d.level(r.str("user_id"), r.str("token"));
        JsonArray out = new JsonArray();
        for (JsonObject g : Data.page(list, r.num("page", 1), r.num("page_size", 20))) {
            out.add(d.goodsJson(g, level));
        }
        return Reply.ok(OK, out);
    }

    private static boolean matches(JsonObject g, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        return str(g, "title").toLowerCase(Locale.ROOT).contains(k) || str(g, "short").toLowerCase(Locale.ROOT).contains(k);
    }

    private static JsonObject seedItem(Data d, String array, String key, int id) {
        for (JsonElement e : d.seed.getAsJsonArray(array)) {
            if (num(e.getAsJsonObject(), key) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String couponUrl(Data d, JsonObject g, JsonObject user) {
        return d.base + "/tb/coupon?id=" + str(g, "num_iid") + "&pid=" + num(user, "id");
    }

    private static void registerGoods(Backend b) {
        // 首页商品：新的在前
        open(b, "/api/goods/new_list", (r, d) -> {
            List<JsonObject> newest = new ArrayList<>(d.goods);
            newest.sort(Comparator.comparingLong((JsonObject g) -> lng(g, "added")).reversed());
            return goodsList(r, d, newest, g -> true);
        });
        open(b, "/api/goods/today_buy", (r, d) -> goodsList(r, d, d.goods, g -> flag(g, "buy")));
        open(b, "/api/goods/today_new", (r, d) -> goodsList(r, d, d.goods, g -> num(g, "days") == 0));
        // 分类（cate_id）或搜索（keyword）
        open(b, "/api/category/goods", (r, d) -> {
            String keyword = r.str("keyword");
            int cateId = r.num("cate_id", 0);
            return goodsList(r, d, d.goods, g -> (!r.params.containsKey("cate_id") || num(g, "cate") == cateId)
                    && (keyword.isEmpty() || matches(g, keyword)));
        });
        open(b, "/api/goods/query", (r, d) -> goodsList(r, d, d.goods, g -> matches(g, r.str("keyword"))));
        // 专区：type 为专区的 type
        open(b, "/api/area/goods", (r, d) -> {
            JsonObject area = seedItem(d, "areas", "type", r.num("type", 0));
            if (area == null) {
                return Reply.ok(OK, new JsonArray());
            }
            return goodsList(r, d, d.goods, g -> (!area.has("max_price") || dbl(g, "now") <= dbl(area, "max_price"))
                    && (!area.has("shop_type") || str(g, "shop").equals(str(area, "shop_type")))
                    && (!area.has("min_coupon") || num(g, "coupon") >= num(area, "min_coupon")));
        });
        open(b, "/api/banner/goods", (r, d) -> {
            JsonObject banner = seedItem(d, "banners", "banner_id", r.num("banner_id", 0));
            List<Integer> ids = new ArrayList<>();
            if (banner != null) {
                for (JsonElement e : banner.getAsJsonArray("goods")) {
                    ids.add(e.getAsInt());
                }
            }
            return goodsList(r, d, d.goods, g -> ids.contains(num(g, "id")));
        });
        open(b, "/api/brand/goods", (r, d) -> goodsList(r, d, d.goods, g -> num(g, "brand") == r.num("brand_id", -1)));
        // 高佣：店主佣金不低于价格 high_commission_rate % 的商品，佣金高的在前
        open(b, "/api/goods/high_commission", (r, d) -> {
            List<JsonObject> highest = new ArrayList<>(d.goods);
            highest.sort(Comparator.comparingDouble((JsonObject g) -> dbl(g, "shopper")).reversed());
            return goodsList(r, d, highest, g -> dbl(g, "rate") >= dbl(d.rules, "high_commission_rate"));
        });
        // 猜你喜欢：同分类的商品
        open(b, "/api/goods/similar", (r, d) -> {
            JsonObject of = d.goods(r.num("id", 0));
            if (of == null) {
                return Reply.ok(OK, new JsonArray());
            }
            return goodsList(r, d, d.goods, g -> g != of && num(g, "cate") == num(of, "cate"));
        });
        // 商品详情（GoodsDetailBean）：按 id，id 为 -1 时按 num_iid
        open(b, "/api/goods/detail", (r, d) -> {
            int id = r.num("id", -1);
            JsonObject g = id > 0 ? d.goods(id) : d.goodsByNumIid(r.str("num_iid"));
            if (g == null) {
                return Reply.fail(FAIL, "商品不存在");
            }
            JsonObject o = d.goodsJson(g, 1);
            o.remove("commission");
            o.addProperty("recommend_reason", str(g, "reason"));
            JsonArray pics = new JsonArray();
            for (String pic : d.pictures(g)) {
                pics.add(pic);
            }
            o.add("pic_list", pics);
            return Reply.ok(OK, o);
        });
        // 调用者的购买链接和佣金（CouponBean）
        signed(b, "/api/goods/coupon", (r, d, u) -> {
            JsonObject g = d.goodsByNumIid(r.str("num_iid"));
            if (g == null) {
                return Reply.fail(FAIL, "商品不存在");
            }
            if (flag(g, "invalid")) {
                return Reply.fail(1003, "该商品已失效");
            }
            JsonObject o = new JsonObject();
            o.addProperty("coupon_click_url", couponUrl(d, g, u));
            o.addProperty("vip_commission", dbl(g, "vip"));
            o.addProperty("shopper_commission", dbl(g, "shopper"));
            o.addProperty("user_level", num(u, "level"));
            return Reply.ok(OK, o);
        });
        // 调用者的商品分享链接
        signed(b, "/api/goods/share", (r, d, u) -> {
            JsonObject g = d.goodsByNumIid(r.str("num_iid"));
            if (g == null) {
                return Reply.fail(FAIL, "商品不存在");
            }
            if (flag(g, "invalid")) {
                return Reply.fail(1003, "该商品已失效");
            }
            JsonObject o = new JsonObject();
            o.addProperty("num_iid", str(g, "num_iid"));
            o.addProperty("share_url", couponUrl(d, g, u));
            return Reply.ok(OK, o);
        });
        // 超级搜：应用内淘宝浏览页的起始页
        open(b, "/api/super/url", (r, d) -> {
            JsonObject o = new JsonObject();
            o.addProperty("url", d.base + "/tb/search.htm");
            return Reply.ok(OK, o);
        });
        // 用户所在淘宝商品页（url）的优惠券；没有淘宝授权时给出授权页
        signed(b, "/api/coupon/info", (r, d, u) -> {
            String numIid = "";
            try {
                String query = URI.create(r.str("url")).getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    if (pair.startsWith("id=") || pair.startsWith("num_iid=")) {
                        numIid = pair.substring(pair.indexOf('=') + 1);
                    }
                }
            } catch (IllegalArgumentException e) {
                numIid = "";
            }
            JsonObject g = d.goodsByNumIid(numIid);
            JsonObject o = new JsonObject();
            if (g == null) { // 不在列表里的商品：没有券也没有佣金（GoodsWebActivity 的无佣金条）
                o.addProperty("coupon_click_url", "");
                o.addProperty("auth_url", "");
                return Reply.ok("该商品暂无优惠券", o);
            }
            if (flag(g, "invalid")) {
                return Reply.fail(1003, "该商品已失效");
            }
            boolean authorised = flag(u, "tb_auth");
            o.addProperty("coupon_click_url", authorised ? couponUrl(d, g, u) : "");
            o.addProperty("auth_url", authorised ? "" : d.base + "/tb/auth?token=" + r.str("token"));
            return Reply.ok(OK, o);
        });
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    /** {code:0, msg, token, data:{token, user_id}}：token 在顶层和 data 里各一份 */
    private static Reply signedIn(Data d, JsonObject user, String msg) {
        String token = d.login(user);
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        o.addProperty("token", token);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("user_id", num(user, "id"));
        o.add("data", data);
        return Reply.json(o);
    }

    private static void registerUsers(Backend b) {
        open(b, "/api/sms/bind_phone", (r, d) -> {
            String phone = r.str("phone");
            if (!isPhone(phone)) {
                return Reply.fail(FAIL, "请输入有效的手机号码");
            }
            if (d.userByPhone(phone) != null) {
                return Reply.fail(1002, "该手机号已注册，请用手机登录");
            }
            d.sendSms(phone);
            return Reply.ok("验证码已发送", null);
        });
        open(b, "/api/sms/modify_pwd", (r, d) -> {
            String phone = r.str("phone");
            if (!isPhone(phone)) {
                return Reply.fail(FAIL, "手机号码不合法");
            }
            if (d.userByPhone(phone) == null) {
                return Reply.fail(FAIL, "该手机号未注册");
            }
            d.sendSms(phone);
            return Reply.ok("验证码已发送", null);
        });
        // 微信用户用手机号、短信验证码、密码和邀请人注册
        open(b, "/api/user/register", (r, d) -> {
            String phone = r.str("phone");
            String password = r.str("password");
            String unionid = r.str("unionid");
            if (!isPhone(phone)) {
                return Reply.fail(FAIL, "您输入的手机号码格式错误");
            }
            if (d.userByPhone(phone) != null) {
                return Reply.fail(1002, "该手机号已注册，请用手机登录");
            }
            if (password.length() < 6 || password.length() > 12) {
                return Reply.fail(FAIL, "密码应为6-12位");
            }
            JsonObject inviter = d.user(r.num("invite_user_id", -1));
            if (inviter == null) {
                return Reply.fail(1007, "邀请ID不存在");
            }
            if (d.userByUnionid(unionid) != null) {
                return Reply.fail(FAIL, "该微信已绑定其他手机号");
            }
            if (!d.useSms(phone, r.str("code"))) {
                return Reply.fail(FAIL, "验证码错误或已过期");
            }
            JsonObject u = new JsonObject();
            u.addProperty("id", d.nextUserId());
            u.addProperty("nick", r.str("nick_name"));
            u.addProperty("phone", phone);
            u.addProperty("pwd", password);
            u.addProperty("level", 1);
            u.addProperty("inviter", num(inviter, "id"));
            u.addProperty("reg_time", System.currentTimeMillis() / 1000);
            if (!r.str("head_img").isEmpty()) {
                u.addProperty("head", r.str("head_img"));
            }
            u.addProperty("unionid", unionid);
            u.addProperty("openid", r.str("openid"));
            u.addProperty("sex", r.num("sex", 0));
            u.addProperty("province", r.str("province"));
            u.addProperty("city", r.str("city"));
            u.addProperty("money", 0);
            u.addProperty("total", 0);
            d.users.add(u);
            return signedIn(d, u, "注册成功");
        });
        open(b, "/api/user/phone_login", (r, d) -> {
            JsonObject u = d.userByPhone(r.str("phone"));
            if (u == null || !str(u, "pwd").equals(r.str("password"))) {
                return Reply.fail(FAIL, "手机号或密码错误");
            }
            return signedIn(d, u, "登录成功");
        });
        open(b, "/api/user/modify_pwd", (r, d) -> {
            JsonObject u = d.userByPhone(r.str("phone"));
            String password = r.str("first_pwd");
            if (u == null) {
                return Reply.fail(FAIL, "该手机号未注册");
            }
            if (password.isEmpty() || !password.equals(r.str("second_pwd"))) {
                return Reply.fail(FAIL, "两次输入密码不一致");
            }
            if (!d.useSms(r.str("phone"), r.str("code"))) {
                return Reply.fail(FAIL, "验证码错误或已过期");
            }
            u.addProperty("pwd", password);
            return Reply.ok("密码修改成功", null);
        });
        // 微信登录：已注册的 unionid 返回 status 2 和 token，否则 status 1 和邀请人（relation）
        open(b, "/api/user/wx_login", (r, d) -> {
            String unionid = r.str("unionid");
            if (unionid.isEmpty()) {
                return Reply.fail(FAIL, "微信授权失败");
            }
            JsonObject u = d.userByUnionid(unionid);
            JsonObject o = new JsonObject();
            o.addProperty("code", 0);
            JsonObject data = new JsonObject();
            if (u != null) {
                String token = d.login(u);
                o.addProperty("msg", "登录成功");
                o.addProperty("status", 2);
                o.addProperty("token", token);
                data.addProperty("status", 2);
                data.addProperty("token", token);
                data.addProperty("user_id", num(u, "id"));
            } else {
                int inviter = 0;
                for (JsonObject p : d.wxPeople) {
                    if (str(p, "unionid").equals(unionid)) {
                        inviter = num(p, "invite_user_id");
                    }
                }
                o.addProperty("msg", "请绑定手机号");
                o.addProperty("status", 1);
                data.addProperty("status", 1);
                data.addProperty("relation", inviter > 0 ? 1 : 0);
                data.addProperty("invite_user_id", inviter);
            }
            o.add("data", data);
            return Reply.json(o);
        });
        signed(b, "/api/user/bind_wx", (r, d, u) -> {
            String unionid = r.str("unionid");
            JsonObject owner = d.userByUnionid(unionid);
            if (unionid.isEmpty()) {
                return Reply.fail(FAIL, "微信授权失败");
            }
            if (owner != null && owner != u) {
                return Reply.fail(FAIL, "该微信已绑定其他账号");
            }
            u.addProperty("unionid", unionid);
            u.addProperty("openid", r.str("openid"));
            u.addProperty("nick", r.str("nick_name"));
            if (!r.str("head_img").isEmpty()) {
                u.addProperty("head", r.str("head_img"));
            }
            u.addProperty("sex", r.num("sex", 0));
            u.addProperty("province", r.str("province"));
            u.addProperty("city", r.str("city"));
            return Reply.ok("绑定成功", null);
        });
        signed(b, "/api/user/bind_alipay", (r, d, u) -> {
            if (r.str("real_name").isEmpty()) {
                return Reply.fail(FAIL, "请输入姓名");
            }
            if (r.str("alipay").isEmpty()) {
                return Reply.fail(FAIL, "请输入支付宝账号");
            }
            u.addProperty("real_name", r.str("real_name"));
            u.addProperty("alipay", r.str("alipay"));
            return Reply.ok("绑定成功", null);
        });
        // UserInfo
        signed(b, "/api/user/info", (r, d, u) -> {
            int id = num(u, "id");
            JsonObject o = new JsonObject();
            o.addProperty("user_id", id);
            o.addProperty("user_level", num(u, "level"));
            o.addProperty("nick_name", str(u, "nick"));
            o.addProperty("head_img", d.head(u));
            o.addProperty("real_name", str(u, "real_name"));
            o.addProperty("phone", str(u, "phone"));
            o.addProperty("alipay", str(u, "alipay"));
            o.addProperty("unionid", str(u, "unionid"));
            o.addProperty("remain_money", round2(dbl(u, "money")));
            o.addProperty("cur_month_commission", d.estimateInMonth(id, d.thisMonth()));
            o.addProperty("today_commission", round2(d.estimate(id, OWN, d.today, d.today + 86400)[0]
                    + d.estimate(id, TEAM, d.today, d.today + 86400)[0]));
            o.addProperty("team_count", d.team(id, 0).size());
            return Reply.ok(OK, o);
        });
        // 退出登录；不认识的 token 也直接成功
        open(b, "/api/user/logout", (r, d) -> {
            d.tokens.remove(r.str("token"));
            return Reply.ok("已退出登录", null);
        });
    }

    private static void registerMoney(Backend b) {
        // IncomeBean
        signed(b, "/api/income/center", (r, d, u) -> {
            int id = num(u, "id");
            long today = d.today, tomorrow = today + 86400, yesterday = today - 86400;
            double[] todayOwn = d.estimate(id, OWN, today, tomorrow), todayTeam = d.estimate(id, TEAM, today, tomorrow);
            double[] yOwn = d.estimate(id, OWN, yesterday, today), yTeam = d.estimate(id, TEAM, yesterday, today);
            JsonObject o = new JsonObject();
            o.addProperty("remain_money", round2(dbl(u, "money")));
            o.addProperty("total_money", round2(dbl(u, "total")));
            o.addProperty("cur_month_pre", d.estimateInMonth(id, d.thisMonth()));
            o.addProperty("last_month_pre", d.estimateInMonth(id, d.lastMonth()));
            o.addProperty("last_month_settle", d.settledInMonth(id, 0, d.lastMonth()));
            o.addProperty("today_own_pre", todayOwn[0]);
            o.addProperty("today_own_orders", (int) todayOwn[1]);
            o.addProperty("today_team_pre", todayTeam[0]);
            o.addProperty("today_team_orders", (int) todayTeam[1]);
            o.addProperty("yesterday_own_pre", yOwn[0]);
            o.addProperty("yesterday_own_orders", (int) yOwn[1]);
            o.addProperty("yesterday_team_pre", yTeam[0]);
            o.addProperty("yesterday_team_orders", (int) yTeam[1]);
            o.addProperty("invite_new_reward", (int) Math.round(d.creditedRewards(u, 1)));
            o.addProperty("invite_shopper_reward", (int) Math.round(d.creditedRewards(u, 2)));
            o.addProperty("team_reward", d.settledInMonth(id, TEAM, null));
            return Reply.ok(OK, o);
        });
        // 已结算佣金（EndCommissionBean）：全部（is_all=1）或在 date 那个月结算的
        signed(b, "/api/settle/list", (r, d, u) -> {
            String month = r.num("is_all", 0) == 1 ? null : Data.month(r.str("date"));
            List<Data.OrderView> settled = new ArrayList<>();
            double total = 0;
            for (Data.OrderView v : d.orders(num(u, "id"), 0)) {
                if (v.status() == SETTLED && (month == null || Data.month(v.earning()).equals(month))) {
                    settled.add(v);
                    total += v.money;
                }
            }
            settled.sort(Comparator.comparingLong(Data.OrderView::earning).reversed());
            JsonArray detail = new JsonArray();
            for (Data.OrderView v : Data.page(settled, r.num("page", 1), r.num("page_size", 20))) {
                detail.add(d.orderJson(v));
            }
            JsonObject o = new JsonObject();
            o.addProperty("total_money", round2(total));
            o.add("detail", detail);
            return Reply.ok(OK, o);
        });
        // 订单（OrderBean）：type 1 自己 / 2 团队；status 为标签 0 全部、1 付款 (12)、2 结算 (3)、3 失效 (13)
        signed(b, "/api/order/list", (r, d, u) -> {
            int[] statusOfTab = {0, Data.PAID, SETTLED, INVALID};
            int tab = r.num("status", 0);
            int status = tab >= 0 && tab < statusOfTab.length ? statusOfTab[tab] : 0;
            String month = r.num("is_all", 1) == 1 ? null : Data.month(r.str("date"));
            int type = r.num("type", OWN) == TEAM ? TEAM : OWN;
            List<Data.OrderView> list = new ArrayList<>();
            for (Data.OrderView v : d.orders(num(u, "id"), type)) {
                if ((status == 0 || v.status() == status) && (month == null || Data.month(v.time()).equals(month))) {
                    list.add(v);
                }
            }
            JsonArray out = new JsonArray();
            for (Data.OrderView v : Data.page(list, r.num("page", 1), r.num("page_size", 20))) {
                out.add(d.orderJson(v));
            }
            return Reply.ok(OK, out);
        });
        // 奖励（RewardBean）：type 1 邀请下级，2 邀请店主
        signed(b, "/api/reward/list", (r, d, u) -> {
            List<JsonObject> rewards = d.rewards(u, r.num("type", 1) == 2 ? 2 : 1);
            double total = 0;
            for (JsonObject reward : rewards) {
                total += dbl(reward, "money");
            }
            JsonArray detail = new JsonArray();
            for (JsonObject reward : Data.page(rewards, r.num("page", 1), r.num("page_size", 20))) {
                detail.add(reward);
            }
            JsonObject o = new JsonObject();
            o.addProperty("total_count", rewards.size());
            o.addProperty("total_money", Data.price(total));
            o.add("detail", detail);
            return Reply.ok(OK, o);
        });
        // 粉丝带来的全部奖励，新的在前（FansRewardBean）
        signed(b, "/api/fans/reward", (r, d, u) -> {
            List<JsonObject> all = new ArrayList<>(d.rewards(u, 1));
            all.addAll(d.rewards(u, 2));
            all.sort(Comparator.comparing((JsonObject x) -> str(x, "reg_date")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject reward : Data.page(all, r.num("page", 1), r.num("page_size", 20))) {
                JsonObject o = new JsonObject();
                o.addProperty("nick_name", str(reward, "nick_name"));
                o.addProperty("head_img", str(reward, "head_img"));
                o.addProperty("money", dbl(reward, "money"));
                o.addProperty("create_time", str(reward, "reg_date"));
                o.addProperty("user_level", num(reward, "user_level"));
                o.addProperty("status", num(reward, "status"));
                out.add(o);
            }
            return Reply.ok(OK, out);
        });
        // 提现记录（ObtainListBean），新的在前
        signed(b, "/api/cashin/list", (r, d, u) -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject w : d.withdrawals) {
                if (num(w, "user") == num(u, "id")) {
                    mine.add(w);
                }
            }
            mine.sort(Comparator.comparingLong((JsonObject w) -> lng(w, "time")).thenComparingInt(w -> num(w, "id")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject w : Data.page(mine, r.num("page", 1), r.num("page_size", 20))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", num(w, "id"));
                o.addProperty("money", Data.price(dbl(w, "money")));
                o.addProperty("create_time", lng(w, "time"));
                o.addProperty("status", num(w, "status"));
                o.addProperty("reason", str(w, "reason"));
                out.add(o);
            }
            return Reply.ok(OK, out);
        });
        // 提现到绑定的支付宝：新增一条审核中 (1) 的记录，余额减少
        signed(b, "/api/cashin/obtain", (r, d, u) -> {
            double money = r.dbl("money", 0);
            if (str(u, "alipay").isEmpty()) {
                return Reply.fail(FAIL, "请先绑定支付宝");
            }
            if (money <= 0) {
                return Reply.fail(FAIL, "请输入提现金额");
            }
            if (money > dbl(u, "money") + 1e-9) {
                return Reply.fail(FAIL, "余额不足");
            }
            u.addProperty("money", round2(dbl(u, "money") - money));
            d.addWithdrawal(num(u, "id"), money, System.currentTimeMillis() / 1000, 1, "");
            JsonObject o = new JsonObject();
            o.addProperty("remain_money", dbl(u, "money"));
            return Reply.ok("提现申请已提交", o);
        });
        // 团队（FansListBean）：type 0 全部 / 1 直属 / 2 推荐；level 0 全部、1 超级会员、2 店主及以上
        signed(b, "/api/team", (r, d, u) -> {
            List<JsonObject> team = d.team(num(u, "id"), Math.max(0, Math.min(2, r.num("type", 0))));
            int level = r.num("level", 0);
            int vips = 0, shoppers = 0;
            List<JsonObject> shown = new ArrayList<>();
            for (JsonObject fan : team) {
                if (num(fan, "level") >= 2) {
                    shoppers++;
                } else {
                    vips++;
                }
                if (level == 0 || (level == 1 ? num(fan, "level") < 2 : num(fan, "level") >= level)) {
                    shown.add(fan);
                }
            }
            JsonArray detail = new JsonArray();
            for (JsonObject fan : Data.page(shown, r.num("page", 1), r.num("page_size", 20))) {
                JsonObject o = d.fanJson(fan);
                o.addProperty("invete_count", d.team(num(fan, "id"), 1).size());
                detail.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("vip_count", vips);
            o.addProperty("shopper_count", shoppers);
            o.add("detail", detail);
            return Reply.ok(OK, o);
        });
        // 红包：收入明细（标签 0）和转出明细（标签 1）；status 1 已到账，0 待到账
        signed(b, "/api/red_packet/money", (r, d, u) -> {
            double[] money = d.redPacketMoney(num(u, "id"));
            JsonObject o = new JsonObject();
            o.addProperty("valid_money", money[1]);
            o.addProperty("all_money", money[0]);
            return Reply.ok(OK, o);
        });
        signed(b, "/api/red_packet/details", (r, d, u) -> {
            int tab = r.num("type", 0);
            List<JsonObject> packets = d.redPackets(num(u, "id"), tab == 0 ? 1 : tab == 1 ? 2 : 0);
            int pageSize = Math.max(1, r.num("page_size", 20));
            JsonArray detail = new JsonArray();
            for (JsonObject p : Data.page(packets, r.num("page", 1), pageSize)) {
                JsonObject o = new JsonObject();
                o.addProperty("title", str(p, "title"));
                o.addProperty("money", dbl(p, "money"));
                o.addProperty("create_time", Data.format(lng(p, "time"), "yyyy-MM-dd HH:mm"));
                o.addProperty("status", num(p, "status"));
                detail.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("total_page", (packets.size() + pageSize - 1) / pageSize);
            o.add("detail", detail);
            return Reply.ok(OK, o);
        });
        signed(b, "/api/red_packet/withdraw", (r, d, u) -> {
            double valid = d.redPacketMoney(num(u, "id"))[1];
            if (valid <= 0) {
                return Reply.fail(FAIL, "暂无可转入的红包余额，快去邀请小伙伴吧~~");
            }
            d.addRedPacket(num(u, "id"), "转入余额", valid, System.currentTimeMillis() / 1000, 2, 1);
            u.addProperty("money", round2(dbl(u, "money") + valid));
            JsonObject o = new JsonObject();
            o.addProperty("valid_money", 0);
            o.addProperty("remain_money", dbl(u, "money"));
            return Reply.ok("已转入余额 ¥" + Data.price(valid), o);
        });
        // 活动页：新人红包，每人一次
        signed(b, "/api/promotion", (r, d, u) -> {
            for (JsonObject p : d.redPackets(num(u, "id"), 1)) {
                if ("新人红包".equals(str(p, "title"))) {
                    return Reply.fail(FAIL, "您已领取过新人红包");
                }
            }
            double money = dbl(d.rules, "new_packet_money");
            d.addRedPacket(num(u, "id"), "新人红包", money, System.currentTimeMillis() / 1000, 1, 1);
            return Reply.ok("恭喜获得新人红包 ¥" + Data.price(money) + "，可在我的红包中转入余额", null);
        });
        // 活动页滚动条（BannerBean）：最近大家领到的红包
        open(b, "/api/promotion/banners", (r, d) -> {
            List<JsonObject> received = new ArrayList<>();
            for (JsonObject p : d.redPackets) {
                if (num(p, "type") == 1 && num(p, "status") == 1) {
                    received.add(p);
                }
            }
            received.sort(Comparator.comparingLong((JsonObject p) -> lng(p, "time")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject p : Data.page(received, 1, 10)) {
                JsonObject who = d.user(num(p, "user"));
                String phone = str(who, "phone");
                JsonObject o = new JsonObject();
                o.addProperty("banner_id", out.size() + 1);
                o.addProperty("title", phone.substring(0, 3) + "****" + phone.substring(7) + " 获得" + str(p, "title") + " ¥"
                        + Data.price(dbl(p, "money")));
                o.addProperty("img_url", d.url("/img/promo_" + (out.size() + 1) + "_720x160.png"));
                out.add(o);
            }
            return Reply.ok(OK, out);
        });
    }

    private static JsonObject sub(Data d, String title, String img) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("img", d.url(img));
        o.addProperty("goods_url", d.base + "/tb/search.htm?q=" + Web.encode(title));
        return o;
    }

    private static JsonArray subs(Data d, String prefix, JsonArray titles) {
        JsonArray list = new JsonArray();
        int n = 0;
        for (JsonElement e : titles) {
            list.add(sub(d, e.getAsString(), "/img/" + prefix + "_" + (++n) + ".png"));
        }
        return list;
    }

    /** PddCommonGoodsBean.DataBean */
    private static JsonObject pddJson(Data d, JsonObject p) {
        JsonObject o = new JsonObject();
        int n = Integer.parseInt(str(p, "goods_sign").replaceAll("\\D", ""));
        int sales = num(p, "sales");
        o.addProperty("goods_sign", str(p, "goods_sign"));
        o.addProperty("goods_name", str(p, "goods_name"));
        o.addProperty("goods_thumbnail_url", d.url("/img/pdd_" + n + "_240x240.png"));
        o.addProperty("goods_image_url", d.url("/img/pdd_" + n + "_480x480.png"));
        o.addProperty("min_group_price", dbl(p, "min_group_price"));
        o.addProperty("min_normal_price", dbl(p, "min_normal_price"));
        o.addProperty("coupon_discount", dbl(p, "coupon_discount"));
        o.addProperty("sales_tip", sales >= 10000 ? String.format(Locale.US, "%.1f万", sales / 10000.0) : String.valueOf(sales));
        o.addProperty("mall_name", str(p, "mall_name"));
        o.addProperty("promotion_rate", round2(dbl(p, "shopper") * 100 / (dbl(p, "min_group_price") - dbl(p, "coupon_discount"))));
        o.addProperty("type", String.valueOf(num(p, "type")));
        return o;
    }

    private static Reply pddList(Req r, Data d, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : d.pddGoods) {
            if (filter.test(p)) {
                list.add(p);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : Data.page(list, r.num("page", 1), r.num("page_size", 20))) {
            out.add(pddJson(d, p));
        }
        return Reply.ok(OK, out);
    }

    private static void registerChannels(Backend b) {
        // SuperBean：[0] 天猫超市、[1] 电器城带 subBean[]；[2] 品牌（按分类）、[3] 天猫国际（按地区）带 sub_cates[].brands[]
        open(b, "/api/tmall", (r, d) -> {
            JsonObject tmall = d.seed.getAsJsonObject("tmall");
            JsonArray channels = new JsonArray();
            JsonObject market = new JsonObject();
            market.addProperty("title", "天猫超市");
            market.add("subBean", subs(d, "tm_market", tmall.getAsJsonArray("market")));
            channels.add(market);
            JsonObject electric = new JsonObject();
            electric.addProperty("title", "电器城");
            electric.add("subBean", subs(d, "tm_electric", tmall.getAsJsonArray("electric")));
            channels.add(electric);
            JsonObject brands = new JsonObject();
            brands.addProperty("title", "品牌");
            JsonArray byCategory = new JsonArray();
            for (JsonElement c : d.seed.getAsJsonArray("categories")) {
                JsonObject cate = new JsonObject();
                cate.addProperty("title", str(c.getAsJsonObject(), "name"));
                JsonArray list = new JsonArray();
                for (JsonElement e : d.seed.getAsJsonArray("brands")) {
                    JsonObject brand = e.getAsJsonObject();
                    boolean inCategory = false;
                    for (JsonObject g : d.goods) {
                        inCategory |= num(g, "brand") == num(brand, "brand_id") && num(g, "cate") == num(c.getAsJsonObject(), "cate_id");
                    }
                    if (inCategory) {
                        list.add(sub(d, str(brand, "title"), str(brand, "img")));
                    }
                }
                cate.add("brands", list);
                byCategory.add(cate);
            }
            brands.add("sub_cates", byCategory);
            channels.add(brands);
            JsonObject global = new JsonObject();
            global.addProperty("title", "天猫国际");
            JsonArray regions = new JsonArray();
            int n = 0;
            for (Map.Entry<String, JsonElement> e : tmall.getAsJsonObject("global").entrySet()) {
                JsonObject region = new JsonObject();
                region.addProperty("title", e.getKey());
                region.add("brands", subs(d, "tm_global_" + (++n), e.getValue().getAsJsonArray()));
                regions.add(region);
            }
            global.add("sub_cates", regions);
            channels.add(global);
            return Reply.ok(OK, channels);
        });
        open(b, "/api/pdd/classify", (r, d) -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : d.seed.getAsJsonArray("pdd_categories")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("type", String.valueOf(num(c, "type")));
                o.addProperty("name", str(c, "name"));
                o.addProperty("img", d.url("/img/pdd_cate_" + num(c, "type") + ".png"));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", 200);
            o.addProperty("msg", OK);
            o.add("data", list);
            return Reply.json(o);
        });
        open(b, "/api/pdd/goods", (r, d) -> pddList(r, d, p -> true));
        open(b, "/api/pdd/search", (r, d) -> pddList(r, d, p -> str(p, "goods_name").contains(r.str("keyword"))));
        open(b, "/api/pdd/classify/goods", (r, d) -> pddList(r, d, p -> String.valueOf(num(p, "type")).equals(r.str("type"))));
        open(b, "/api/pdd/goods/detail", (r, d) -> pddList(r, d, p -> str(p, "goods_sign").equals(r.str("goods_sign"))));
        // PddCouponBean
        signed(b, "/api/pdd/coupon", (r, d, u) -> {
            for (JsonObject p : d.pddGoods) {
                if (str(p, "goods_sign").equals(r.str("goods_sign"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("coupon_click_url", d.base + "/pdd/coupon?goods_sign=" + str(p, "goods_sign") + "&pid=" + num(u, "id"));
                    o.addProperty("vip_commission", dbl(p, "vip"));
                    o.addProperty("shopper_commission", dbl(p, "shopper"));
                    o.addProperty("user_level", num(u, "level"));
                    return Reply.ok(OK, o);
                }
            }
            return Reply.fail(FAIL, "商品不存在");
        });
    }
}
