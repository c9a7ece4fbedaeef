/*
 * Builds every backend GET through one private helper: each call adds the stored token and any
 * name-value pairs, shows the callback's optional loading dialog, and on the reply hides it and
 * routes the body. Success bodies are parsed into the callback's bean; error-code bodies go to
 * onFail, or are parsed as success when anyCode is set; no reply goes to onError. The public
 * methods differ only in URL, parameters and anyCode.
 */
package com.brabenia.ssk.util;

import android.content.Context;

import com.brabenia.ssk.App;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.config.ApiUrls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class ApiClient {

    private static final ApiUrls URLS = new ApiUrls();

    private static Context context() {
        return App.getContext();
    }

    private static String token() {
        // A missing token is sent as an empty string.
        return (String) SharedPrefs.get(context(), "token", "");
    }

    /** GET url，带上 token 和成对给出的参数名、参数值 */
    private static <T> void get(String url, BaseCallBack<T> callBack, boolean anyCode, Object... params) {
        GetRequest<String> request = OkGo.<String>get(url).params("token", token());
        // Params are read in pairs and a trailing name without a value is skipped, e.g.
        // getRedPacketDetails(1, 3, cb) sends type=1, page=3 and page_size=20 besides the token.
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.params((String) params[i], String.valueOf(params[i + 1]));
        }
        // Called before execute so the dialog is up before any reply can arrive.
        callBack.onStart();
        // Tagging with the callback's context groups the request under that screen, so OkGo can
        // cancel it by that tag.
        request.tag(callBack.context).execute(new StringCallback() {
            @Override
            public void onSuccess(String body) {
                // The loading dialog is dismissed before the result handler runs.
                callBack.onFinish();
                callBack.onResponse(body);
            }

            @Override
            public void onFail(String body) {
                callBack.onFinish();
                // With anyCode an error-code body is still parsed as a success bean; the PDD
                // classify call sets it.
                if (anyCode) {
                    callBack.onResponse(body);
                } else {
                    callBack.onFail(body);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The base handling runs first, then the dialog is hidden and the callback is told
                // there was no response.
                super.onError(response);
                callBack.onFinish();
                callBack.onError();
            }
        });
    }

    public static <T> void getFansReward(BaseCallBack<T> callBack) {
        get(URLS.getFansRewardUrl(context()), callBack, false);
    }

    public static <T> void getSuperUrl(BaseCallBack<T> callBack) {
        get(URLS.getSuperUrlUrl(context()), callBack, false);
    }

    /**
     * The target url travels as the url query parameter.
     */
    public static <T> void getCouponInfo(String url, BaseCallBack<T> callBack) {
        get(URLS.getCouponInfoUrl(context()), callBack, false, "url", url);
    }

    public static <T> void getHighCommissionGoods(int page, int pageSize, BaseCallBack<T> callBack) {
        get(URLS.getHighCommissionUrl(context()), callBack, false, "page", page, "page_size", pageSize);
    }

    public static <T> void getHotKeywords(BaseCallBack<T> callBack) {
        get(URLS.getHotKeysUrl(context()), callBack, false);
    }

    /**
     * Page size is fixed at 20 here and in the PDD list calls below.
     */
    public static <T> void getRedPacketDetails(int tab, int page, BaseCallBack<T> callBack) {
        get(URLS.getRedPacketDetailsUrl(context()), callBack, false, "type", tab, "page", page, "page_size", 20);
    }

    public static <T> void getRedPacketMoney(BaseCallBack<T> callBack) {
        get(URLS.getRedPacketMoneyUrl(context()), callBack, false);
    }

    public static <T> void withdrawRedPacket(BaseCallBack<T> callBack) {
        get(URLS.getRedPacketWithdrawUrl(context()), callBack, false);
    }

    public static <T> void getBanners(BaseCallBack<T> callBack) {
        get(URLS.getPromotionBannerUrl(context()), callBack, false);
    }

    public static <T> void getPromotion(BaseCallBack<T> callBack) {
        get(URLS.getPromotionUrl(context()), callBack, false);
    }

    public static <T> void getTmallData(BaseCallBack<T> callBack) {
        get(URLS.getTmallUrl(context()), callBack, false);
    }

    public static <T> void getPddGoods(int page, BaseCallBack<T> callBack) {
        get(URLS.getPddGoodsUrl(context()), callBack, false, "page", page, "page_size", 20);
    }

    /** 拼多多分类接口成功时 code 为 200 */
    public static <T> void getPddClassify(BaseCallBack<T> callBack) {
        get(URLS.getPddClassifyUrl(context()), callBack, true);
    }

    public static <T> void searchPddGoods(String keyword, int page, BaseCallBack<T> callBack) {
        get(URLS.getPddSearchUrl(context()), callBack, false, "keyword", keyword, "page", page, "page_size", 20);
    }

    public static <T> void getPddClassifyGoods(String type, int page, BaseCallBack<T> callBack) {
        get(URLS.getPddClassifyGoodsUrl(context()), callBack, false, "type", type, "page", page, "page_size", 20);
    }

    public static <T> void getPddGoodsDetail(String goodsSign, BaseCallBack<T> callBack) {
        get(URLS.getPddGoodsDetailUrl(context()), callBack, false, "goods_sign", goodsSign);
    }

    public static <T> void getPddCoupon(String goodsSign, BaseCallBack<T> callBack) {
        get(URLS.getPddCouponUrl(context()), callBack, false, "goods_sign", goodsSign);
    }
}
