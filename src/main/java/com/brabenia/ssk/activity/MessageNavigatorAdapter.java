/*
 * Builds the MagicIndicator tab strip for MessageActivity: one ClipPagerTitleView per entry in
 * tabTitles and one line indicator. Tapping a title moves the activity's viewPager to that index.
 * MessagePageChangeListener feeds page movement back to the indicator, so the strip and the pager
 * stay in step.
 */
package com.brabenia.ssk.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.brabenia.ssk.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class MessageNavigatorAdapter extends CommonNavigatorAdapter {

    private final MessageActivity activity;

    public MessageNavigatorAdapter(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.tabTitles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        titleView.setText(activity.tabTitles.get(index));
        titleView.setTextColor(Color.parseColor("#333333"));
        // The clip color is drawn over the part of the title the indicator passes, so the text
        // shifts from grey to red during a swipe.
        titleView.setClipColor(Color.parseColor("#FF3B1B"));
        // getDimension returns a pixel value already scaled for the screen density.
        titleView.setTextSize(activity.getResources().getDimension(R.dimen.dimen_19_dip));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.viewPager.setCurrentItem(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Wrap-content mode makes the line as wide as the title text.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(Color.parseColor("#FF0000"));
        return indicator;
    }
}
