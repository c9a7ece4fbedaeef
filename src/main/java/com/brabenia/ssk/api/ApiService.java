/*
 * Wraps the app's HTTP calls as static methods that each build one OkGo request, attach its
 * parameters and hand the raw response string to a ResultCallback without parsing it. A Context
 * kept in a static field, set by newInstance, is shared by all of them: it resolves URLs through
 * ApiUrls, reads the saved token from SharedPrefs, tags requests, shows toasts and starts
 * LoginActivity, so newInstance has to run before any request method. In every request, onSuccess
 * passes the body through unchanged and onError calls the base handler and then
 * resultCallback.onError. Most onFail paths go through handleFailure, which turns code 1000 into a
 * cleared login, a jump to LoginActivity and onTokenExpired, and otherwise reports onFail with an
 * optional toast. The WeChat calls, fetchItemDesc and wxLogin forward failures straight to onFail,
 * and registerUser uses the variant that suppresses the toast.
 */
package com.brabenia.ssk.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.brabenia.ssk.common.ResponseParser;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.common.WxConfig;
import com.brabenia.ssk.activity.LoginActivity;
import com.brabenia.ssk.R;
import com.brabenia.ssk.config.ApiUrls;

public class ApiService {

    /**
     * Read by every static method below for URL lookup, preference reads, request tags, toasts and
     * the login redirect. Because it is static, the latest newInstance call decides which Context
     * all later requests use. Until the first call it is null, and the first dereference, such as
     * context.getString in the WeChat methods, throws NullPointerException.
     */
    private static Context context;

    /**
     * The only work done here is storing the given Context in the static field; the returned
     * instance holds no state of its own, and all request methods are static.
     */
    private ApiService(Context context) {
        ApiService.context = context;
    }

    /**
     * Has to be called before any request method so that the static context is set; each call
     * replaces the Context for every request issued after it, not just for the returned object.
     */
    public static ApiService newInstance(Context context) {
        return new ApiService(context);
    }

    /**
     * Loads the full category list with no query parameters. The caller receives the body string
     * as is and does its own parsing.
     */
    public static void fetchCategories(ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getCategoryAllUrl(context))
                .tag(context)
                .execute(new StringCallback() {
                    // The same three-way mapping is repeated in every request method of this
                    // class: a successful body goes to onSuccess, a failure goes to onFail or one
                    // of the failure helpers, and an error goes to onError. A change to how
                    // results are delivered therefore has to be made in each method.
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    // super.onError keeps the base StringCallback step before the caller is told.
                    // The Response itself is not forwarded, so callers learn only that an error
                    // happened and get no status or body.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Pages through goods for one area type. The parameters are sent by name, so their order in
     * the builder does not matter. Example: fetchAreaGoods("7", "2", 1, 3, 20, cb) sends
     * user_id=7, type=2, page=3, sort=1 and page_size=20, and cb sees the raw reply.
     */
    public static void fetchAreaGoods(String userId, String type, int sort, int page, int pageSize, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getAreaGoodsUrl(context))
                .params("user_id", userId)
                .params("type", type)
                .params("page", page)
                .params("sort", sort)
                .params("page_size", pageSize)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Same paging and sort parameters as fetchAreaGoods, but the filter is brand_id instead of
     * type, so the brand list is narrowed by the brandId the caller passes.
     */
    public static void fetchBrandGoods(String userId, String brandId, int sort, int page, int pageSize, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getBrandGoodsUrl(context))
                .params("user_id", userId)
                .params("brand_id", brandId)
                .params("page", page)
                .params("sort", sort)
                .params("page_size", pageSize)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Loads all banners with no parameters. The banner ids in the reply are what fetchBannerGoods
     * expects as bannerId.
     */
    public static void fetchBanners(ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getBannerAllUrl(context))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Pages goods of one category through cate_id together with user_id, sort, page and page_size.
     * searchGoods calls the same URL with a keyword in place of cate_id.
     */
    public static void fetchCategoryGoods(String userId, String cateId, int sort, int page, int pageSize, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getCategoryGoodsUrl(context))
                .params("user_id", userId)
                .params("cate_id", cateId)
                .params("page", page)
                .params("sort", sort)
                .params("page_size", pageSize)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });

    }

    /**
     * Like the other listing calls but with no filter field: only user_id, page, sort and
     * page_size go to the today-new URL.
     */
    public static void fetchTodayNewGoods(String userId, int sort, int page, int pageSize, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getTodayNewUrl(context))
                .params("user_id", userId)
                .params("page", page)
                .params("sort", sort)
                .params("page_size", pageSize)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Pages goods attached to one banner by sending banner_id along with the usual user, sort and
     * paging parameters.
     */
    public static void fetchBannerGoods(String userId, String bannerId, int sort, int page, int pageSize, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getBannerGoodsUrl(context))
                .params("user_id", userId)
                .params("banner_id", bannerId)
                .params("page", page)
                .params("sort", sort)
                .params("page_size", pageSize)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Sends keyword to the same category-goods URL that fetchCategoryGoods uses and leaves out
     * cate_id, so results depend on which of those two parameters is present. queryGoods, by
     * contrast, uses getGoodsQueryUrl and sends string-typed values.
     */
    public static void searchGoods(String userId, String keyword, int sort, int page, int pageSize, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getCategoryGoodsUrl(context))
                .params("user_id", userId)
                .params("keyword", keyword)
                .params("page", page)
                .params("sort", sort)
                .params("page_size", pageSize)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Asks for goods similar to one item, sending only its id. There are no paging or user
     * parameters, so one call returns whatever single page the server builds.
     */
    public static void fetchSimilarGoods(String goodsId, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getSimilarGoodsUrl(context))
                .params("id", goodsId)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Sends both the local id and the num_iid of an item in one request, so a caller that holds
     * only one of them passes the other as it has it.
     */
    public static void fetchGoodsDetail(String goodsId, String numIid, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getGoodsDetailUrl(context))
                .params("id", goodsId)
                .params("num_iid", numIid)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * The token is read from SharedPrefs under "token" with "" as the default. With no saved login
     * an empty token is sent rather than none, unlike fetchDayItems, which leaves the parameter
     * out.
     */
    public static void fetchContactInfo(ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getContactInfoUrl(context))
                .params("token", (String) SharedPrefs.get(context, "token", ""))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * The URL is built from numIid itself through getItemDescUrl rather than from the context, and
     * no parameters are added.
     */
    public static void fetchItemDesc(String numIid, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getItemDescUrl(numIid))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    // Failures go straight to the caller here, so a code 1000 reply does not clear
                    // the login, does not redirect and shows no toast.
                    @Override
                    public void onFail(String s) {
                        resultCallback.onFail(s);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Unlike most token-carrying calls, the token comes from the caller instead of SharedPrefs, so
     * the caller decides which token is sent together with user_id and num_iid.
     */
    public static void fetchCoupon(String token, String numIid, String userId, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getCouponUrl(context))
                .params("user_id", userId)
                .params("token", token)
                .params("num_iid", numIid)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * POSTs phone, code and the new password. The one password value fills both first_pwd and
     * second_pwd; for example, a password of "abc" sends first_pwd=abc and second_pwd=abc, so any
     * check that two typed entries match has to happen before this call.
     */
    public static void resetPassword(String phone, String code, String password, ResultCallback resultCallback) {
        OkGo.<String>post(new ApiUrls().getRegisterModifyPwdUrl(context))
                .params("phone", phone)
                .params("code", code)
                .params("first_pwd", password)
                .params("second_pwd", password)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Pages the brand list with only page and page_size. No user or token is sent, so the reply
     * does not depend on who is logged in.
     */
    public static void fetchBrands(int page, int page_size, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getBrandAllUrl(context))
                .params("page", page)
                .params("page_size", page_size)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Loads all areas with no parameters. The type passed to fetchAreaGoods selects among these
     * results on the caller's side.
     */
    public static void fetchAreas(ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getAreaAllUrl(context))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Fetches the today-buy list in a single request with no paging or user parameters.
     */
    public static void fetchTodayBuyGoods(ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getTodayBuyUrl(context))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Fetches the activity list with no parameters. Like the other plain list calls, it relies on
     * handleFailure for token expiry and toasts.
     */
    public static void fetchActivities(ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getActivityListUrl(context))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * page_size is fixed at 20 whatever screen calls this, and the token is read from SharedPrefs.
     * tag is set before the params, which is harmless because every builder call completes before
     * execute.
     */
    public static void fetchNewGoods(int page, String userId, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getNewListUrl(context))
                .tag(context)
                .params("user_id", userId)
                .params("page", page)
                .params("page_size", 20)
                .params("token", (String) SharedPrefs.get(context, "token", ""))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Calls the WeChat OAuth host taken from the wx_api_host string resource, not the backend. The
     * query is built by concatenating appid, secret, the authorization code and
     * grant_type=authorization_code. In that OAuth flow the reply carries the access token and
     * openid that fetchWeixinUserInfo and checkWeixinAuth take as arguments.
     */
    public static void fetchWeixinAccessToken(String code, ResultCallback resultCallback) {
        String url = context.getString(R.string.wx_api_host) + "/sns/oauth2/access_token?appid=" + WxConfig.APP_ID + "&secret=" + WxConfig.appSecret + "&code=" + code + "&grant_type=authorization_code";
        OkGo.<String>get(url)
                .tag(context)
                .execute(new StringCallback() {
                    // Both the body and failure strings are logged with an "HttpUtils " prefix
                    // before being passed on.
                    @Override
                    public void onSuccess(String s) {
                        Logger.log("HttpUtils " + s);
                        resultCallback.onSuccess(s);
                    }

                    // Failures skip handleFailure, so the backend's code 1000 rule and its toast
                    // are not applied to WeChat replies.
                    @Override
                    public void onFail(String s) {
                        Logger.log("HttpUtils " + s);
                        resultCallback.onFail(s);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Requests the WeChat profile for the given access token and openid, with the language fixed
     * to zh_CN. Failures are passed straight to onFail without going through handleFailure.
     */
    public static void fetchWeixinUserInfo(String token, String openid, ResultCallback resultCallback) {
        String url = context.getString(R.string.wx_api_host) + "/sns/userinfo?access_token=" + token + "&openid=" + openid + "&lang=zh_CN";
        OkGo.<String>get(url)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        resultCallback.onFail(s);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * POSTs the WeChat profile with the saved token to link it to the current account. Only the
     * nickname goes through StringUtils.encode; the other fields are sent as given. Failures use
     * handleFailure, so a code 1000 reply here logs the user out.
     */
    public static void bindWeixinAccount(String unionid, String openId, String nickName, String headImg, String sex, String province, String city, ResultCallback resultCallback) {
        OkGo.<String>post(new ApiUrls().getBindWxUrl(context))
                .params("token", (String) SharedPrefs.get(context, "token", ""))
                .params("unionid", unionid)
                .params("openid", openId)
                .params("nick_name", StringUtils.encode(nickName))
                .params("head_img", headImg)
                .params("sex", sex)
                .params("province", province)
                .params("city", city)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Calls the WeChat /sns/auth endpoint with the access token and openid, which checks whether
     * that token is still valid for the user. As with the other WeChat calls, failures go straight
     * to onFail.
     */
    public static void checkWeixinAuth(String token, String openid, ResultCallback resultCallback) {
        String url = context.getString(R.string.wx_api_host) + "/sns/auth?access_token=" + token + "&openid=" + openid;
        OkGo.<String>get(url)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        resultCallback.onFail(s);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Sends only the saved token from SharedPrefs and returns the poster reply unparsed.
     */
    public static void fetchPoster(ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getPosterUrl(context))
                .params("token", (String) SharedPrefs.get(context, "token", ""))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * POSTs only the unionid to the backend WeChat-login URL. Failures bypass handleFailure, so
     * any failure reaches the caller as onFail with no toast, no preference clearing and no
     * redirect.
     */
    public static void wxLogin(String unionid, ResultCallback resultCallback) {
        OkGo.<String>post(new ApiUrls().getWxLoginUrl(context))
                .params("unionid", unionid)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        resultCallback.onFail(s);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * POSTs only the phone number to the URL from getBindPhoneUrl. Failure messages are toasted by
     * handleFailure, so the caller does not need to show them again.
     */
    public static void sendVerificationCode(String phone, ResultCallback resultCallback) {
        OkGo.<String>post(new ApiUrls().getBindPhoneUrl(context))
                .params("phone", phone)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Same shape as sendVerificationCode but sent to the modify-password SMS URL.
     */
    public static void sendModifyPwdCode(String phone, ResultCallback resultCallback) {
        OkGo.<String>post(new ApiUrls().getModifyPwdSmsUrl(context))
                .params("phone", phone)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * POSTs phone and password with no token attached. A failure reply is toasted through
     * handleFailure and passed on to onFail.
     */
    public static void login(String phone, String password, ResultCallback resultCallback) {
        OkGo.<String>post(new ApiUrls().getPhoneLoginUrl(context))
                .params("phone", phone)
                .params("password", password)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Fetches adverts with no parameters and standard failure handling.
     */
    public static void fetchAdverts(ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getAdvertUrl(context))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Fetches the config reply with no parameters. The body reaches the caller unparsed.
     */
    public static void fetchConfig(ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getConfigUrl(context))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Sends the saved token from SharedPrefs. If the reply's code is 1000, handleFailure clears
     * the stored login before the caller's onTokenExpired runs.
     */
    public static void fetchUserInfo(ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getUserInfoUrl(context))
                .params("token", (String) SharedPrefs.get(context, "token", ""))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Unlike the other listing calls, every numeric value is turned into a string with + "", and
     * page_size is the fixed string "20". For example, userId 15, sort 0 and page 2 are sent as
     * "15", "0" and "2".
     */
    public static void queryGoods(int userId, String keyword, int sort, int page, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getGoodsQueryUrl(context))
                .params("user_id", userId + "")
                .params("keyword", keyword)
                .params("sort", sort + "")
                .params("page", page + "")
                .params("page_size", "20")
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Fetches the hot search keys with no parameters.
     */
    public static void fetchHotKeys(ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getHotKeysUrl(context))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Reads the token into a local before building the request and sends it with the stringified
     * userId and num_iid. With no saved login the token is "".
     */
    public static void fetchGoodsShare(String numIid, int userId, ResultCallback resultCallback) {
        String token = (String) SharedPrefs.get(context, "token", "");
        OkGo.<String>get(new ApiUrls().getGoodsDetailShareUrl(context))
                .params("token", token)
                .params("user_id", userId + "")
                .params("num_iid", numIid)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Shared failure route for almost all backend calls. It asks ResponseParser for the reply's
     * code and branches on it, so how the reply is parsed decides whether the user is logged out.
     */
    private static void handleFailure(String result, ResultCallback resultCallback) {

        // code 1000: the login is no longer valid, so the user has to log in again
        int code = ResponseParser.getCode(result);
        if (code == 1000) {
            // The stored login is cleared and LoginActivity is started before onTokenExpired runs,
            // so the caller's handler already sees the removed preferences. onFail is not called
            // in this branch.
            clearLoginAndRedirect();
            resultCallback.onTokenExpired();
        } else {
            // In every other branch the raw reply is logged and handed to onFail, and then a short
            // toast follows only when both the reply and its parsed message are non-empty. For
            // example, a non-1000 reply with message "x" gives onFail and then the toast "x",
            // while a reply with an empty message gives only onFail.
            Logger.log(result);
            resultCallback.onFail(result);
            if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(ResponseParser.getMessage(result)))
                Toast.makeText(context, ResponseParser.getMessage(result), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same branches as handleFailure, but isShowToast only gates the toast: token expiry is still
     * handled whatever the flag is. registerUser is its only caller and passes false.
     */
    private static void handleFailureWithToast(String result, ResultCallback resultCallback, boolean isShowToast) {

        int code = ResponseParser.getCode(result);
        if (code == 1000) {
            clearLoginAndRedirect();
            resultCallback.onTokenExpired();
        } else {
            Logger.log(result);
            resultCallback.onFail(result);
            // The flag is checked first, so with false the parser is not asked for the message at
            // all.
            if (isShowToast && !TextUtils.isEmpty(result) && !TextUtils.isEmpty(ResponseParser.getMessage(result)))
                Toast.makeText(context, ResponseParser.getMessage(result), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tells the server to end the session using the saved token. This method does not remove any
     * preferences itself; in this class they are cleared only through the code 1000 branch.
     */
    public static void logout(ResultCallback resultCallback) {
        String token = (String) SharedPrefs.get(context, "token", "");
        OkGo.<String>get(new ApiUrls().getLogoutUrl(context))
                .params("token", token)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * The token comes from the caller rather than SharedPrefs; otherwise it is the plain GET
     * pattern with handleFailure.
     */
    public static void fetchIncomeCenter(String token, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getIncomeCenterUrl(context))
                .params("token", token)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * The request is kept in a local so the optional token can be added before tag and execute.
     * page_size is fixed at 5. Example: a null or "" token sends only page and page_size, while
     * "abc" adds token=abc.
     */
    public static void fetchDayItems(String token, int page, ResultCallback resultCallback) {
        GetRequest<String> request = OkGo.<String>get(new ApiUrls().getDayItemsUrl(context))
                .params("page", page)
                .params("page_size", 5);
        // the token is only sent when there is one
        if (!TextUtils.isEmpty(token)) {
            request.params("token", token);
        }
        request
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Sends is_all, date, page and page_size as given, plus the saved token. date is passed
     * through as is, with no formatting here.
     */
    public static void fetchSettleList(int is_all, String date, int page, int page_size, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getSettleListUrl(context))
                .params("is_all", is_all)
                .params("date", date)
                .params("page", page)
                .params("page_size", page_size)
                .params("token", (String) SharedPrefs.get(context, "token", ""))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Pages the reward list filtered by the type the caller passes, with the saved token attached.
     */
    public static void fetchRewards(int type, int page, int page_size, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getRewardListUrl(context))
                .params("type", type)
                .params("page", page)
                .params("page_size", page_size)
                .params("token", (String) SharedPrefs.get(context, "token", ""))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Uses POST rather than GET even though it only pages a list; page, page_size and the saved
     * token go in the request parameters.
     */
    public static void fetchWithdrawRecords(int page, int page_size, ResultCallback resultCallback) {
        OkGo.<String>post(new ApiUrls().getCashinListUrl(context))
                .params("page", page)
                .params("page_size", page_size)
                .params("token", (String) SharedPrefs.get(context, "token", ""))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * POSTs the amount as an int together with user_id and the saved token.
     */
    public static void submitWithdraw(int money, String userId, ResultCallback resultCallback) {
        OkGo.<String>post(new ApiUrls().getCashinObtainUrl(context))
                .params("money", money)
                .params("user_id", userId)
                .params("token", (String) SharedPrefs.get(context, "token", ""))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    // Only this method, bindAlipay and registerUser log the error body before
                    // notifying the caller; the body is still not passed to onError.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.log("onError" + response.body());
                        resultCallback.onError();
                    }
                });
    }

    /**
     * POSTs the account holder's name as real_name and the account as alipay, together with the
     * saved token.
     */
    public static void bindAlipay(String name, String account, ResultCallback resultCallback) {
        OkGo.<String>post(new ApiUrls().getBindAlipayUrl(context))
                .params("real_name", name)
                .params("alipay", account)
                .params("token", (String) SharedPrefs.get(context, "token", ""))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.log("onError" + response.body());
                        resultCallback.onError();
                    }
                });
    }

    /**
     * Pages team members filtered by type and level, with the saved token.
     */
    public static void fetchTeamMembers(int type, int level, int page, int page_size, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getMyTeamUrl(context))
                .params("type", type)
                .params("level", level)
                .params("page", page)
                .params("page_size", page_size)
                .params("token", (String) SharedPrefs.get(context, "token", ""))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * The widest filter set in this class: is_all, date, type, status, page and page_size, with
     * the saved token added from SharedPrefs.
     */
    public static void fetchOrderRecords(int is_all, String date, int type, int status, int page, int page_size, ResultCallback resultCallback) {
        OkGo.<String>get(new ApiUrls().getOrderListUrl(context))
                .params("is_all", is_all)
                .params("date", date)
                .params("type", type)
                .params("status", status)
                .params("page", page)
                .params("page_size", page_size)
                .params("token", (String) SharedPrefs.get(context, "token", ""))
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        handleFailure(s, resultCallback);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        resultCallback.onError();
                    }
                });
    }

    /**
     * POSTs the full registration set of twelve fields. Only the nickname goes through
     * StringUtils.encode, as in bindWeixinAccount. Failures use handleFailureWithToast with false,
     * so a code 1000 reply still logs out, while any other failure reaches onFail with no toast.
     */
    public static void registerUser(String unionId,
                                    String openId,
                                    String nickName,
                                    String headImg,
                                    String phone,
                                    String code,
                                    String password,
                                    String inviteUserId,
                                    String isApp,
                                    String sex,
                                    String province,
                                    String city,
                                    ResultCallback resultCallback) {
        // Logs each field except the password, which appears as a fixed "***"; the phone and SMS
        // code are written as given.
        Logger.log("unionid:" + unionId
                + "   openid:" + openId
                + "   nick_name:" + nickName
                + "   head_img:" + headImg
                + "   phone:" + phone
                + "   code:" + code
                + "   password:***"
                + "   invite_user_id:" + inviteUserId
                + "   is_app:" + isApp
                + "   sex:" + sex
                + "   province:" + province
                + "   city:" + city);
        OkGo.<String>post(new ApiUrls().getRegisterInfoUrl(context))
                .params("unionid", unionId)
                .params("openid", openId)
                .params("nick_name", StringUtils.encode(nickName))
                .params("head_img", headImg)
                .params("phone", phone)
                .params("code", code)
                .params("password", password)
                .params("invite_user_id", inviteUserId)
                .params("is_app", isApp)
                .params("sex",sex)
                .params("province",province)
                .params("city",city)
                .tag(context)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        resultCallback.onSuccess(s);
                    }

                    @Override
                    public void onFail(String s) {
                        // false suppresses the toast, so only onFail reports a failed registration
                        // to the caller.
                        handleFailureWithToast(s, resultCallback, false);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Logger.log("onError" + response.body());
                        resultCallback.onError();
                    }
                });
    }

    // clears the stored login data and opens the login screen
    private static void clearLoginAndRedirect() {
        // Removes six keys: the backend token, the login flag, the cached user info and three
        // WeChat values. Afterwards every SharedPrefs.get for "token" returns its "" default.
        SharedPrefs.remove(context, "token");
        SharedPrefs.remove(context, "is_login");
        SharedPrefs.remove(context, "user_info");
        SharedPrefs.remove(context, "wx_unionid");
        SharedPrefs.remove(context, "wx_token");
        SharedPrefs.remove(context, "wx_openid");
        // The index extra is set to 4 for LoginActivity to read. FLAG_ACTIVITY_NEW_TASK is
        // required because the stored Context may not be an Activity, and Android refuses
        // startActivity from a non-Activity Context without that flag.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("index", 4);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
