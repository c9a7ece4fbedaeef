/*
 * Shares one image to one chosen social platform from the given activity through the Umeng
 * ShareAction builder. Of the listener's callbacks, only a finished share does anything: it logs
 * the platform name. Start, error and cancel are ignored, so callers get no signal when a share
 * fails.
 */
package com.brabenia.ssk.api;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {


    public static void shareImage(Activity activity, SHARE_MEDIA platform, UMImage image) {
        new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(image)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Logger.log(share_media.toString());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).share();
    }

}
