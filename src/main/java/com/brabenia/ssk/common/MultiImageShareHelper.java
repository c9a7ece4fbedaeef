/*
 * Shares several images plus a QR code image in one Umeng ShareAction to the platform chosen by
 * way, and the share listener only logs each stage.
 */
package com.brabenia.ssk.common;

import android.app.Activity;

import com.brabenia.ssk.api.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

/**
 * 一次分享多张图（每日爆款）：商品图加二维码图。
 * way 为 ShareDialog 的选项：0 微信好友，1 朋友圈，2 QQ好友，3 QQ空间
 */
public class MultiImageShareHelper {

    /**
     * Indexed by way, so its order must match the dialog options; a way outside 0 to 3 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final SHARE_MEDIA[] PLATFORMS = {
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    public static void share(int way, Activity activity, Object[] images, File qrImage) {
        // One slot longer than images so the QR image always goes last; for two product images the
        // array holds image, image, QR.
        UMImage[] medias = new UMImage[images.length + 1];
        for (int i = 0; i < images.length; i++) {
            if (images[i] instanceof File) {
                medias[i] = new UMImage(activity, (File) images[i]);
            } else {
                // Anything that is not a File is passed in its string form, so URL strings load as
                // remote images and a null entry becomes the text "null".
                medias[i] = new UMImage(activity, String.valueOf(images[i]));
            }
        }
        medias[images.length] = new UMImage(activity, qrImage);
        new ShareAction(activity)
                .setPlatform(PLATFORMS[way])
                .withMedias(medias)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        Logger.log("分享开始 " + platform);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        Logger.log("分享成功 " + platform);
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable throwable) {
                        Logger.log("分享失败 " + platform + " " + throwable);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        Logger.log("分享取消 " + platform);
                    }
                }).share();
    }
}
