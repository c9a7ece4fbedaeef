/*
 * Forwards every ViewPager scroll, selection and scroll-state event unchanged to MessageActivity's
 * magicIndicator, so the tab strip follows swipes as well as taps.
 */
package com.brabenia.ssk.activity;

import android.support.v4.view.ViewPager;

public class MessagePageChangeListener implements ViewPager.OnPageChangeListener {

    private final MessageActivity activity;

    public MessagePageChangeListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offsets arrive continuously while dragging, which lets the indicator slide between
        // titles.
        activity.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        activity.magicIndicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.magicIndicator.onPageScrollStateChanged(state);
    }
}
