/*
 * Shows one paged list of order records filtered by the constructor's isAll, date, type and status
 * values. getView inflates the view and wires the pull-down and pull-up handlers but loads
 * nothing; the caller must call loadData after it, since loadData writes into the recyclerView and
 * refreshLayout that getView creates. page starts at the value given, moves before each request
 * and is rolled back on empty, failed or errored responses.
 */
package com.brabenia.ssk.pager.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.brabenia.ssk.R;
import com.brabenia.ssk.adapter.OrderAdapter;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.bean.OrderBean;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.pager.BasePager;

import java.util.List;

/**
 * 订单列表的一页：全部、已付款、已结算或已失效
 */
public class OrderListPage extends BasePager {
    private Context context;
    private View rootView;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private int isAll;
    private String date;
    private int type;
    private int status;
    /**
     * Page to request next, shared by both listeners and the response handler.
     */
    private int page;
    private List<OrderBean.DataBean> orders;
    private OrderAdapter adapter;

    public OrderListPage(Context context, int isAll, String date, int type, int status, int page) {
        this.context = context;
        this.isAll = isAll;
        this.date = date;
        this.type = type;
        this.status = status;
        this.page = page;
    }

    public View getView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.goods_pager, null);
        recyclerView = rootView.findViewById(R.id.goods_pager_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = rootView.findViewById(R.id.goods_pager_refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented first because loadData reads page directly; onFailure or an empty
                // response undoes it.
                page++;
                loadData();
            }
        });
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at 1 makes the response path build a new adapter instead of
                // appending.
                page = 1;
                loadData();
            }
        });
        return rootView;
    }

    public void loadData() {
        // Requests 20 records per page.
        ApiService.fetchOrderRecords(isAll, date, type, status, page, 20, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("订单列表" + result);
                List<OrderBean.DataBean> data = new Gson().fromJson(result, OrderBean.class).getData();
                if (data != null && data.size() > 0) {
                    // A null orders list also takes this branch, so the first successful response
                    // installs an adapter even when page started above 1.
                    if (page == 1 || orders == null) {
                        orders = data;
                        adapter = new OrderAdapter(context, orders);
                        recyclerView.setAdapter(adapter);
                    } else {
                        // Later pages are appended into the existing orders list and the adapter
                        // is told to redraw.
                        orders.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                } else if (page > 1) {
                    page--;
                }
                endRefreshing(refreshLayout);
            }

            @Override
            public void onError() {
                // Shares the failure path, so errors also roll the page back and stop the
                // indicators.
                onFailure(null);
            }

            @Override
            public void onFailure(String info) {
                if (page > 1) {
                    page--;
                }
                endRefreshing(refreshLayout);
            }
        });
    }
}
