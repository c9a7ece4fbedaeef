/*
 * Shows orders in a four-page ViewPager. The tab titles sit in a MagicIndicator above it, and a
 * RadioGroup sets the order type. When a radio button is checked or a year-month is picked, the
 * same pagerAdapter is attached again. Every page is then rebuilt as an OrderListPage from the
 * current dateMode, selectedDate and orderType fields, and it loads its own data. The pager's
 * listener forwards scroll events to the indicator and records currentPage, which both rebuild
 * paths use to return to the tab the user was on. initData registers the radio listener before
 * checking the first button, so that check is what first builds the pages.
 */
package com.brabenia.ssk.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brabenia.ssk.R;
import com.brabenia.ssk.pager.order.OrderListPage;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.view.YearMonthPicker;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

public class OrdersActivity extends BaseActivity {

    private ImageView calendarSelectIcon, finishIcon;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private RadioGroup tabRadioGroup;
    /**
     * Passed to every OrderListPage. It is 1 until a month is picked, set to 0 by the picker, and
     * set back to 1 by any radio change, while selectedDate keeps its last value.
     */
    private int dateMode = 1; //选择日期后置为0
    private String selectedDate = "";
    private CommonNavigatorAdapter navigatorAdapter;
    private List<String> tabTitles = new ArrayList<>();
    private int orderType;
    /**
     * Starts at -1, is overwritten by getTitleView and onPageScrolled, and is set to 0 in initData
     * before the first build.
     */
    private int currentPage = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_orders;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The order of this list fixes page positions 0 to 3, and both adapters take their count
        // from its size, so adding a title adds a page.
        tabTitles.add("全部"); //默认为全部
        tabTitles.add("已付款");
        tabTitles.add("已结算");
        tabTitles.add("已失效");

        calendarSelectIcon = findViewById(R.id.activity_orders_calendar_select);
        finishIcon = findViewById(R.id.activity_orders_finish);
        magicIndicator = findViewById(R.id.activity_orders_magic_indicator);
        viewPager = findViewById(R.id.activity_orders_vp);
        tabRadioGroup = findViewById(R.id.activity_orders_rg);

        viewPager.addOnPageChangeListener(pageChangeListener);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
                clipPagerTitleView.setText(tabTitles.get(index));
                clipPagerTitleView.setTextColor(Color.parseColor("#333333"));
                clipPagerTitleView.setClipColor(Color.parseColor("#FF3B1B"));
                clipPagerTitleView.setTextSize(getResources().getDimension(R.dimen.dimen_19_dip));
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                Logger.log("在这个赋值了" + index);
                // Each call overwrites currentPage with the index just built, so after the titles
                // are created it holds whichever index was built last until initData or a scroll
                // replaces it.
                currentPage = index;
                return clipPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#FF0000"));
                return indicator;
            }
        };

        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

    }

    /**
     * Without these forwards the indicator line would not follow swipes, because the indicator is
     * not bound to the pager in any other way.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            // ViewPager reports the leftmost visible page here, so while dragging from page 1
            // toward 2 currentPage stays 1 until the offset reaches the next page.
            currentPage = position;

        }

        @Override
        public void onPageSelected(int position) {
            magicIndicator.onPageSelected(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            magicIndicator.onPageScrollStateChanged(state);

        }
    };

    @Override
    protected void initData() {
        // Must precede the radio check below, because the listener reads currentPage to choose
        // which page to show after rebuilding.
        currentPage = 0;

        // Registering first means setChecked on the first child fires onCheckedChanged and
        // performs the initial page build, but only if that button was not already checked.
        tabRadioGroup.setOnCheckedChangeListener(tabCheckListener);
        RadioButton radioButton = (RadioButton) tabRadioGroup.getChildAt(0);
        radioButton.setChecked(true);
    }

    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Uses the checked button's position among the group's children; index 0 gives
            // orderType 1 and every other index gives 2, so with three buttons the second and
            // third load the same type.
            int index = group.indexOfChild(group.findViewById(checkedId));
            dateMode = 1;
            if (index == 0) {
                orderType = 1;
            } else {
                orderType = 2;
            }
            // Setting the adapter again makes the pager drop every page and call instantiateItem
            // afresh with the new filter fields; setCurrentItem then restores the tab, and the
            // indicator is told directly in case no page-change callback follows.
            viewPager.setAdapter(pagerAdapter);
            Logger.log("page_index:" + currentPage);
            viewPager.setCurrentItem(currentPage);
            magicIndicator.onPageSelected(currentPage);
            //setCurrentItem(int item) 平滑过度到宿主某个页面,只是将选中项改为相应的pager。
//            setAdapter 改变Adapter,重新加载pager对象
            // setCurrentItem 只是将选中的item改为对应的值,其余不变

        }
    };

    /**
     * One adapter serves both rebuild paths; it reads dateMode, selectedDate and orderType when
     * each page is instantiated, so those fields must be set before setAdapter is called.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        // Holds only the most recently instantiated page; each instantiateItem overwrites it.
        View pageView;

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager that every existing page is stale whenever it checks,
            // so pages are recreated rather than reused.
            return POSITION_NONE;//返回PagerAdapter.POSITION_NONE,代表因Adapter的Item刷新而更新
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // The page index passed in is this pager position, so page 2 gets the third tab
            // title's filter; loadData starts before the view is attached to the container.
            OrderListPage listPage = new OrderListPage(context, dateMode, selectedDate, orderType, position, 1);
            pageView = listPage.getView();
            listPage.loadData();
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the root view returned by instantiateItem, which isViewFromObject also
            // uses as the key.
            container.removeView((View) object);    //删除页卡
        }
    };

    @Override
    protected void initListener() {

        calendarSelectIcon.setOnClickListener(this);
        finishIcon.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_orders_finish:
                finish();
                break;
            case R.id.activity_orders_calendar_select:
                YearMonthPicker yearMonthPicker = new YearMonthPicker(OrdersActivity.this);
                yearMonthPicker.setSelectedItem(1);

                yearMonthPicker.setGravity(Gravity.BOTTOM);
                yearMonthPicker.setOnItemPickedListener(new YearMonthPicker.OnItemPickedListener() {
                    @Override
                    public void onItemPicked(int year, String month) {
                        // Drops the last character of the month text, so month must have at least
                        // one character, because substring(0, -1) throws on an empty string.
                        Logger.log(year + "   " + month.substring(0, month.length() - 1));
                        dateMode = 0;
                        selectedDate = year + "-" + month.substring(0, month.length() - 1);

                        // Same rebuild as the radio path, but with dateMode 0 and the new
                        // selectedDate; currentPage keeps the user on the tab they were viewing.
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(currentPage);
                        magicIndicator.onPageSelected(currentPage);

                    }
                });
                yearMonthPicker.show();
                break;

        }
    }

}
