/*
 * Stand-in for Umeng share's ContextUtil (com.umeng.socialize.utils): the app context the share service
 * was given (by ShareAction, UMImage or setContext; else the running application) and the app's package name.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {

    private static Context context;

    public static void setContext(Context context) {
        ContextUtil.context = context.getApplicationContext();
    }

    public static String getPackageName() {
        if (context == null) {
            // SDK 自己启动时的做法：取正在运行的 application
            try {
                setContext((Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no application context", e);
            }
        }
        return context.getPackageName();
    }
}
