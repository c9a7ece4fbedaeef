package com.brabenia.ssk.highlight;

import android.content.Context;
import android.graphics.RectF;
import android.util.TypedValue;

import zhy.com.highlight.b.a_2;
import zhy.com.highlight.b_2;

public class HighlightOptions extends a_2 {
    private Context context;
    public HighlightOptions(Context context) {
        this.context = context;
    }
    @Override
    public void a(float x, float y, RectF rect, b_2.c options) {
        options.b = 1;
        options.a = dpToPx(context,40);
    }
    public int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
