/*
 * Shows a goods list split into four sort tabs, where the intent's status picks which pager builds
 * each page and which extra id it receives. BaseActivity.onCreate calls getLayoutId before
 * initView and initData, so the extras read there are ready for them. A MagicIndicator tab strip
 * and the ViewPager stay in step both ways: title clicks go through selectTab to the pager, and
 * page-change callbacks drive the indicator, selectedIndex and the sort icons. Tapping the price
 * tab again flips priceSortReversed and rebuilds the pages.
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

import com.brabenia.ssk.R;
import com.brabenia.ssk.pager.goods.AreaGoodsPager;
import com.brabenia.ssk.pager.goods.CategoryGoodsPager;
import com.brabenia.ssk.pager.goods.SortedGoodsPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的分类 (status 0)、专区 (1)、轮播图 (2) 与今日上新 (3) 商品
 */
public class AreaGoodsActivity extends BaseActivity {
    ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private TextView titleView;
    private ImageView finishView;
    private ImageView sortTopView;
    private ImageView sortBottomView;
    private List<String> titles = new ArrayList<>();

    String title;
    private int status;
    private String cateId;
    private String type;
    private String bannerId;

    /**
     * Index of the page last reported by onPageSelected; it starts at 0, matching the ViewPager's
     * first page.
     */
    private int selectedIndex;
    /**
     * Only affects page 3: when true that page is built with sort value 4 instead of 3.
     */
    private boolean priceSortReversed;

    @Override
    protected int getLayoutId() {
        // Extras are read here rather than in initView because BaseActivity calls getLayoutId
        // first, and initData and createPage need these fields.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // A missing status defaults to 0, which sends createPage to AreaGoodsPager with cateId.
        status = intent.getIntExtra("status", 0);
        cateId = intent.getStringExtra("cate_id");
        type = intent.getStringExtra("type");
        bannerId = intent.getStringExtra("banner_id");
        return R.layout.activity_area_goods;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // List order is the tab index and also the default sort value; index 3 is the price tab
        // whose direction can flip.
        titles.add("综合");
        titles.add("销量");
        titles.add("超优惠");
        titles.add("券后价");
        titleView = findViewById(R.id.activity_area_goods_title);
        finishView = findViewById(R.id.activity_area_goods_finish);
        magicIndicator = findViewById(R.id.activity_area_goods_indicator);
        viewPager = findViewById(R.id.activity_area_goods_vp);
        sortTopView = findViewById(R.id.activity_area_goods_sort_top);
        sortBottomView = findViewById(R.id.activity_area_goods_sort_bottom);
    }

    @Override
    protected void initData() {
        titleView.setText(title);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(titles.get(position));
                titleView.setTextColor(Color.parseColor("#333333"));
                // The clip colour is painted over the title as the indicator passes across it, so
                // the selected tab reads in red.
                titleView.setClipColor(Color.parseColor("#FF3B1B"));
                titleView.setTextSize(getResources().getDimension(R.dimen.dimen_19_dip));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectTab(position);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(Color.parseColor("#FF0000"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    /**
     * 点击标签: 再次点击 券后价 切换升降序
     */
    private void selectTab(int position) {
        // A click on the tab already shown does nothing except on index 3; a click on another tab
        // only moves the pager, and onPageSelected then updates selectedIndex and the icons.
        if (selectedIndex == position) {
            if (position == 3) {
                priceSortReversed = !priceSortReversed;
                showSortIcons();
                // Because getItemPosition answers POSITION_NONE, this makes the ViewPager drop and
                // re-instantiate its live pages, so page 3 is rebuilt with the new sort.
                pagerAdapter.notifyDataSetChanged();
            }
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * Any tab but 3 shows both arrows black; on tab 3 one red arrow marks the direction, top for
     * the default sort 3 and bottom for the reversed sort 4.
     */
    private void showSortIcons() {
        if (selectedIndex != 3) {
            sortTopView.setImageResource(R.drawable.ic_sort_top_black);
            sortBottomView.setImageResource(R.drawable.ic_sort_bottom_black);
        } else if (priceSortReversed) {
            sortTopView.setImageResource(R.drawable.ic_sort_top_black);
            sortBottomView.setImageResource(R.drawable.ic_sort_bottom_red);
        } else {
            sortTopView.setImageResource(R.drawable.ic_sort_top_red);
            sortBottomView.setImageResource(R.drawable.ic_sort_bottom_black);
        }
    }

    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page is what lets notifyDataSetChanged replace
            // existing pages instead of keeping them.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Example: position 3 with priceSortReversed true gives sort 4; positions 0 to 2
            // always pass their own index.
            int sort = priceSortReversed && position == 3 ? 4 : position;
            // With no logged-in user the pager gets user id "0".
            View layout = createPage(currentUser == null ? "0" : "" + currentUser.getUser_id(), sort, position);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    View createPage(String userId, int sort, int position) {
        View layout;
        // Status 2 and 3 pass the tab position along with sort; any other status goes to
        // AreaGoodsPager, which gets cateId for status 0 and type otherwise, for example for
        // status 1.
        if (status == 2) {
            CategoryGoodsPager pager = new CategoryGoodsPager(context, userId, bannerId, sort, position);
            layout = pager.createView();
            pager.initView();
        } else if (status == 3) {
            SortedGoodsPager pager = new SortedGoodsPager(context, userId, sort, position);
            layout = pager.createView();
            pager.initView();
        } else {
            AreaGoodsPager pager = new AreaGoodsPager(context, userId, status, status == 0 ? cateId : type, sort);
            layout = pager.createView();
            pager.initView();
        }
        return layout;
    }

    /**
     * All three scroll callbacks are forwarded so the indicator's line and title colours follow
     * swipes as well as clicks.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            magicIndicator.onPageSelected(position);
            // Recorded before redrawing the icons, since showSortIcons reads selectedIndex.
            selectedIndex = position;
            showSortIcons();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            magicIndicator.onPageScrollStateChanged(state);
        }
    };

    @Override
    protected void initListener() {
        // Only the back arrow goes through onClick; tab clicks are handled inside the navigator
        // adapter.
        finishView.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_area_goods_finish) {
            finish();
        }
    }
}
