/*
 * Builds the server URLs the app calls by joining the host string resource with fixed paths.
 * Instance getters return bare endpoint URLs with no query string, resolving the host from the
 * given Context or, when that is null, from App.getContext(). Static getters and getItemDescUrl
 * build page URLs through page(), which always uses the App context and appends its key/value
 * arguments as encoded query parameters. Changing R.string.api_host retargets every URL at once.
 */
package com.brabenia.ssk.config;

import android.content.Context;
import android.net.Uri;

import com.brabenia.ssk.App;
import com.brabenia.ssk.R;

public class ApiUrls {

    /**
     * Reads the host prefix from resources on each call rather than caching it; every path
     * appended to it starts with a slash, so the resource value should carry no trailing slash or
     * the URLs get a double slash.
     */
    private static String host(Context context) {
        return (context != null ? context : App.getContext()).getString(R.string.api_host);
    }

    /**
     * Takes query parameters as alternating key and value arguments and lets Uri.Builder
     * percent-encode each one. For example page("/h5/rule", "version", "3", "token", null) yields
     * host + "/h5/rule?version=3&token=". With no pairs the bare page URL is returned.
     */
    private static String page(String path, String... pairs) {
        Uri.Builder builder = Uri.parse(host(null) + path).buildUpon();
        // Steps two at a time and runs only while a full pair remains, so an odd trailing key is
        // dropped: with five arguments the loop runs for i = 0 and 2, and i = 4 fails 4 + 1 < 5.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // A null value becomes an empty parameter rather than the text null, so the key is
            // still sent.
            builder.appendQueryParameter(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return builder.build().toString();
    }

    /**
     * Every Context-taking getter in this class has this one shape, host plus a fixed path, and
     * they differ only in the path; new endpoints added the same way follow the host resource
     * automatically.
     */
    public String getActivityListUrl(Context context) {
        return host(context) + "/api/activity/list";
    }

    public String getAdvertUrl(Context context) {
        return host(context) + "/api/advert";
    }

    public String getAreaAllUrl(Context context) {
        return host(context) + "/api/area/all";
    }

    public String getAreaGoodsUrl(Context context) {
        return host(context) + "/api/area/goods";
    }

    public String getBannerAllUrl(Context context) {
        return host(context) + "/api/banner/all";
    }

    public String getBannerGoodsUrl(Context context) {
        return host(context) + "/api/banner/goods";
    }

    public String getBindAlipayUrl(Context context) {
        return host(context) + "/api/user/bind_alipay";
    }

    public String getBindPhoneUrl(Context context) {
        return host(context) + "/api/sms/bind_phone";
    }

    public String getBindWxUrl(Context context) {
        return host(context) + "/api/user/bind_wx";
    }

    public String getBrandAllUrl(Context context) {
        return host(context) + "/api/brand/all";
    }

    public String getBrandGoodsUrl(Context context) {
        return host(context) + "/api/brand/goods";
    }

    public String getCashinListUrl(Context context) {
        return host(context) + "/api/cashin/list";
    }

    public String getCashinObtainUrl(Context context) {
        return host(context) + "/api/cashin/obtain";
    }

    public String getCategoryAllUrl(Context context) {
        return host(context) + "/api/category/all";
    }

    public String getCategoryGoodsUrl(Context context) {
        return host(context) + "/api/category/goods";
    }

    public String getConfigUrl(Context context) {
        return host(context) + "/api/config";
    }

    public String getContactInfoUrl(Context context) {
        return host(context) + "/api/contact";
    }

    public String getCouponUrl(Context context) {
        return host(context) + "/api/goods/coupon";
    }

    public String getDayItemsUrl(Context context) {
        return host(context) + "/api/day/items";
    }

    public String getGoodsDetailShareUrl(Context context) {
        return host(context) + "/api/goods/share";
    }

    public String getGoodsDetailUrl(Context context) {
        return host(context) + "/api/goods/detail";
    }

    public String getGoodsQueryUrl(Context context) {
        return host(context) + "/api/goods/query";
    }

    public String getHotKeysUrl(Context context) {
        return host(context) + "/api/hot/keys";
    }

    public String getIncomeCenterUrl(Context context) {
        return host(context) + "/api/income/center";
    }

    public String getLogoutUrl(Context context) {
        return host(context) + "/api/user/logout";
    }

    public String getModifyPwdSmsUrl(Context context) {
        return host(context) + "/api/sms/modify_pwd";
    }

    public String getMyTeamUrl(Context context) {
        return host(context) + "/api/team";
    }

    public String getNewListUrl(Context context) {
        return host(context) + "/api/goods/new_list";
    }

    public String getOrderListUrl(Context context) {
        return host(context) + "/api/order/list";
    }

    public String getPhoneLoginUrl(Context context) {
        return host(context) + "/api/user/phone_login";
    }

    public String getPosterUrl(Context context) {
        return host(context) + "/api/poster";
    }

    public String getRegisterInfoUrl(Context context) {
        return host(context) + "/api/user/register";
    }

    public String getRegisterModifyPwdUrl(Context context) {
        return host(context) + "/api/user/modify_pwd";
    }

    public String getRewardListUrl(Context context) {
        return host(context) + "/api/reward/list";
    }

    public String getSettleListUrl(Context context) {
        return host(context) + "/api/settle/list";
    }

    public String getSimilarGoodsUrl(Context context) {
        return host(context) + "/api/goods/similar";
    }

    public String getTodayBuyUrl(Context context) {
        return host(context) + "/api/goods/today_buy";
    }

    public String getTodayNewUrl(Context context) {
        return host(context) + "/api/goods/today_new";
    }

    public String getUserInfoUrl(Context context) {
        return host(context) + "/api/user/info";
    }

    public String getWxLoginUrl(Context context) {
        return host(context) + "/api/user/wx_login";
    }

    public String getFansRewardUrl(Context context) {
        return host(context) + "/api/fans/reward";
    }

    public String getSuperUrlUrl(Context context) {
        return host(context) + "/api/super/url";
    }

    public String getCouponInfoUrl(Context context) {
        return host(context) + "/api/coupon/info";
    }

    public String getHighCommissionUrl(Context context) {
        return host(context) + "/api/goods/high_commission";
    }

    public String getRedPacketDetailsUrl(Context context) {
        return host(context) + "/api/red_packet/details";
    }

    public String getRedPacketMoneyUrl(Context context) {
        return host(context) + "/api/red_packet/money";
    }

    public String getRedPacketWithdrawUrl(Context context) {
        return host(context) + "/api/red_packet/withdraw";
    }

    public String getPromotionBannerUrl(Context context) {
        return host(context) + "/api/promotion/banners";
    }

    public String getPromotionUrl(Context context) {
        return host(context) + "/api/promotion";
    }

    public String getTmallUrl(Context context) {
        return host(context) + "/api/tmall";
    }

    public String getPddGoodsUrl(Context context) {
        return host(context) + "/api/pdd/goods";
    }

    public String getPddClassifyUrl(Context context) {
        return host(context) + "/api/pdd/classify";
    }

    public String getPddCouponUrl(Context context) {
        return host(context) + "/api/pdd/coupon";
    }

    /**
     * Takes no Context and builds through page(), so the App context supplies the host, numIid is
     * encoded, and a null id is sent as an empty num_iid.
     */
    public String getItemDescUrl(String numIid) {
        return page("/item/desc", "num_iid", numIid);
    }

    /** 福利社 */
    public static String getInviteUrl(int level, String token, String version) {
        // level is turned into text before encoding, and the three pairs appear in the query in
        // the order given.
        return page("/h5/invite", "level", String.valueOf(level), "token", token, "version", version);
    }

    /** 邀请有礼（红包活动） */
    public static String getInviteUrl(Context context, String version, String token) {
        // version is sent as the v parameter of the invite intro page and the token is appended by
        // hand afterwards; the & separator is right because page() has already emitted ?v=, and a
        // null token is sent as empty.
        return getInviteIntroUrl(version) + "&token=" + Uri.encode(token == null ? "" : token);
    }

    /** 活动规则 */
    public static String getRuleUrl(Context context, String version, String token) {
        return page("/h5/rule", "version", version, "token", token);
    }

    /** 返佣教程 */
    public static String getCourseUrl(Context context, String userId) {
        // A null userId is sent as an empty user_id parameter.
        return page("/h5/course", "user_id", userId);
    }

    /** 升级店主 */
    public static String getUpgradeUrl(String token) {
        return page("/h5/upgrade", "token", token);
    }

    /** 找券指南 */
    public static String getCouponIntroUrl(String param) {
        // The intro pages from here through getContactUrl share one form: a single v parameter
        // carrying the caller's value.
        return page("/h5/coupon_intro", "v", param);
    }

    /** 收益介绍 */
    public static String getIncomeIntroUrl(String param) {
        return page("/h5/income_intro", "v", param);
    }

    /** 邀请有礼 */
    public static String getInviteIntroUrl(String param) {
        return page("/h5/invite_intro", "v", param);
    }

    /** 新人专区, 新手攻略 */
    public static String getNewIntroUrl(String param) {
        return page("/h5/new_intro", "v", param);
    }

    /** 联系客服 */
    public static String getContactUrl(String param) {
        return page("/h5/contact", "v", param);
    }

    /** 常见问题 */
    public static String getQuestionUrl(String token, String version) {
        // The argument order differs from getRuleUrl: token comes first both in the signature and
        // in the query.
        return page("/h5/question", "token", token, "version", version);
    }

    /**
     * Endpoint getters resume here; like the others they carry no query string, so any request
     * parameters must be supplied elsewhere.
     */
    public String getPddSearchUrl(Context context) {
        return host(context) + "/api/pdd/search";
    }

    public String getPddClassifyGoodsUrl(Context context) {
        return host(context) + "/api/pdd/classify/goods";
    }

    public String getPddGoodsDetailUrl(Context context) {
        return host(context) + "/api/pdd/goods/detail";
    }
}
