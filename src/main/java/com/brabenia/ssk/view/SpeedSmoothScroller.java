/*
 * Times a RecyclerView smooth scroll from the distance alone: the pixel distance is turned into dp
 * by dividing by screen density, then multiplied by the layout manager's speedFactor, so each dp
 * costs speedFactor milliseconds.
 */
package com.brabenia.ssk.view;

import android.content.Context;
import android.support.v7.widget.LinearSmoothScroller;

/** 父类的构造方法就要算速度，那时 layoutManager 还没赋值，所以按 speedFactor 在 calculateTimeForScrolling 里算 */
public class SpeedSmoothScroller extends LinearSmoothScroller {

    private final ScrollSpeedLinearLayoutManger layoutManager;
    private final float density;

    public SpeedSmoothScroller(ScrollSpeedLinearLayoutManger layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
        density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected int calculateTimeForScrolling(int dx) {
        // Example: dx = -300 px, speedFactor 0.5 and density 2 give ceil(300 × 0.5 / 2) = 75 ms;
        // the sign of dx does not matter.
        return (int) Math.ceil(Math.abs(dx) * layoutManager.speedFactor / density);
    }
}
