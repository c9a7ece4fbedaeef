/*
 * Supplies a MagicIndicator CommonNavigator with one clipping title view for each string in the
 * titles list, plus a line indicator under the selected title. The navigator calls getCount, then
 * getTitleView for each position and getIndicator. A click on a title is passed by position to the
 * listener set through setListener. The click handler reads the listener field when the click
 * happens, so the listener may be set before or after the views are built.
 */
package com.brabenia.ssk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.brabenia.ssk.R;
import com.brabenia.ssk.api.Logger;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class ClipTitleAdapter extends CommonNavigatorAdapter {
    private Context context;
    private TitleClickListener listener;
    private List<String> titles;

    public ClipTitleAdapter(List<String> titles,Context context) {
        this.context = context;
        this.titles=titles;
    }

    @Override
    public int getCount() {
        // The count follows the caller's list as it stands, so changes to that list show only when
        // the navigator asks again; a null list would throw here.
        return titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        titleView.setText(titles.get(position));
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setClipColor(Color.parseColor("#FF3B1B"));
        // The size comes from the context stored in this adapter, not from the context passed in,
        // so the stored context must still be usable whenever titles are built.
        titleView.setTextSize(this.context.getResources().getDimension(R.dimen.dimen_19_dip));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("点了券后价");
                // With no listener set, a click is only logged.
                if (listener != null) {
                    listener.onTitleClick(position);
                }
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Wrap-content mode makes the line as wide as the title text rather than the whole tab.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(Color.parseColor("#FF0000"));
        return indicator;
    }

    public void setListener(TitleClickListener listener) {
        this.listener = listener;
    }

    public interface TitleClickListener {
        void onTitleClick(int index);
    }
}
