/*
 * Stand-in of the 省省客 app's backend (and of WeChat's sign-in API): the data it holds, read from /seed.json,
 * and the figures derived from it (team, orders, commissions, rewards, red packets).
 */
package com.brabenia.ssk.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Data {

    static final int OWN = 1, TEAM = 2;
    static final int PAID = 12, SETTLED = 3, INVALID = 13;

    final String base;
    final JsonObject seed;
    final JsonObject rules;
    final List<JsonObject> goods = new ArrayList<>();
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> wxPeople = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> withdrawals = new ArrayList<>();
    final List<JsonObject> redPackets = new ArrayList<>();
    final List<JsonObject> pddGoods = new ArrayList<>();
    /** 后台 token → 用户 id */
    final Map<String, Integer> tokens = new HashMap<>();
    /** 微信 access_token → unionid */
    final Map<String, String> wxTokens = new HashMap<>();
    /** 手机号 → {验证码, 有效期至 (ms)} */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** 今天 0 点，秒 */
    final long today;

    Data(String base) {
        this.base = base;
        InputStream in = Data.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("/seed.json is not on the classpath");
        }
        seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        rules = seed.getAsJsonObject("rules");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        today = c.getTimeInMillis() / 1000;

        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            double now = round2(dbl(g, "org") - dbl(g, "coupon"));
            double shopper = round2(now * dbl(g, "rate") / 100);
            g.addProperty("now", now);
            g.addProperty("shopper", shopper);
            g.addProperty("vip", round2(shopper * dbl(rules, "vip_share")));
            g.addProperty("added", at(num(g, "days"), 8));
            goods.add(g);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("reg_time", at(num(u, "reg"), 10));
            if (!u.has("pwd")) {
                u.addProperty("pwd", "123456");
            }
            if (u.has("token")) {
                tokens.put(str(u, "token"), num(u, "id"));
            }
            users.add(u);
        }
        for (JsonElement e : seed.getAsJsonArray("wx_people")) {
            wxPeople.add(e.getAsJsonObject());
        }
        int n = 0;
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonArray a = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            JsonObject g = goods(a.get(1).getAsInt());
            JsonObject buyer = user(a.get(0).getAsInt());
            long time = at(a.get(2).getAsInt(), 9 + (n * 5) % 12) + (n * 7) % 60 * 60;
            int status = a.get(3).getAsInt();
            o.addProperty("user", a.get(0).getAsInt());
            o.addProperty("goods", g.get("id").getAsInt());
            o.addProperty("order_num", "2" + new SimpleDateFormat("yyMMdd", Locale.US).format(new Date(time * 1000))
                    + String.format(Locale.US, "%010d", 3719460L + n * 7919L));
            o.addProperty("time", Math.min(time, System.currentTimeMillis() / 1000 - 60));
            o.addProperty("status", status);
            o.addProperty("earning", status == SETTLED ? Math.min(time + 8 * 86400L, System.currentTimeMillis() / 1000 - 60) : 0);
            o.addProperty("money", num(buyer, "level") >= 2 ? dbl(g, "shopper") : dbl(g, "vip"));
            orders.add(o);
            n++;
        }
        for (JsonElement e : seed.getAsJsonArray("withdrawals")) {
            JsonArray a = e.getAsJsonArray();
            addWithdrawal(a.get(0).getAsInt(), a.get(1).getAsDouble(), at(a.get(2).getAsInt(), 15), a.get(3).getAsInt(),
                    a.get(4).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("red_packets")) {
            JsonArray a = e.getAsJsonArray();
            addRedPacket(a.get(0).getAsInt(), a.get(1).getAsString(), a.get(2).getAsDouble(), at(a.get(3).getAsInt(), 11),
                    a.get(4).getAsInt(), a.get(5).getAsInt());
        }
        for (JsonElement e : seed.getAsJsonArray("pdd_goods")) {
            JsonArray a = e.getAsJsonArray();
            JsonObject p = new JsonObject();
            p.addProperty("goods_sign", a.get(0).getAsString());
            p.addProperty("goods_name", a.get(1).getAsString());
            p.addProperty("type", a.get(2).getAsInt());
            p.addProperty("min_group_price", a.get(3).getAsDouble());
            p.addProperty("min_normal_price", a.get(4).getAsDouble());
            p.addProperty("coupon_discount", a.get(5).getAsDouble());
            p.addProperty("sales", a.get(6).getAsInt());
            p.addProperty("mall_name", a.get(7).getAsString());
            double shopper = round2((a.get(3).getAsDouble() - a.get(5).getAsDouble()) * a.get(8).getAsDouble() / 100);
            p.addProperty("shopper", shopper);
            p.addProperty("vip", round2(shopper * dbl(rules, "vip_share")));
            pddGoods.add(p);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long lng(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static double dbl(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean flag(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String price(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** 本地路径（"/img/x.png"）换成完整地址，别的原样返回 */
    String url(String path) {
        return path.startsWith("/") ? base + path : path;
    }

    /** 昨天往前 daysAgo 天、hour 点的时间（秒）：种子的第 0 天是昨天，几点运行先后都一样，也不会晚于现在 */
    long at(int daysAgo, int hour) {
        return Math.min(today - (daysAgo + 1) * 86400L + hour * 3600L, System.currentTimeMillis() / 1000 - 60);
    }

    static String format(long seconds, String pattern) {
        return seconds <= 0 ? "" : new SimpleDateFormat(pattern, Locale.US).format(new Date(seconds * 1000));
    }

    /** 月份 "2024-5" */
    static String month(long seconds) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1);
    }

    /** App 传来的 "YYYY-M"（或 "YYYY-MM"）统一成 "YYYY-M"，不是月份时 "" */
    static String month(String date) {
        String[] parts = date.trim().split("-");
        try {
            return parts.length < 2 ? "" : Integer.parseInt(parts[0]) + "-" + Integer.parseInt(parts[1]);
        } catch (NumberFormatException e) {
            return "";
        }
    }

    String thisMonth() {
        return month(System.currentTimeMillis() / 1000);
    }

    String lastMonth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return month(c.getTimeInMillis() / 1000);
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    static <T> List<T> page(List<T> list, int page, int pageSize) {
        int from = (Math.max(page, 1) - 1) * Math.max(pageSize, 1);
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    JsonObject goods(int id) {
        for (JsonObject g : goods) {
            if (num(g, "id") == id) {
                return g;
            }
        }
        return null;
    }

    JsonObject goodsByNumIid(String numIid) {
        for (JsonObject g : goods) {
            if (str(g, "num_iid").equals(numIid)) {
                return g;
            }
        }
        return null;
    }

    List<String> pictures(JsonObject g) {
        List<String> list = new ArrayList<>();
        for (int k = 1; k <= Math.max(1, num(g, "pics")); k++) {
            list.add(url("/img/goods_" + num(g, "id") + "_" + k + "_480x480.png"));
        }
        return list;
    }

    /** 该等级用户的佣金（超级会员或未知等级按 vip） */
    static double commission(JsonObject g, int level) {
        return level >= 2 ? dbl(g, "shopper") : dbl(g, "vip");
    }

    /** CommonGoodsBean.DataBean */
    JsonObject goodsJson(JsonObject g, int level) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(g, "id"));
        o.addProperty("num_iid", str(g, "num_iid"));
        o.addProperty("short_title", str(g, "short"));
        o.addProperty("title", str(g, "title"));
        o.addProperty("now_price", price(dbl(g, "now")));
        o.addProperty("org_price", price(dbl(g, "org")));
        o.addProperty("pic_url", pictures(g).get(0));
        o.addProperty("sales_num", num(g, "sales"));
        o.addProperty("coupon_money", num(g, "coupon"));
        o.addProperty("shop_type", str(g, "shop"));
        o.addProperty("movie_url", flag(g, "movie") ? url("/video/goods_" + num(g, "id") + ".mp4") : "");
        o.addProperty("commission", commission(g, level));
        return o;
    }

    /** sort：0 综合，1 价格升序，2 销量，3 券额（超优惠），4 价格降序 */
    static void sort(List<JsonObject> list, int sort) {
        Comparator<JsonObject> byPrice = Comparator.comparingDouble(g -> dbl(g, "now"));
        if (sort == 1) {
            list.sort(byPrice);
        } else if (sort == 2) {
            list.sort(Comparator.comparingInt((JsonObject g) -> num(g, "sales")).reversed());
        } else if (sort == 3) {
            list.sort(Comparator.comparingInt((JsonObject g) -> num(g, "coupon")).reversed());
        } else if (sort == 4) {
            list.sort(byPrice.reversed());
        }
    }

    JsonObject user(int id) {
        for (JsonObject u : users) {
            if (num(u, "id") == id) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : user(id);
    }

    JsonObject userByPhone(String phone) {
        for (JsonObject u : users) {
            if (str(u, "phone").equals(phone)) {
                return u;
            }
        }
        return null;
    }

    JsonObject userByUnionid(String unionid) {
        for (JsonObject u : users) {
            if (!unionid.isEmpty() && str(u, "unionid").equals(unionid)) {
                return u;
            }
        }
        return null;
    }

    /** id 或 token 对应用户的等级（没有时 1） */
    int level(String userId, String token) {
        JsonObject u = userByToken(token);
        if (u == null) {
            try {
                u = user(Integer.parseInt(userId.trim()));
            } catch (NumberFormatException e) {
                u = null;
            }
        }
        return u == null ? 1 : Math.max(1, num(u, "level"));
    }

    String login(JsonObject user) {
        String token = newToken();
        tokens.put(token, num(user, "id"));
        return token;
    }

    int nextUserId() {
        int max = 10000;
        for (JsonObject u : users) {
            max = Math.max(max, num(u, "id"));
        }
        return max + 1;
    }

    /** 1 直属粉丝（本人邀请），2 推荐粉丝（直属粉丝邀请），0 全部 */
    List<JsonObject> team(int userId, int which) {
        List<JsonObject> direct = new ArrayList<>();
        for (JsonObject u : users) {
            if (num(u, "inviter") == userId) {
                direct.add(u);
            }
        }
        List<JsonObject> result = new ArrayList<>();
        if (which != 2) {
            result.addAll(direct);
        }
        if (which != 1) {
            for (JsonObject d : direct) {
                result.addAll(team(num(d, "id"), 1));
            }
        }
        result.sort(Comparator.comparingLong((JsonObject u) -> lng(u, "reg_time")).reversed());
        return result;
    }

    String sendSms(String phone) {
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + num(rules, "sms_valid_minutes") * 60000L)});
        // The code is only printed to standard output and returned to the caller. A real SMS
        // service would send it to the phone, but nothing is sent here.
        System.out.println("[sms] " + phone + " " + code);
        return code;
    }

    String lastSmsCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[0];
    }

    /** 是发给该手机的最新有效验证码时 true（用后作废） */
    boolean useSms(String phone, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || Long.parseLong(sent[1]) < System.currentTimeMillis()) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** 用户看到的订单：自己的（type 1）或团队的（type 2，佣金按团队分成） */
    static final class OrderView {
        final JsonObject order;
        final int type;
        final double money;

        OrderView(JsonObject order, int type, double money) {
            this.order = order;
            this.type = type;
            this.money = money;
        }

        long time() {
            return lng(order, "time");
        }

        long earning() {
            return lng(order, "earning");
        }

        int status() {
            return num(order, "status");
        }
    }

    /** type 1 自己，2 团队，0 全部；新的在前 */
    List<OrderView> orders(int userId, int type) {
        List<OrderView> list = new ArrayList<>();
        List<Integer> team = new ArrayList<>();
        for (JsonObject u : team(userId, 0)) {
            team.add(num(u, "id"));
        }
        for (JsonObject o : orders) {
            int buyer = num(o, "user");
            if (buyer == userId && type != TEAM) {
                list.add(new OrderView(o, OWN, dbl(o, "money")));
            } else if (team.contains(buyer) && type != OWN) {
                list.add(new OrderView(o, TEAM, round2(dbl(o, "money") * dbl(rules, "team_rate"))));
            }
        }
        list.sort(Comparator.comparingLong(OrderView::time).reversed());
        return list;
    }

    /** OrderBean.DataBean / EndCommissionBean.DataBean.DetailBean */
    JsonObject orderJson(OrderView v) {
        JsonObject g = goods(num(v.order, "goods"));
        JsonObject o = new JsonObject();
        o.addProperty("order_num", str(v.order, "order_num"));
        o.addProperty("type", v.type);
        o.addProperty("title", str(g, "title"));
        o.addProperty("img", pictures(g).get(0));
        o.addProperty("pay_price", price(dbl(g, "now")));
        o.addProperty("money", v.money);
        o.addProperty("create_time", format(v.time(), "yyyy-MM-dd HH:mm:ss"));
        o.addProperty("earning_time", format(v.earning(), "yyyy-MM-dd HH:mm:ss"));
        o.addProperty("tk_status", v.status());
        return o;
    }

    /** [from, to) 内该类订单的预估佣金（已付款和已结算）和单数 */
    double[] estimate(int userId, int type, long from, long to) {
        double money = 0;
        int count = 0;
        for (OrderView v : orders(userId, type)) {
            if (v.status() != INVALID && v.time() >= from && v.time() < to) {
                money += v.money;
                count++;
            }
        }
        return new double[]{round2(money), count};
    }

    double estimateInMonth(int userId, String month) {
        double money = 0;
        for (OrderView v : orders(userId, 0)) {
            if (v.status() != INVALID && month(v.time()).equals(month)) {
                money += v.money;
            }
        }
        return round2(money);
    }

    double settledInMonth(int userId, int type, String month) {
        double money = 0;
        for (OrderView v : orders(userId, type)) {
            if (v.status() == SETTLED && (month == null || month(v.earning()).equals(month))) {
                money += v.money;
            }
        }
        return round2(money);
    }

    /**
     * 奖励：type 1（邀请下级）每个直属粉丝一笔，粉丝有一笔不少于 invite_new_min_pay 的已结算订单时到账（status 1），
     * 否则冻结（2）；type 2（邀请店主）每个店主及以上的直属粉丝一笔，本人也是店主时到账。
     */
    List<JsonObject> rewards(JsonObject user, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject fan : team(num(user, "id"), 1)) {
            boolean credited;
            double money;
            if (type == 1) {
                credited = false;
                for (OrderView v : orders(num(fan, "id"), OWN)) {
                    credited |= v.status() == SETTLED && dbl(goods(num(v.order, "goods")), "now") >= dbl(rules, "invite_new_min_pay");
                }
                money = dbl(rules, "invite_new_money");
            } else if (num(fan, "level") >= 2) {
                credited = num(user, "level") >= 2;
                money = dbl(rules, "invite_shopper_money");
            } else {
                continue;
            }
            JsonObject r = fanJson(fan);
            r.addProperty("money", price(money));
            r.addProperty("status", credited ? 1 : 2);
            list.add(r);
        }
        return list;
    }

    double creditedRewards(JsonObject user, int type) {
        double sum = 0;
        for (JsonObject r : rewards(user, type)) {
            if (num(r, "status") == 1) {
                sum += dbl(r, "money");
            }
        }
        return sum;
    }

    /** FansListBean.DataBean.DetailBean（也是奖励里的人） */
    JsonObject fanJson(JsonObject fan) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", num(fan, "id"));
        o.addProperty("nick_name", str(fan, "nick"));
        o.addProperty("phone", str(fan, "phone"));
        o.addProperty("reg_date", format(lng(fan, "reg_time"), "yyyy-MM-dd"));
        o.addProperty("head_img", head(fan));
        o.addProperty("user_level", num(fan, "level"));
        return o;
    }

    String head(JsonObject user) {
        return url(str(user, "head").isEmpty() ? "/img/head_" + num(user, "id") + "_120x120.png" : str(user, "head"));
    }

    void addWithdrawal(int userId, double money, long time, int status, String reason) {
        JsonObject w = new JsonObject();
        w.addProperty("id", withdrawals.size() + 1);
        w.addProperty("user", userId);
        w.addProperty("money", money);
        w.addProperty("time", time);
        w.addProperty("status", status);
        w.addProperty("reason", reason);
        withdrawals.add(w);
    }

    void addRedPacket(int userId, String title, double money, long time, int type, int status) {
        JsonObject r = new JsonObject();
        r.addProperty("user", userId);
        r.addProperty("title", title);
        r.addProperty("money", money);
        r.addProperty("time", time);
        r.addProperty("type", type);
        r.addProperty("status", status);
        redPackets.add(r);
    }

    /** type 1 收入，2 转入余额，0 全部；新的在前 */
    List<JsonObject> redPackets(int userId, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : redPackets) {
            if (num(r, "user") == userId && (type == 0 || num(r, "type") == type)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparingLong((JsonObject r) -> lng(r, "time")).reversed());
        return list;
    }

    /** {已到账的总额, 其中还没转入余额的} */
    double[] redPacketMoney(int userId) {
        double received = 0, moved = 0;
        for (JsonObject r : redPackets(userId, 0)) {
            if (num(r, "type") == 2) {
                moved += dbl(r, "money");
            } else if (num(r, "status") == 1) {
                received += dbl(r, "money");
            }
        }
        return new double[]{round2(received), round2(received - moved)};
    }
}
