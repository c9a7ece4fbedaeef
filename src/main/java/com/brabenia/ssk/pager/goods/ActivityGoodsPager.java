/*
 * Shows a two-column grid of goods found by a keyword search, 20 per page. After createView,
 * initView wires load-more and requests the first page. The page field advances only when the
 * requested page returns rows, so an empty or failed load-more leaves it unchanged and the next
 * pull asks for the same page again. Tapping an item opens its detail screen, and tapping its
 * video opens the player with the item's movie URL.
 */
package com.brabenia.ssk.pager.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.brabenia.ssk.R;
import com.brabenia.ssk.activity.GoodsParticularsActivity;
import com.brabenia.ssk.activity.VideoActivity;
import com.brabenia.ssk.adapter.GoodsAdapter2;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.bean.CommonGoodsBean;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.pager.BasePager;

import java.util.ArrayList;
import java.util.List;

public class ActivityGoodsPager extends BasePager {
    private View rootView;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private int page = 1;
    private List<CommonGoodsBean.DataBean> goodsList;
    private GoodsAdapter2 adapter;
    private Context context;
    private String keyword;
    private String userId;
    private int index;
    public ActivityGoodsPager(Context context, String userId,String keyword,int sortType,int index) {
        this.context = context;
        this.userId = userId;
        this.keyword = keyword;
        this.index = index;
        // The given index is remapped by setSort before it reaches sortType, e.g. 1 is sent as
        // SORT_DESC, which is 2.
        setSort(sortType);
    }
    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.goods_pager, null);
        return rootView;
    }

    public void initView() {
        recyclerView = rootView.findViewById(R.id.goods_pager_rv);
        refreshLayout = rootView.findViewById(R.id.goods_pager_refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Logger.log("上拉加载");
                // Asks for the next page without touching the field; loadGoods stores the number
                // only after a non-empty reply.
                loadGoods(page + 1);
            }
        });
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        // page is still 1 here, so the first reply with rows builds the adapter.
        loadGoods(page);
    }

    private void loadGoods(int page) {
        // keyword, the remapped sortType and the page number are sent, and the reply is parsed
        // from JSON as CommonGoodsBean.
        ApiService.searchGoods(userId, keyword, sortType, page, 20,new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("这个是活动专区的商品详情"+result);
                CommonGoodsBean commonGoodsBean = new Gson().fromJson(result, CommonGoodsBean.class);
                List<CommonGoodsBean.DataBean> data = commonGoodsBean.getData();
                if (data != null && data.size() > 0) {
                    // Stores the page only once rows arrived, e.g. page 2 asking for 3 becomes 3,
                    // while an empty reply keeps 2.
                    ActivityGoodsPager.this.page = page;
                    // A first page, or any page that arrives before an adapter exists, replaces
                    // the list and builds the grid; any other page is appended and the whole list
                    // goes to setGoods.
                    if (page == 1 || adapter == null) {
                        goodsList = data;
                        showGoods(data);
                    } else {
                        if (goodsList == null) {
                            goodsList = new ArrayList<>();
                        }
                        goodsList.addAll(data);
                        adapter.setGoods(goodsList);
                    }
                }
                // Runs for every outcome so the load-more footer stops.
                endRefreshing(refreshLayout);
            }
            @Override
            public void onError() {
                endRefreshing(refreshLayout);
            }
            @Override
            public void onFailure(String info) {
                endRefreshing(refreshLayout);
            }
        });
    }
    private void showGoods(List<CommonGoodsBean.DataBean> goods) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new GoodsAdapter2(context, goods);
        recyclerView.setAdapter(adapter);

        // goods is the same list object the first page stored in goodsList, and later pages are
        // appended into it, so positions of appended rows still resolve here.
        adapter.setOnGoodsClickListener(new GoodsAdapter2.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(int position) {
                //点击item进入商品详情
                CommonGoodsBean.DataBean goodsBean = goods.get(position);
                Intent intent = new Intent(context, GoodsParticularsActivity.class);
                Bundle bundle = new Bundle();
                // The whole item travels under the key "goods"; putSerializable only accepts a
                // Serializable, so DataBean must stay Serializable.
                bundle.putSerializable("goods", goodsBean);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onVideoClick(int position) {
                //点击播放视频
                Intent intent = new Intent(context, VideoActivity.class);
                // The player gets only the movie URL, under "video_url".
                intent.putExtra("video_url", goods.get(position).getMovie_url());
                context.startActivity(intent);
            }
        });

    }
}
