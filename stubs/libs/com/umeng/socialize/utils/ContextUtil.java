/*
 * Stand-in for Umeng share's ContextUtil (com.umeng.socialize.utils): the app context the share service
 * was given (by ShareAction, UMImage or setContext at start-up) and the app's package name.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context.getApplicationContext();
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
