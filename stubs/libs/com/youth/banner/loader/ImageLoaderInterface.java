/*
 * Stand-in for Banner 1.x's image loader interface (com.youth.banner): makes the view of one banner page
 * and fills it with the given image (a URL, a file, a resource: whatever the app hands to setImages).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
