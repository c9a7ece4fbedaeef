/*
 * Shows a paged team-member list under VIP and shopkeeper counts, 20 rows per request. createView
 * must run before initView, which finds the views, wires load-more and pull-to-refresh, and sends
 * the first request. All requests share the page field: load-more raises it before asking, the
 * callbacks lower it again when nothing arrives, and refresh resets it to 1. A successful first
 * page builds a new adapter, and later pages are appended to the kept list and handed to that
 * adapter.
 */
package com.brabenia.ssk.pager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.brabenia.ssk.R;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.adapter.FansAdapter;
import com.brabenia.ssk.bean.FansListBean;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;

import java.util.ArrayList;
import java.util.List;

public class FansPager extends BasePager {
    private View rootView;
    private Context context;
    private RecyclerView recyclerView;
    private int level;
    private RefreshLayout refreshLayout;
    private int page = 1;
    List<FansListBean.DataBean.DetailBean> details;
    private FansAdapter adapter;
    private TextView vipCountView;
    private TextView shopperCountView;
    private int fansType;

    /**
     * Only stores the arguments; fansType and level are sent unchanged with every fetch, and no
     * view exists until createView and initView run.
     */
    public FansPager(Context context, int fansType, int level) {
        this.context = context;
        this.level = level;
        this.fansType = fansType;
    }

    public View createView() {
        // Inflated without a parent, so the caller attaches the returned view; rootView must be
        // set before initView looks up its children.
        rootView = LayoutInflater.from(context).inflate(R.layout.fans_pager, null);
        return rootView;
    }

    public void initView() {
        recyclerView = rootView.findViewById(R.id.fans_pager_rv);
        vipCountView = rootView.findViewById(R.id.activity_fans_vip);
        shopperCountView = rootView.findViewById(R.id.activity_fans_shopper);
        refreshLayout = rootView.findViewById(R.id.fans_pager_refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Logger.log("上拉加载");
                // The page is raised before the request so loadFans asks for the next one; the
                // callbacks undo this on an empty or failed reply, e.g. page 3 with no rows falls
                // back to 2.
                page++;
                loadFans();
            }
        });
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success path replace the list and rebuild the adapter
                // instead of appending.
                page = 1;
                loadFans();
            }
        });
        loadFans();
    }

    private void loadFans() {
        // The callbacks read the page field when they run, not the number that was sent with this
        // request.
        ApiService.fetchTeamMembers(fansType, level, page,20, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("粉丝列表"+result);
                FansListBean fansListBean = new Gson().fromJson(result, FansListBean.class);
                FansListBean.DataBean data = fansListBean.getData();
                //显示vip和店主数量
                vipCountView.setText("超级会员：" + data.getVip_count() + "位");
                shopperCountView.setText("店主：" + data.getShopper_count() + "位");

                List<FansListBean.DataBean.DetailBean> detail = data.getDetail();
                if (detail != null && detail.size() > 0) {
                    // A first page, or a reply that arrives before any adapter exists, replaces
                    // the list and creates the adapter; any other page is appended and the whole
                    // list goes to setFans.
                    if (page == 1 || adapter == null) {
                        details = detail;
                        showList(details);
                    } else {
                        if (details == null) {
                            details = new ArrayList<>();
                        }
                        details.addAll(detail);
                        adapter.setFans(details);
                    }
                } else {//数据没加载出来
                    // Undoing the increment means the next load-more asks for the same page again;
                    // page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                }
                // Called for every outcome so no indicator is left spinning.
                endRefreshing(refreshLayout);
            }

            @Override
            public void onError() {
                if (page > 1) {
                    page--;
                }
                endRefreshing(refreshLayout);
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

    /**
     * 显示数据
     *
     * @param result
     */
    private void showList(List<FansListBean.DataBean.DetailBean> result) {
        // A new layout manager and adapter are set on each first-page load, and later appends
        // reuse that adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FansAdapter(context, result);
        recyclerView.setAdapter(adapter);
    }
}
