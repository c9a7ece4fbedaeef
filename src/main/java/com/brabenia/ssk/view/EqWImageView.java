/*
 * An image view that is always measured as a square sized by its width constraint.
 */
package com.brabenia.ssk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EqWImageView extends ImageView {
    public EqWImageView(Context context) {
        super(context);
    }

    public EqWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqWImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    // Square view: height follows the width spec
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both specs are the width spec, so an EXACTLY 300 px width yields a 300 x 300 view
        // whatever height the layout asked for.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
