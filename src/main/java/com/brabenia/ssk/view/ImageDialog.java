/*
 * Shows one image from a URL in a full-width dialog and dismisses it when the image is tapped.
 * setImageUrl must run before the first show, because onCreate hands the stored URL to Picasso
 * only once.
 */
package com.brabenia.ssk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabenia.ssk.R;
import com.squareup.picasso.Picasso;

public class ImageDialog extends Dialog implements View.OnClickListener {
    private String imageUrl;

    public ImageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public Dialog setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image);
        // Widens the window to the full screen width, while its height wraps the image.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView imageView = findViewById(R.id.dialog_image_iv);
        Picasso.get().load(imageUrl).into(imageView);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
