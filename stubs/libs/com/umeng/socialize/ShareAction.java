/*
 * Stand-in for Umeng share's ShareAction (com.umeng.socialize): share() records what was shared (getShared())
 * and answers the listener with onStart(platform) then onResult(platform) on the main thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.ContextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    public static class ShareRecord {
        private final SHARE_MEDIA platform;
        private final List<UMImage> images;

        ShareRecord(SHARE_MEDIA platform, List<UMImage> images) {
            this.platform = platform;
            this.images = Collections.unmodifiableList(new ArrayList<>(images));
        }

        public SHARE_MEDIA getPlatform() {
            return platform;
        }

        public List<UMImage> getImages() {
            return images;
        }

        @Override
        public String toString() {
            return platform + " images=" + images;
        }
    }

    private static final List<ShareRecord> SHARED = new ArrayList<>();

    private final Activity activity;
    private final List<UMImage> images = new ArrayList<>();
    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        ContextUtil.setContext(activity);
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        images.add(image);
        return this;
    }

    public ShareAction withMedias(UMImage... images) {
        this.images.addAll(Arrays.asList(images));
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * In this stub share() opens no platform app and reports success at once, so onError and
     * onCancel are never called; with Umeng the listener hears the outcome only after the
     * platform's share screen returns.
     */
    public void share() {
        final ShareRecord record = new ShareRecord(platform, images);
        synchronized (SHARED) {
            SHARED.add(record);
        }
        Log.i("ShareAction", "share from " + activity.getClass().getSimpleName() + ": " + record);
        final UMShareListener callback = listener;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(record.getPlatform());
                    callback.onResult(record.getPlatform());
                }
            });
        }
    }

    public static List<ShareRecord> getShared() {
        synchronized (SHARED) {
            return new ArrayList<>(SHARED);
        }
    }
}
