/*
 * Image loader for the banner library: it turns each banner path into a string and has Picasso
 * load it into the given ImageView.
 */
package com.brabenia.ssk.api;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Picasso.get().load(String.valueOf(path)).into(imageView);
    }
}
