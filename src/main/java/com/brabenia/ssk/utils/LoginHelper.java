/*
 * Removes the stored WeChat openid, unionid and token keys so a new login starts without old
 * values.
 */
package com.brabenia.ssk.utils;

import android.content.Context;

import com.brabenia.ssk.api.SharedPrefs;

public class LoginHelper {

    /** 清掉以前留下的微信登录信息，让登录页从头开始 */
    public static void prepareLogin(Context context) {
        SharedPrefs.remove(context, "wx_openid");
        SharedPrefs.remove(context, "wx_unionid");
        SharedPrefs.remove(context, "wx_token");
    }
}
