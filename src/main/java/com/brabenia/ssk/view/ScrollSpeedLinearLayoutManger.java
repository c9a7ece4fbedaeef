/*
 * A linear layout manager whose smoothScrollToPosition runs a SpeedSmoothScroller built from this
 * manager. It keeps a speedFactor that the two setters rescale by screen density.
 */
package com.brabenia.ssk.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;

public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {
    /**
     * The default of 0.03 is not scaled by density; either setter replaces it.
     */
    float speedFactor = 0.03f;
    private Context context;
    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {

        // The scroller is given this manager and the target position, and starting it replaces any
        // smooth scroll in progress.
        LinearSmoothScroller scroller = new SpeedSmoothScroller(this, recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    public void setFastScroll() {
        // At a density of 2.0 this gives 6.0, and setSlowScroll gives 0.06.
        this.speedFactor = context.getResources().getDisplayMetrics().density * 3;
    }

    public void setSlowScroll() {
        this.speedFactor = context.getResources().getDisplayMetrics().density * 0.03f;
    }
}
