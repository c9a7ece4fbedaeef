/*
 * Shows a paged two-column grid of goods either from a keyword search or from a type listing: a
 * non-null key selects search, otherwise type is used. pageNumber is moved before each request and
 * stepped back when the request fails, errors or returns nothing, so the next load-more asks for
 * the same page again. goodsList gathers every loaded page for click lookups, while the adapter
 * receives each batch through setData or addData. createView must precede initView.
 */
package com.brabenia.ssk.pager.goods;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.PddCommonGoodsBean;
import com.brabenia.ssk.pdd.activity.PddGoodsActivity;
import com.brabenia.ssk.pdd.adapter.PddGoodsAdapter;
import com.brabenia.ssk.util.ApiClient;
import com.brabenia.ssk.util.BaseCallBack;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class PddGoodsPager {
    private final Context context;
    private final String key;
    private final String type;
    private View rootView;
    private RefreshLayout refreshLayout;
    private RecyclerView goodsRecycler;
    private int pageNumber = 1;
    /**
     * Final and cleared in place on page 1 rather than reassigned, so the click listener always
     * reads the current list.
     */
    private final List<PddCommonGoodsBean.DataBean> goodsList = new ArrayList<>();
    private PddGoodsAdapter goodsAdapter;

    public PddGoodsPager(Context context, String key, String type) {
        this.context = context;
        this.key = key;
        this.type = type;
    }

    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.goods_pager, null);
        return rootView;
    }

    public void initView() {
        goodsRecycler = rootView.findViewById(R.id.goods_pager_rv);
        refreshLayout = rootView.findViewById(R.id.goods_pager_refreshLayout);
        goodsRecycler.setLayoutManager(new GridLayoutManager(context, 2));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Pull-down restarts from the first page; showGoods then clears goodsList and
                // replaces the adapter data.
                pageNumber = 1;
                loadGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Advanced before the call so loadGoods reads the target page; the callbacks undo
                // it on failure, e.g. 3 falls back to 2 and the next pull-up asks for 3 again.
                pageNumber++;
                loadGoods();
            }
        });
        loadGoods();
    }

    private void loadGoods() {
        BaseCallBack<PddCommonGoodsBean> callBack = new BaseCallBack<PddCommonGoodsBean>(false, context, PddCommonGoodsBean.class) {
            @Override
            public void onSuccess(PddCommonGoodsBean bean) {
                showGoods(bean.getData());
                finishRefresh();
            }

            @Override
            public void onFail(String json) {
                super.onFail(json);
                // Never drops below 1, so a failed first page stays at page 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                finishRefresh();
            }

            @Override
            public void onError() {
                super.onError();
                if (pageNumber > 1) {
                    pageNumber--;
                }
                finishRefresh();
            }
        };
        // key takes priority: any non-null key, even an empty one, searches and type is then
        // ignored.
        if (key != null) {
            ApiClient.searchPddGoods(key, pageNumber, callBack);
        } else {
            ApiClient.getPddClassifyGoods(type, pageNumber, callBack);
        }
    }

    private void showGoods(List<PddCommonGoodsBean.DataBean> data) {
        // An empty or null batch rolls the page counter back and leaves both the list and the
        // adapter untouched.
        if (data == null || data.isEmpty()) {
            if (pageNumber > 1) {
                pageNumber--;
            }
            return;
        }
        if (pageNumber == 1) {
            goodsList.clear();
        }
        goodsList.addAll(data);
        if (goodsAdapter == null) {
            // The first adapter is built from this batch alone, which at that point matches
            // goodsList item for item.
            goodsAdapter = new PddGoodsAdapter(context, data);
            goodsRecycler.setAdapter(goodsAdapter);
            goodsAdapter.setOnItemClickListener(new PddGoodsAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(context, PddGoodsActivity.class);
                    // Position is read from goodsList, so this relies on the adapter holding its
                    // items in the same order as goodsList.
                    intent.putExtra("goods_sign", goodsList.get(position).getGoods_sign());
                    context.startActivity(intent);
                }
            });
        } else if (pageNumber == 1) {
            goodsAdapter.setData(data);
        } else {
            goodsAdapter.addData(data);
        }
    }

    private void finishRefresh() {
        // Both indicators are ended because the callback does not track whether a refresh or a
        // load-more started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
