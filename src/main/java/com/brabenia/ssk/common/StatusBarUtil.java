/*
 * Reads the system status bar height and applies it as top padding to an activity's layout root.
 */
package com.brabenia.ssk.common;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class StatusBarUtil {

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is absent, which gives a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setStatusBarPadding(Activity activity, int height) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Pads the first child of the content frame, or the frame itself when it has no children;
        // the other three paddings are kept.
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        root.setPadding(root.getPaddingLeft(), height, root.getPaddingRight(), root.getPaddingBottom());
    }
}
