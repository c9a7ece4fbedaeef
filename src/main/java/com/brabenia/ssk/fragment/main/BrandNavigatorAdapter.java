/*
 * Supplies the MagicIndicator tab titles and underline for the brand category row of
 * TmallFragment, one title per category. A tapped title calls select, which moves the fragment's
 * indicator to that index and asks the fragment to refill the matching recycler with that
 * category's subcategories. The category list is the one the fragment passed in, and subclasses
 * override select to drive a different row.
 */
package com.brabenia.ssk.fragment.main;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.SuperBean;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class BrandNavigatorAdapter extends CommonNavigatorAdapter {

    /**
     * Package-private so the subclass can reach the fragment's other indicator and recycler.
     */
    final TmallFragment fragment;
    private final List<SuperBean.DataBean.subBean> categories;

    public BrandNavigatorAdapter(TmallFragment fragment, List<SuperBean.DataBean.subBean> categories) {
        this.fragment = fragment;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ClipPagerTitleView titleView = new ClipPagerTitleView(context);
        titleView.setText(categories.get(index).getTitle());
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setClipColor(Color.parseColor("#FF3B1B"));
        titleView.setTextSize(fragment.context.getResources().getDimension(R.dimen.dimen_19_dip));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        return titleView;
    }

    void select(int index) {
        // onPageSelected followed by onPageScrolled with zero offset moves the indicator straight
        // to the index, since no ViewPager feeds it scroll events.
        fragment.brandIndicator.onPageSelected(index);
        fragment.brandIndicator.onPageScrolled(index, 0, 0);
        fragment.setupSubCategory(fragment.brandRecycler, 2, index);
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(Color.parseColor("#FF0000"));
        return indicator;
    }
}
