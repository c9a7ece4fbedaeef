/*
 * Stand-in for the JPush client SDK (cn.jpush.android.api): setAlias keeps the alias and logs it.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static String alias;

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        Log.i("JPushInterface", "setAlias sequence=" + sequence + " alias=" + alias);
    }

    public static String getAlias() {
        return alias;
    }
}
