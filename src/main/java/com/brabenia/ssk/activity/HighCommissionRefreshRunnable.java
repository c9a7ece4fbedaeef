package com.brabenia.ssk.activity;

/**
 * 把商品列表的样子模糊后铺在等级提示框的后面。
 */
public class HighCommissionRefreshRunnable implements Runnable {

    /**
     * Holds a strong reference to the activity until this runnable is released.
     */
    private final HighCommissionActivity activity;

    public HighCommissionRefreshRunnable(HighCommissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.blurContentBackground();
    }
}
