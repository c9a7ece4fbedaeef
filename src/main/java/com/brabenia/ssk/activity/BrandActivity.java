/*
 * Shows one brand's goods under four sort tabs. getLayoutId stores the brand id, title and image
 * URL from the launching Intent, and initData, which reads them, fills the header, sets up the
 * ViewPager with one BrandGoodsPager page per entry in titles, and builds the MagicIndicator tab
 * bar over it. Tab taps and swipes both update selectedIndex and the two sort arrow icons. A
 * repeated tap on the fourth tab flips priceSortReversed and reloads the pages, so that tab asks
 * for sort 4 instead of 3. Login and logout strings arriving on the event bus rebuild everything
 * through initData.
 */
package com.brabenia.ssk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;
import com.brabenia.ssk.R;
import com.brabenia.ssk.common.BusProvider;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.pager.goods.BrandGoodsPager;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

/**
 * 品牌详情数据
 */
public class BrandActivity extends BaseActivity {
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private CommonNavigatorAdapter navigatorAdapter;
    /**
     * 顶部标签栏
     */
    private List<String> titles = new ArrayList<>();

    private ImageView sortTopView;
    private ImageView sortBottomView;
    private TextView titleView;
    private ImageView brandImage;
    private ImageView finishView;

    private int brandId;
    private String title;
    private String imgUrl;

    /**
     * -1 matches no tab, so the first tap on any tab, even the first one, takes the switching
     * branch rather than the repeat branch; onPageSelected keeps it in step after swipes.
     */
    private int selectedIndex = -1;
    /**
     * 券后价 是否切换为反向排序
     */
    private boolean priceSortReversed;
    /**
     * Kept so onDestroy can unregister the same instance that initView registered.
     */
    private BusProvider busRegistry;


    /**
     * Besides naming the layout, this reads the extras that initData shows: brand_id falls back to
     * 0, and title or img is null when missing.
     */
    @Override
    protected int getLayoutId() {
        Intent intent = getIntent();
        brandId = intent.getIntExtra("brand_id", 0);
        title = intent.getStringExtra("title");
        imgUrl = intent.getStringExtra("img");
        return R.layout.activity_brand;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        busRegistry = BusProvider.getInstance();
        busRegistry.register(this);
        // The order here fixes each tab's sort code: positions 0 to 3 go straight to
        // BrandGoodsPager, and position 3, the price tab, is tested by number in the click
        // handler, instantiateItem and onPageSelected.
        titles.add("综合");
        titles.add("销量");
        titles.add("超优惠");
        titles.add("券后价");

        magicIndicator = findViewById(R.id.main_magic_indicator);
        viewPager = findViewById(R.id.fragment_main_vp);
        titleView = findViewById(R.id.activity_brand_title);
        sortTopView = findViewById(R.id.activity_brand_sort_top);
        brandImage = findViewById(R.id.activity_brand_iv);

        finishView = findViewById(R.id.activity_brand_finish);
        sortBottomView = findViewById(R.id.activity_brand_sort_bottom);
    }

    /**
     * 取消事件总线注册
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        busRegistry.unregister(this);
    }

    /**
     * Receives every String posted on the Otto bus; only "removeLogin" and "login" do anything,
     * and any other string is ignored. Both rerun initData, so the pages are rebuilt with whatever
     * user currentUser holds at that moment.
     */
    @Subscribe
    public void setContent(String event) {
        if (event.equals("removeLogin")) {
            initData();
        } else if (event.equals("login")) {
            Logger.log("brandactivity " + event);

            // Runs before initData because instantiateItem reads currentUser when the new pages
            // are built.
            loadUserInfo();

            initData();

        }
    }

    @Override
    protected void initData() {
        titleView.setText(title);
        Picasso.get()
                .load(imgUrl)
                .into(brandImage);
        viewPager.setAdapter(pagerAdapter);

        /**
         * ViewPager页面滑动进度回调
         */
        viewPager.addOnPageChangeListener(pageChangeListener);

        /**
         *顶部滑动条
         */
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the four titles across the indicator's width instead of using a
        // scrolling strip.
        commonNavigator.setAdjustMode(true);

        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(titles.get(position));
                titleView.setTextColor(Color.parseColor("#333333"));
                titleView.setClipColor(Color.parseColor("#FF3B1B"));
                titleView.setTextSize(getResources().getDimension(R.dimen.dimen_19_dip));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.log("点了券后价");
                        //重复点击当前标签
                        if (selectedIndex == position) {
                            // A repeat tap only matters on the price tab; repeats on tabs 0 to 2
                            // match neither branch and do nothing. Example: on tab 3 with
                            // priceSortReversed false, a tap sets it true, turns the bottom arrow
                            // red and calls notifyDataSetChanged, so page 3 is rebuilt with sort
                            // 4. The next tap reverses all of that back to sort 3.
                            if (selectedIndex == 3 && !priceSortReversed) {
                                selectedIndex = position;
                                priceSortReversed = true;
                                titles.set(3, "券后价");
                                Logger.log("stattus notifyDataSetChanged");

                                sortTopView.setImageResource(R.drawable.ic_sort_top_black);
                                sortBottomView.setImageResource(R.drawable.ic_sort_bottom_red);
                                // This is what reloads the goods: getItemPosition returns
                                // POSITION_NONE, so the ViewPager drops its pages and calls
                                // instantiateItem again.
                                pagerAdapter.notifyDataSetChanged();
                            } else if (selectedIndex == 3 && priceSortReversed) {
                                selectedIndex = position;
                                priceSortReversed = false;
                                titles.set(3, "券后价");
                                Logger.log("stattus notifyDataSetChanged");

                                sortTopView.setImageResource(R.drawable.ic_sort_top_red);
                                sortBottomView.setImageResource(R.drawable.ic_sort_bottom_black);

                                pagerAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Switching tabs keeps the current price direction: the price tab
                            // shows whichever arrow matches priceSortReversed, and any other tab
                            // shows both arrows black.
                            if (position == 3) {
                                if (priceSortReversed) {
                                    sortTopView.setImageResource(R.drawable.ic_sort_top_black);
                                    sortBottomView.setImageResource(R.drawable.ic_sort_bottom_red);
                                } else {
                                    sortTopView.setImageResource(R.drawable.ic_sort_top_red);
                                    sortBottomView.setImageResource(R.drawable.ic_sort_bottom_black);
                                }
                            } else {
                                sortTopView.setImageResource(R.drawable.ic_sort_top_black);
                                sortBottomView.setImageResource(R.drawable.ic_sort_bottom_black);
                            }
                            Logger.log("stattus setCurrentItem");

                            selectedIndex = position;
                            // setCurrentItem also fires onPageSelected, which sets the same index
                            // and icons again.
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline under the selected title is as wide as the title text and follows
                // the pager through pageChangeListener.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#FF0000"));

                return indicator;
            }
        };


        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Built as a field initializer, so it exists before initData attaches it; it keeps no page
     * list and builds pages on demand.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces a rebuild of all live pages on each
            // notifyDataSetChanged, which is how a direction change reaches the price page.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int sort;
            // The sort code equals the position, except that the price tab sends 4 when reversed.
            // For example, position 3 with priceSortReversed true gives sort 4, and position 1
            // gives sort 1.
            if (priceSortReversed && position == 3) {
                sort = 4;
            } else {
                sort = position;
            }
            // With no logged-in user the id is sent as "0"; both ids are passed as strings.
            BrandGoodsPager brandGoodsPager = new BrandGoodsPager(context, currentUser == null ? "0" : "" + currentUser.getUser_id(), "" + brandId, sort, 1);
            View layout = brandGoodsPager.createView();
            brandGoodsPager.initView();
            container.addView(layout);
            // The same layout that was added to the container is returned as the page key that
            // isViewFromObject and destroyItem receive.
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };


    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The tab bar is not bound to the ViewPager, so it learns of swipes only through these
            // forwarded calls.
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            magicIndicator.onPageSelected(position);
            // 滑动翻页也要记下当前标签和排序图标
            selectedIndex = position;
            // Same icon rule as a tab tap: on page 3 the top arrow is red for normal order and the
            // bottom arrow is red when reversed; on other pages both are black.
            sortTopView.setImageResource(position == 3 && !priceSortReversed ? R.drawable.ic_sort_top_red : R.drawable.ic_sort_top_black);
            sortBottomView.setImageResource(position == 3 && priceSortReversed ? R.drawable.ic_sort_bottom_red : R.drawable.ic_sort_bottom_black);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            magicIndicator.onPageScrollStateChanged(state);
        }
    };


    @Override
    protected void initListener() {
        // The back button is the only view routed to onClick on this screen.
        finishView.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_brand_finish:
                finish();
                break;
            default:
        }

    }
}
