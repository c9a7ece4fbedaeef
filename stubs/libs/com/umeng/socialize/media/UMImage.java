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

    /** The local image, or null for a URL image. */
    public File getFile() {
        return file;
    }

    /** The image's URL, or null for a local image. */
    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return file != null ? file.getPath() : url;
    }
}
