package com.brabenia.ssk.config;

import android.os.Environment;

/**
 * 分享图片的保存路径。
 */
public class ScreenshotPath {

    public static String buildScreenshotPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/ssk/screenshot_" + System.currentTimeMillis() + ".png";
    }
}
