package com.brabenia.ssk.utils;

import android.content.Context;

import com.brabenia.ssk.api.SharedPrefs;

public class LoginHelper {

    /** forgets a WeChat sign-in left over from before, so that the login screen starts afresh */
    public static void prepareLogin(Context context) {
        SharedPrefs.remove(context, "wx_openid");
        SharedPrefs.remove(context, "wx_unionid");
        SharedPrefs.remove(context, "wx_token");
    }
}
