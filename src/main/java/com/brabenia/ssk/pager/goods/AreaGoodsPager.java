/*
 * Shows a two-column grid of goods for either a category or an area, chosen by status, and loads
 * it page by page. createView must run before initView, which finds views inside the inflated
 * root, wires pull-up loading and requests page 1. Each non-empty response either replaces the
 * list on a first page or is appended to it, and goodsList backs both the adapter updates and the
 * click handlers that open the detail or video screens.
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
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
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

/**
 * 分类 (status 0, cate_id) 与专区 (status 1, type) 的商品列表
 */
public class AreaGoodsPager extends BasePager {
    /**
     * Any status other than STATUS_CATEGORY takes the area request in loadGoods.
     */
    public static final int STATUS_CATEGORY = 0;
    public static final int STATUS_AREA = 1;

    private View rootView;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Last page that returned goods; it advances only on a non-empty response, so a failed or
     * empty load-more asks for the same next page again.
     */
    private int page = 1;
    private List<CommonGoodsBean.DataBean> goodsList;
    private GoodsAdapter2 adapter;
    private Context context;
    private String userId;
    private int status;
    private String id;

    public AreaGoodsPager(Context context, String userId, int status, String id, int sortType) {
        this.context = context;
        this.userId = userId;
        this.status = status;
        this.id = id;
        // The sortType sent with every request is read from the base pager, so this call decides
        // the order of all pages.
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
                // Asks for the page after the last successful one without changing page, so the
                // counter cannot drift if this request fails.
                loadGoods(page + 1);
            }
        });
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        loadGoods(page);
    }

    private void loadGoods(final int page) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("专区商品列表" + result);
                // Parses the whole response into CommonGoodsBean and keeps only its data list.
                List<CommonGoodsBean.DataBean> data = new Gson().fromJson(result, CommonGoodsBean.class).getData();
                if (data != null && data.size() > 0) {
                    AreaGoodsPager.this.page = page;
                    // A missing adapter also counts as a first page, so a load-more that lands
                    // before any grid exists still builds it instead of calling setGoods on null.
                    if (page == 1 || adapter == null) {
                        goodsList = data;
                        showGoods(data);
                    } else {
                        // Guards against a null list so addAll always has a target.
                        if (goodsList == null) {
                            goodsList = new ArrayList<>();
                        }
                        goodsList.addAll(data);
                        adapter.setGoods(goodsList);
                    }
                }
                // An empty response leaves the list unchanged but still stops the spinner; the
                // error and failure paths also stop it without touching page.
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
        };
        if (status == STATUS_CATEGORY) {
            // Requests 20 items per page, with id as the category or area key.
            ApiService.fetchCategoryGoods(userId, id, sortType, page, 20, callback);
        } else {
            ApiService.fetchAreaGoods(userId, id, sortType, page, 20, callback);
        }
    }

    private void showGoods(final List<CommonGoodsBean.DataBean> goods) {
        // A new layout manager and a fresh adapter are installed on every first-page load,
        // replacing any previous grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new GoodsAdapter2(context, goods);
        recyclerView.setAdapter(adapter);
        adapter.setOnGoodsClickListener(new GoodsAdapter2.OnGoodsClickListener() {
            @Override
            public void onGoodsClick(int position) {
                Intent intent = new Intent(context, GoodsParticularsActivity.class);
                Bundle bundle = new Bundle();
                // Positions index goodsList, the list last handed to the adapter, so taps stay
                // aligned with what is shown; putSerializable requires DataBean to be
                // Serializable.
                bundle.putSerializable("goods", goodsList.get(position));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }

            @Override
            public void onVideoClick(int position) {
                Intent intent = new Intent(context, VideoActivity.class);
                // Only the video URL is passed on, under the key video_url.
                intent.putExtra("video_url", goodsList.get(position).getMovie_url());
                context.startActivity(intent);
            }
        });
    }
}
