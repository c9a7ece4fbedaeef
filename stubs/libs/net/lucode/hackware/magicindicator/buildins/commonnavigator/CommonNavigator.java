/*
 * Stand-in for MagicIndicator's CommonNavigator: a row of the adapter's title views with the adapter's
 * indicator drawn over it. In adjust mode the titles share the width equally; otherwise each title takes
 * its own width and the row scrolls sideways to keep the current title in view.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<RectF> titleBounds = new ArrayList<>();
    private final List<RectF> contentBounds = new ArrayList<>();
    private int selectedIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private final OnLayoutChangeListener titleLayoutListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            measurePositions();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Unlike MagicIndicator, where setAdjustMode only stores the flag for the next build, this
     * stub rebuilds the titles at once if an adapter is already set.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        if (adapter != null) {
            build();
        }
    }

    /**
     * This stub registers no data-set observer, so titles are rebuilt only by setAdapter with a
     * different adapter or by setAdjustMode; MagicIndicator's CommonNavigator also rebuilds when
     * the adapter calls notifyDataSetChanged.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        this.adapter = adapter;
        build();
    }

    private void build() {
        removeAllViews();
        scrollView = null;
        titleContainer = null;
        indicator = null;
        titleBounds.clear();
        contentBounds.clear();
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new FrameLayout.LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(context, i);
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            content.addView((View) indicator, new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer.addOnLayoutChangeListener(titleLayoutListener);
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        markSelected();
        if (indicator != null) {
            indicator.onPageSelected(selectedIndex);
        }
    }

    private void measurePositions() {
        titleBounds.clear();
        contentBounds.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            RectF bounds = new RectF(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
            titleBounds.add(bounds);
            if (title instanceof ClipPagerTitleView) {
                float textWidth = ((ClipPagerTitleView) title).getContentWidth();
                float left = bounds.left + (bounds.width() - textWidth) / 2f;
                contentBounds.add(new RectF(left, bounds.top, left + textWidth, bounds.bottom));
            } else {
                contentBounds.add(new RectF(bounds));
            }
        }
        if (indicator != null) {
            indicator.onPositionsChanged(titleBounds, contentBounds);
        }
        if (scrollView != null && selectedIndex < titleBounds.size()) {
            scrollView.scrollTo(scrollTargetFor(selectedIndex, 0f), 0);
        }
    }

    /**
     * Titles here only hear onSelected and onDeselected; MagicIndicator also feeds them onEnter
     * and onLeave with the scroll fraction while the pager moves, which drives effects such as the
     * clip title's colour sweep.
     */
    private void markSelected() {
        if (titleContainer == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == selectedIndex) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    /** 让 position + offset 处（插值）的标题居中的滚动 x */
    private int scrollTargetFor(int position, float offset) {
        RectF current = titleBounds.get(position);
        RectF next = titleBounds.get(Math.min(position + 1, titleBounds.size() - 1));
        float center = current.centerX() + (next.centerX() - current.centerX()) * offset;
        return (int) (center - scrollView.getWidth() / 2f);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (scrollView != null && position >= 0 && position < titleBounds.size()) {
            scrollView.scrollTo(scrollTargetFor(position, positionOffset), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        markSelected();
        // 翻页途中由滚动事件把指示器带过去
        if (indicator != null && scrollState == ViewPager.SCROLL_STATE_IDLE) {
            indicator.onPageSelected(position);
        }
        if (scrollView != null && position >= 0 && position < titleBounds.size()) {
            scrollView.smoothScrollTo(scrollTargetFor(position, 0f), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }
}
