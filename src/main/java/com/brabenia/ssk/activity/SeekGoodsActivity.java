package com.brabenia.ssk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.bean.PddCommonGoodsBean;
import com.brabenia.ssk.pager.goods.ActivityGoodsPager;
import com.brabenia.ssk.pdd.activity.PddGoodsActivity;
import com.brabenia.ssk.pdd.adapter.PddGoodsAdapter;
import com.brabenia.ssk.util.ApiClient;
import com.brabenia.ssk.util.BaseCallBack;
import com.brabenia.ssk.util.SearchHistory;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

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
 * 搜索结果: 淘宝商品 (可排序) 或拼多多商品 (type "P")
 */
public class SeekGoodsActivity extends BaseActivity {
    private TextView titleView;
    private ImageView finishView;
    private LinearLayout taobaoLayout;
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    private ImageView sortTopView;
    private ImageView sortBottomView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView pddRecycler;
    /**
     * 顶部标签栏
     */
    private List<String> titles = new ArrayList<>();

    private String key;
    private String type;

    private int selectedIndex;
    /**
     * 券后价 是否切换为反向排序
     */
    private boolean priceSortReversed;

    private int page = 1;
    private List<PddCommonGoodsBean.DataBean> pddGoods = new ArrayList<>();
    private PddGoodsAdapter pddAdapter;

    @Override
    protected int getLayoutId() {
        key = getIntent().getStringExtra("key");
        type = getIntent().getStringExtra("type");
        return R.layout.activity_seek_goods;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleView = findViewById(R.id.activity_seek_goods_title);
        finishView = findViewById(R.id.activity_seek_goods_finish);
        taobaoLayout = findViewById(R.id.activity_seek_goods_ll_taobao);
        magicIndicator = findViewById(R.id.activity_seek_goods_indicator);
        viewPager = findViewById(R.id.activity_seek_goods_vp);
        sortTopView = findViewById(R.id.activity_seek_goods_sort_top);
        sortBottomView = findViewById(R.id.activity_seek_goods_sort_bottom);
        refreshLayout = findViewById(R.id.activity_seek_goods_refreshLayout);
        pddRecycler = findViewById(R.id.activity_seek_goods_rv);
    }

    @Override
    protected void initData() {
        titleView.setText(key);
        //存入搜索历史, 搜索页返回时刷新历史
        SearchHistory.addHistory(key, type);
        setResult(RESULT_OK);
        if ("P".equals(type)) {
            taobaoLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            pddRecycler.setLayoutManager(new GridLayoutManager(context, 2));
            loadPddGoods();
        } else {
            taobaoLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            showTaobaoGoods();
        }
    }

    /**
     * 淘宝商品: 综合/销量/超优惠/券后价 四个排序页
     */
    private void showTaobaoGoods() {
        titles.add("综合");
        titles.add("销量");
        titles.add("超优惠");
        titles.add("券后价");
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
                indicator.setMode(1);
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
        if (selectedIndex == position) {
            if (position == 3) {
                priceSortReversed = !priceSortReversed;
                showSortIcons();
                pagerAdapter.notifyDataSetChanged();
            }
        } else {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * 券后价 的升降序箭头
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
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int sort = priceSortReversed && position == 3 ? 4 : position;
            ActivityGoodsPager pager = new ActivityGoodsPager(context,
                    currentUser == null ? "0" : "" + currentUser.getUser_id(), key, sort, position);
            View layout = pager.createView();
            pager.initView();
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            magicIndicator.onPageSelected(position);
            selectedIndex = position;
            showSortIcons();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            magicIndicator.onPageScrollStateChanged(state);
        }
    };

    /**
     * 拼多多商品, 每页20条
     */
    private void loadPddGoods() {
        ApiClient.searchPddGoods(key, page, new BaseCallBack<PddCommonGoodsBean>(false, context, PddCommonGoodsBean.class) {
            @Override
            public void onSuccess(PddCommonGoodsBean bean) {
                Logger.log("拼多多搜索 " + key + " 第" + page + "页");
                showPddGoods(bean.getData());
                finishRefresh();
            }

            @Override
            public void onFail(String json) {
                super.onFail(json);
                finishRefresh();
            }

            @Override
            public void onError() {
                super.onError();
                finishRefresh();
            }
        });
    }

    private void showPddGoods(List<PddCommonGoodsBean.DataBean> data) {
        if (data == null || data.isEmpty()) {
            if (page > 1) {
                page--;
            }
            return;
        }
        if (page == 1) {
            pddGoods.clear();
        }
        pddGoods.addAll(data);
        if (pddAdapter == null) {
            pddAdapter = new PddGoodsAdapter(context, data);
            pddRecycler.setAdapter(pddAdapter);
            pddAdapter.setOnItemClickListener(new PddGoodsAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, PddGoodsActivity.class);
                    intent.putExtra("goods_sign", pddGoods.get(position).getGoods_sign());
                    startActivity(intent);
                }
            });
        } else if (page == 1) {
            pddAdapter.setData(data);
        } else {
            pddAdapter.addData(data);
        }
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initListener() {
        finishView.setOnClickListener(this);
        refreshLayout.setRefreshHeader(new MaterialHeader(context));
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                page = 1;
                loadPddGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                page++;
                loadPddGoods();
            }
        });
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.activity_seek_goods_finish) {
            finish();
        }
    }
}
