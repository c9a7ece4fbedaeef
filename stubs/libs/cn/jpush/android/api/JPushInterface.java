/*
 * Stand-in for the JPush client SDK (cn.jpush.android.api), which no registry here serves: there is no
 * push service here, so setAlias keeps the alias this device would be known by, and logs it.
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

    /** The alias last set, or null. */
    public static String getAlias() {
        return alias;
    }
}
