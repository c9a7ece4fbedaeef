/*
 * Reads app metadata through the package manager: manifest meta-data values, the UMENG_CHANNEL
 * channel, version code and name, plus the stored user's id. A failed package lookup returns "" or
 * 0 instead of throwing.
 */
package com.brabenia.ssk.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.brabenia.ssk.bean.UserInfo;
import com.google.gson.Gson;

public class ChannelUtil {

    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // No meta-data bundle gives ""; a key absent from the bundle gives the text "null",
            // since String.valueOf receives null.
            return info.metaData == null ? "" : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getChannel(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    public static String getUrlParam(Context context) {
        // Example: channel "abc" and version name "1.2" produce "abc_1.2".
        return getChannel(context) + "_" + getVersionName(context);
    }

    private static PackageInfo packageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getUserId(Context context) {
        String info = (String) SharedPrefs.get(context, "user_info", "");
        // No stored user info means id "0"; otherwise the saved reply is parsed and the user id in
        // its data returned as text.
        if (TextUtils.isEmpty(info)) {
            return "0";
        }
        return String.valueOf(new Gson().fromJson(info, UserInfo.class).getData().getUser_id());
    }
}
