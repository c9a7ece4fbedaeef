/*
 * Shows a fans list split into three pages, each filterable by a member level chosen from a popup.
 * The ViewPager and MagicIndicator are linked by hand: the pager's page-change listener forwards
 * every callback to the indicator, and tapping a title moves the pager. Two shared fields drive
 * the pages: level is passed into each FansPager when its page is built, and pageIndex records the
 * page to return to. Choosing a level in the popup updates level, re-sets the same adapter so
 * every page is built again with the new level, then restores pageIndex.
 */
package com.brabenia.ssk.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.pager.FansPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class FansActivity extends BaseActivity {
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private CommonNavigatorAdapter navigatorAdapter;
    private ImageView finishView;
    private List<String> tabTitles = new ArrayList<>();
    private LinearLayout levelLayout;
    private TextView levelText;
    /**
     * Level filter passed to each new FansPager: 0, 1 or 2, matching the popup rows handled in
     * showLevelPopup.
     */
    private int level = 0;
    /**
     * Page to restore after a level change. It is overwritten both when a tab title is built and
     * on every scroll callback, so after a swipe settles it holds the visible page.
     */
    private int pageIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabTitles.add("全部");
        tabTitles.add("直属粉丝");
        tabTitles.add("推荐粉丝");

        magicIndicator = findViewById(R.id.activity_fans_magic_indicator);
        finishView = findViewById(R.id.activity_fans_finish);
        viewPager = findViewById(R.id.activity_fans_vp);
        levelText = findViewById(R.id.activity_fans_tv_level);
        levelLayout = findViewById(R.id.activity_fans_ll_level);
        // The page-change listener below is what keeps the indicator in step with swipes, since
        // the indicator is not bound to the pager directly.
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the fixed number of titles evenly across the indicator's width
        // instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(tabTitles.get(position));
                titleView.setTextColor(Color.parseColor("#333333"));
                // The clip colour fills the part of the title covered by the selection as it
                // slides, so the text changes colour gradually during a swipe.
                titleView.setClipColor(Color.parseColor("#FF3B1B"));
                titleView.setTextSize(getResources().getDimension(R.dimen.dimen_19_dip));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(position);
                    }
                });
                // Each title built overwrites pageIndex with its own position, so right after
                // setup it holds whichever title the navigator built last.
                pageIndex = position;
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Wrap-content mode sizes the underline to the title text rather than to the full
                // tab cell.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#FF0000"));
                return indicator;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    @Override
    protected void initData() {

    }

    PagerAdapter pagerAdapter = new PagerAdapter() {
        // Holds the most recently instantiated page. ViewPager also builds neighbouring pages
        // ahead of time, so this is not necessarily the visible one.
        View mCurrentView;

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == o;
        }


        // Pages are rebuilt whenever the adapter is set again after a level change
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The level is read when the page is created, so changing the field alone has no
            // effect on pages already shown.
            FansPager fansPager = new FansPager(context, position, level);
            mCurrentView = fansPager.createView();
            fansPager.initView();
            container.addView(mCurrentView);
            return mCurrentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Logger.log("position:   " + position + "positionOffset   " + positionOffset + "positionOffsetPixels   " + positionOffsetPixels);
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // While dragging, position is the page on the left of the visible offset; once
            // scrolling stops the offset is 0 and position is the settled page.
            pageIndex = position;
        }

        @Override
        public void onPageSelected(int position) {
            Logger.log("position:   " + position);
            magicIndicator.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Logger.log("state:   " + state);
            magicIndicator.onPageScrollStateChanged(state);
        }
    };

    @Override
    protected void initListener() {
        levelLayout.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the two views registered in initListener route here. Clicks from any other id fall
        // through the switch and do nothing.
        switch (v.getId()) {
            case R.id.activity_fans_finish:
                finish();
                break;
            case R.id.activity_fans_ll_level:
                showLevelPopup();
                break;
        }
    }

    private void showLevelPopup() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_level, null);
        // Popup size is fixed in dp and converted for the screen density. At density 3 this gives
        // 240 by 261 pixels.
        final PopupWindow popupWindow = new PopupWindow(dialogView, dpToPx(80), dpToPx(87));
        TextView allView = dialogView.findViewById(R.id.dialog_level_all);
        TextView shopperView = dialogView.findViewById(R.id.dialog_level_shopper);
        TextView vipView = dialogView.findViewById(R.id.dialog_level_vip);
        // Highlights the currently chosen row in the accent colour. Any level other than 0 or 1
        // highlights the shopper row.
        if (level == 0) {
            vipView.setTextColor(Color.parseColor("#000000"));
            allView.setTextColor(Color.parseColor("#ff3b1b"));
            shopperView.setTextColor(Color.parseColor("#000000"));
        } else if (level == 1) {
            vipView.setTextColor(Color.parseColor("#ff3b1b"));
            allView.setTextColor(Color.parseColor("#000000"));
            shopperView.setTextColor(Color.parseColor("#000000"));
        } else {
            vipView.setTextColor(Color.parseColor("#000000"));
            allView.setTextColor(Color.parseColor("#000000"));
            shopperView.setTextColor(Color.parseColor("#ff3b1b"));
        }
        allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                level = 0;
                // Setting the adapter again rebuilds all pages with the new level. This also
                // resets the pager's position, so the saved pageIndex is restored next.
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(pageIndex);
                // The indicator is told directly so it shows the restored page even when moving
                // the pager to that page fires no selection callback.
                magicIndicator.onPageSelected(pageIndex);
                levelText.setText("全部");
            }
        });
        shopperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                level = 2;
                Logger.log("level:" + level + "   page_index" + pageIndex);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(pageIndex);
                magicIndicator.onPageSelected(pageIndex);
                levelText.setText("店主");
            }
        });
        vipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                level = 1;
                viewPager.setAdapter(pagerAdapter);
                viewPager.setCurrentItem(pageIndex);
                magicIndicator.onPageSelected(pageIndex);
                levelText.setText("超级会员");
            }
        });
        // Dims the activity window while the popup is open. The dismiss listener below restores
        // full opacity.
        setWindowAlpha(0.5f);
        popupWindow.setFocusable(true);
        // Together with focusability, this lets a touch outside the popup dismiss it, which also
        // triggers the alpha reset.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        // Shifts the popup 43 dp to the left of the level control and 15 raw pixels below it.
        popupWindow.showAsDropDown(levelLayout, -dpToPx(43), 15);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
    }

    private int dpToPx(float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 43 dp at
        // density 2 gives 86.5, which becomes 86.
        return (int) (metrics.density * dp + 0.5f);
    }

    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha applies to the whole activity window, so 0.5 fades everything behind the popup and
        // 1 restores it.
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
}
