/*
 * Stand-in of the 省省客 app's backend: WeChat's /sns/ calls, the web pages the app opens (/h5/, /tb/, /pdd/), the
 * item description (JSONP) and the placeholder pictures /img/<name>.png.
 */
package com.brabenia.ssk.backend;

import com.brabenia.ssk.backend.Backend.Reply;
import com.brabenia.ssk.backend.Backend.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.brabenia.ssk.backend.Data.dbl;
import static com.brabenia.ssk.backend.Data.flag;
import static com.brabenia.ssk.backend.Data.num;
import static com.brabenia.ssk.backend.Data.str;

final class Web {

    private static final String[] LEVELS = {"", "超级会员", "店主", "销售经理", "服务经理"};
    private static final Map<String, byte[]> PICTURES = new HashMap<>();
    private static final int[] COLOURS = {0xef9a9a, 0xf48fb1, 0xce93d8, 0xb39ddb, 0x9fa8da, 0x90caf9, 0x81d4fa, 0x80deea,
            0x80cbc4, 0xa5d6a7, 0xc5e1a5, 0xe6ee9c, 0xfff59d, 0xffe082, 0xffcc80, 0xffab91};

    private Web() {
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Reply wxError(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", code);
        o.addProperty("errmsg", msg);
        return Reply.json(o);
    }

    private static JsonObject wxPerson(Data d, String key, String value) {
        for (JsonObject p : d.wxPeople) {
            if (str(p, key).equals(value)) {
                return p;
            }
        }
        return null;
    }

    static void register(Backend b) {
        registerWechat(b);
        registerPages(b);
        registerShopPages(b);
        // 商品详情图，JSONP 格式，由 GoodsParticularsActivity 去掉外壳
        b.route("/item/desc", r -> {
            Data d = b.data();
            JsonObject g = d.goodsByNumIid(r.str("num_iid"));
            JsonArray images = new JsonArray();
            for (int k = 1; g != null && k <= 2; k++) {
                images.add(d.url("/img/desc_" + num(g, "id") + "_" + k + "_480x720.png"));
            }
            JsonObject data = new JsonObject();
            data.add("images", images);
            JsonObject o = new JsonObject();
            o.add("data", data);
            return Reply.text(200, "application/javascript", "callback(" + Backend.GSON.toJson(o) + ")");
        });
        b.routePrefix("/img/", r -> {
            Matcher m = Pattern.compile("/img/([\\w-]+)\\.png").matcher(r.path);
            if (!m.matches()) {
                return Reply.text(404, "text/plain", "not found: " + r.path);
            }
            return new Reply(200, "image/png", picture(m.group(1)));
        });
    }

    // 微信登录接口（api.weixin.qq.com/sns/...）

    private static void registerWechat(Backend b) {
        b.route("/sns/oauth2/access_token", r -> {
            Data d = b.data();
            JsonObject app = d.seed.getAsJsonObject("wechat");
            if (!r.str("appid").equals(str(app, "appid"))) {
                return wxError(40013, "invalid appid");
            }
            if (!r.str("secret").equals(str(app, "secret"))) {
                return wxError(40125, "invalid appsecret");
            }
            // Nothing here marks the code as used, so the same code can be exchanged again,
            // whereas WeChat accepts an authorization code only once and lets it expire after five
            // minutes.
            JsonObject person = wxPerson(d, "code", r.str("code"));
            if (person == null || !"authorization_code".equals(r.str("grant_type"))) {
                return wxError(40029, "invalid code");
            }
            String token = "wx_at_" + d.newToken();
            d.wxTokens.put(token, str(person, "unionid"));
            JsonObject o = new JsonObject();
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 7200);
            o.addProperty("refresh_token", "wx_rt_" + d.newToken());
            o.addProperty("openid", str(person, "openid"));
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", str(person, "unionid"));
            return Reply.json(o);
        });
        b.route("/sns/userinfo", r -> {
            Data d = b.data();
            String unionid = d.wxTokens.get(r.str("access_token"));
            if (unionid == null) {
                return wxError(40001, "invalid credential, access_token is invalid or not latest");
            }
            JsonObject person = wxPerson(d, "unionid", unionid);
            if (!str(person, "openid").equals(r.str("openid"))) {
                return wxError(40003, "invalid openid");
            }
            JsonObject o = new JsonObject();
            o.addProperty("openid", str(person, "openid"));
            o.addProperty("nickname", str(person, "nickname"));
            o.addProperty("sex", num(person, "sex"));
            o.addProperty("language", "zh_CN");
            o.addProperty("province", str(person, "province"));
            o.addProperty("city", str(person, "city"));
            o.addProperty("country", "中国");
            o.addProperty("headimgurl", d.url(str(person, "headimgurl")));
            o.add("privilege", new JsonArray());
            o.addProperty("unionid", unionid);
            return Reply.json(o);
        });
        b.route("/sns/auth", r -> {
            Data d = b.data();
            String unionid = d.wxTokens.get(r.str("access_token"));
            JsonObject person = unionid == null ? null : wxPerson(d, "unionid", unionid);
            return person != null && str(person, "openid").equals(r.str("openid")) ? wxError(0, "ok")
                    : wxError(40001, "invalid credential, access_token is invalid or not latest");
        });
    }

    // 应用打开的网页

    private static String level(Data d, Req r) {
        JsonObject u = d.userByToken(r.str("token"));
        return u == null ? "<p>未登录</p>" : "<p>当前账号：" + escape(str(u, "phone")) + "，等级："
                + LEVELS[Math.max(1, Math.min(4, num(u, "level")))] + "</p>";
    }

    private static final String UNPAID = "<p class=\"unpaid\">本页不进行支付：订单未支付，等级不会变化。</p>";

    private static void registerPages(Backend b) {
        b.route("/h5/invite", r -> Reply.html("福利社", level(b.data(), r)
                + "<p>升级店主，自购省更多、分享赚更多，邀请好友还有店主奖励。</p>"
                + "<p><a id=\"upgrade\" href=\"/h5/upgrade?token=" + encode(r.str("token")) + "\">升级店主</a></p>" + UNPAID));
        b.route("/h5/upgrade", r -> Reply.html("升级店主", level(b.data(), r)
                + "<p>店主权益：佣金翻倍、团队奖励、专属客服。</p><p><button id=\"pay\" disabled>去支付</button></p>" + UNPAID));
        b.route("/h5/coupon_intro", r -> Reply.html("找券指南",
                "<ol><li>在淘宝复制商品标题</li><li>打开省省客搜索</li><li>领券后下单，省钱又返佣</li></ol>"));
        b.route("/h5/income_intro", r -> Reply.html("收益介绍",
                "<p>预估收益：付款订单的预估佣金；结算收益：确认收货后次月结算，可提现到支付宝。</p>"));
        b.route("/h5/invite_intro", r -> Reply.html("邀请有礼",
                "<p>邀请好友注册省省客，好友首单结算后你可获得 ¥" + Data.price(dbl(b.data().rules, "invite_new_money"))
                        + " 奖励，好友升级店主再得 ¥" + Data.price(dbl(b.data().rules, "invite_shopper_money")) + "。</p>"));
        b.route("/h5/new_intro", r -> Reply.html("新人专区", "<p>新人注册即领红包，首单领券立减。</p>"));
        b.route("/h5/contact", r -> Reply.html("联系客服", "<p>客服微信：<b id=\"wx\">"
                + escape(str(b.data().seed.getAsJsonObject("contact"), "wx_chat")) + "</b></p><p>工作时间 9:00-21:00</p>"));
        b.route("/h5/question", r -> Reply.html("常见问题",
                "<dl><dt>为什么没有佣金？</dt><dd>需通过省省客领券下单。</dd><dt>什么时候可以提现？</dt><dd>订单结算后。</dd></dl>"));
        b.route("/h5/rule", r -> Reply.html("活动规则", "<p>邀请好友注册得红包，红包可转入余额并提现。</p>"));
        b.route("/h5/course", r -> Reply.html("返佣教程", "<p>在天猫超市、电器城挑选商品，点击“查券”领券下单即可返佣。</p>"));
        b.route("/h5/share", r -> Reply.html("省省客邀请你", "<p>注册时填写邀请ID：<b id=\"invite\">"
                + escape(r.str("invite_user_id")) + "</b></p><p>领券购物更省钱。</p>"));
    }

    // 淘宝、拼多多页面（商品、搜索、优惠券、授权）

    private static String itemLink(Data d, JsonObject g) {
        return "<li><a href=\"" + d.base + "/tb/item.htm?id=" + str(g, "num_iid") + "\">" + escape(str(g, "title"))
                + "</a> 券后¥" + Data.price(dbl(g, "now")) + "</li>";
    }

    private static void registerShopPages(Backend b) {
        b.route("/tb/search.htm", r -> {
            Data d = b.data();
            String q = r.str("q");
            StringBuilder found = new StringBuilder();
            StringBuilder all = new StringBuilder();
            for (JsonObject g : d.goods) {
                if (str(g, "title").contains(q) || str(g, "short").contains(q)) {
                    found.append(itemLink(d, g));
                }
                all.append(itemLink(d, g));
            }
            return Reply.html("超级搜" + (q.isEmpty() ? "" : "：" + escape(q)), found.length() > 0 ? "<ul>" + found + "</ul>"
                    : "<p>未找到相关宝贝，为你推荐：</p><ul>" + all + "</ul>");
        });
        b.route("/tb/item.htm", r -> {
            Data d = b.data();
            JsonObject g = d.goodsByNumIid(r.str("id"));
            if (g == null) {
                return Reply.html("宝贝不存在", "<p>该宝贝已下架</p>");
            }
            return Reply.html(escape(str(g, "title")), "<img src=\"" + d.pictures(g).get(0) + "\" width=\"240\">"
                    + "<p>" + ("B".equals(str(g, "shop")) ? "天猫价" : "淘宝价") + " ¥" + Data.price(dbl(g, "org"))
                    + "，券 ¥" + num(g, "coupon") + "，券后 ¥" + Data.price(dbl(g, "now")) + "</p><p>月销 " + num(g, "sales") + "</p>"
                    + (flag(g, "invalid") ? "<p>优惠券已失效</p>" : "<p><a id=\"coupon\" href=\"" + d.base + "/tb/coupon?id="
                    + str(g, "num_iid") + "&pid=" + encode(r.str("pid")) + "\">领券购买</a></p>"));
        });
        b.route("/tb/coupon", r -> {
            Data d = b.data();
            JsonObject g = d.goodsByNumIid(r.str("id"));
            if (g == null || flag(g, "invalid")) {
                return Reply.html("优惠券已失效", "<p>该优惠券已失效</p>");
            }
            return Reply.html("领券成功", "<p>" + escape(str(g, "title")) + "</p><p>¥" + num(g, "coupon") + " 优惠券已领取，券后 ¥"
                    + Data.price(dbl(g, "now")) + "</p><p>推广位：" + escape(r.str("pid")) + "</p><p>请在淘宝下单（此页不进行支付）。</p>");
        });
        // 用户给一次淘宝授权：agree=1 记下，告诉 App 已授权（JS 桥 refreshUserInfo()）并关掉页面（back()）
        b.route("/tb/auth", r -> {
            Data d = b.data();
            JsonObject u = d.userByToken(r.str("token"));
            if (u == null) {
                return Reply.html("淘宝授权", "<p>登录已过期，请重新登录</p>");
            }
            if ("1".equals(r.str("agree"))) {
                u.addProperty("tb_auth", true);
                return Reply.html("授权成功", "<p>淘宝授权成功</p><script>if (window.android) { android.refreshUserInfo(); android.back(); }</script>");
            }
            return Reply.html("淘宝授权", "<p>省省客申请获得你的淘宝推广授权，用于查券和计算佣金。</p><p><a id=\"agree\" href=\""
                    + d.base + "/tb/auth?agree=1&token=" + encode(r.str("token")) + "\">同意授权</a></p>");
        });
        b.route("/pdd/coupon", r -> {
            Data d = b.data();
            for (JsonObject p : d.pddGoods) {
                if (str(p, "goods_sign").equals(r.str("goods_sign"))) {
                    return Reply.html("拼多多领券", "<p>" + escape(str(p, "goods_name")) + "</p><p>¥"
                            + Data.price(dbl(p, "coupon_discount")) + " 优惠券已领取，拼团价 ¥" + Data.price(dbl(p, "min_group_price"))
                            + "</p><p>推广位：" + escape(r.str("pid")) + "</p><p>请在拼多多下单（此页不进行支付）。</p>");
                }
            }
            return Reply.html("拼多多领券", "<p>该商品已下架</p>");
        });
    }

    /** 一种颜色的 PNG；名字以 _WxH 结尾时为这个尺寸，否则 200×200 */
    static synchronized byte[] picture(String name) {
        byte[] png = PICTURES.get(name);
        if (png == null) {
            Matcher m = Pattern.compile(".*_(\\d{1,4})x(\\d{1,4})").matcher(name);
            int w = m.matches() ? Math.max(1, Math.min(1080, Integer.parseInt(m.group(1)))) : 200;
            int h = m.matches() ? Math.max(1, Math.min(1920, Integer.parseInt(m.group(2)))) : 200;
            int c = COLOURS[(name.hashCode() & 0x7fffffff) % COLOURS.length];
            png = png(w, h, c >> 16 & 0xff, c >> 8 & 0xff, c & 0xff);
            PICTURES.put(name, png);
        }
        return png;
    }

    /** RGB PNG：底色，深一点的边框，中间一块浅一点的方块 */
    private static byte[] png(int w, int h, int red, int green, int blue) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (BufferedOutputStream z = new BufferedOutputStream(new DeflaterOutputStream(raw), 1 << 16)) {
                int frame = Math.max(1, Math.min(w, h) / 25);
                for (int y = 0; y < h; y++) {
                    z.write(0);
                    for (int x = 0; x < w; x++) {
                        boolean edge = x < frame || y < frame || x >= w - frame || y >= h - frame;
                        boolean middle = Math.abs(x - w / 2) < Math.min(w, h) / 6 && Math.abs(y - h / 2) < Math.min(w, h) / 6;
                        int shade = edge ? -60 : middle ? 50 : 0;
                        z.write(clamp(red + shade));
                        z.write(clamp(green + shade));
                        z.write(clamp(blue + shade));
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            writeInt(header, w);
            writeInt(header, h);
            header.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, body.length);
        out.write(name);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }
}
