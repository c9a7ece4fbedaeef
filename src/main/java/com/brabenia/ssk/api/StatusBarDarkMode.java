/*
 * Switches status bar icons between dark and light on two vendor-specific window systems by
 * reflecting on fields and methods the standard SDK does not declare. Each method returns true
 * only when every reflective step succeeds. On any exception it prints the stack trace and returns
 * false, so a caller can try one and then the other.
 */
package com.brabenia.ssk.api;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarDarkMode {

    public static boolean setMiuiDarkMode(Activity activity, boolean dark) {
        boolean result = true;
        Class clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag = 0;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The value is the flag or 0, and the mask is always the flag, so only that one bit of
            // the window's extra flags changes.
            extraFlagField.invoke(activity.getWindow(),dark ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


    public static boolean setMeizuDarkMode(Activity activity, boolean darkMode) {
        boolean result = true;
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // This is a static field, so null is passed as the instance. The bit is then set or
            // cleared in meizuFlags; for example, 0b0100 with bit 0b0001 becomes 0b0101 when dark.
            // setAttributes pushes the change to the window.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (darkMode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            activity.getWindow().setAttributes(lp);
        } catch (Exception e) {
            e.printStackTrace();
            result=false;
        }
        return result;
    }

}
