/*
 * Positions a highlight tip with fixed margins: getPosition ignores the target's coordinates and
 * rectangle and always sets a left margin of 1 and a top margin of 40dp in pixels.
 */
package com.brabenia.ssk.highlight;

import android.content.Context;
import android.graphics.RectF;
import android.util.TypedValue;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBaseCallback;

public class HighlightOptions extends OnBaseCallback {
    private Context context;
    public HighlightOptions(Context context) {
        this.context = context;
    }
    @Override
    public void getPosition(float x, float y, RectF rect, HighLight.MarginInfo options) {
        options.leftMargin = 1;
        options.topMargin = dpToPx(context,40);
    }
    public int dpToPx(Context context, int dp) {
        // applyDimension scales by screen density and the cast truncates, e.g. 40dp at density 1.5
        // gives 60px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
