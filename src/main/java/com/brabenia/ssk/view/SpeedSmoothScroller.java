package com.brabenia.ssk.view;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public class SpeedSmoothScroller extends LinearSmoothScroller {

    private final ScrollSpeedLinearLayoutManger layoutManager;

    public SpeedSmoothScroller(ScrollSpeedLinearLayoutManger layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return layoutManager.speedFactor / displayMetrics.density;
    }
}
