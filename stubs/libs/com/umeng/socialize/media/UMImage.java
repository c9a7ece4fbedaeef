/*
 * Stand-in for Umeng share's image (com.umeng.socialize.media): an image to share, a local file or a URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

import com.umeng.socialize.utils.ContextUtil;

import java.io.File;

public class UMImage {

    private final File file;
    private final String url;

    public UMImage(Context context, File file) {
        ContextUtil.setContext(context);
        this.file = file;
        this.url = null;
    }

    public UMImage(Context context, String url) {
        ContextUtil.setContext(context);
        this.file = null;
        this.url = url;
    }

    public File getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return file != null ? file.getPath() : url;
    }
}
