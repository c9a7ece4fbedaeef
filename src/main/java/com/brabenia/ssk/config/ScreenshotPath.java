/*
 * Builds a unique PNG path under an ssk folder on external storage, named by the current
 * millisecond time.
 */
package com.brabenia.ssk.config;

import android.os.Environment;

public class ScreenshotPath {

    public static String buildScreenshotPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/ssk/screenshot_" + System.currentTimeMillis() + ".png";
    }
}
