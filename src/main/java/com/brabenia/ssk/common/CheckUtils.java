/*
 * Two static checks: login state read from shared preferences, and whether a package is installed
 * on the device.
 */
package com.brabenia.ssk.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brabenia.ssk.api.SharedPrefs;

public class CheckUtils {

    public static boolean isLogin(Context context) {
        // A missing "is_login" key counts as logged out.
        return (boolean) SharedPrefs.get(context, "is_login", false);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flag 0 asks for no extra package details; an uninstalled package throws
            // NameNotFoundException, which is mapped to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
