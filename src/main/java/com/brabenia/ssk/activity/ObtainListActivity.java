/*
 * Shows the withdrawal records in a RecyclerView, loaded 20 per page through a SmartRefreshLayout.
 * Pull-to-refresh reloads page 1 and replaces the list, while load-more advances the page field
 * and appends. Every load fills one shared records list that the adapter holds, and each outcome
 * ends both the refresh and the load-more animations.
 */
package com.brabenia.ssk.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.brabenia.ssk.R;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.adapter.ObtainListAdapter;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.bean.ObtainListBean;

import java.util.ArrayList;
import java.util.List;

public class ObtainListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView finishButton;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last requested page, starting at 1. A failed load rolls it back so the same page is asked
     * for again.
     */
    private int page = 1;
    /**
     * The adapter is built on this same list, so clearing it and appending to it is enough before
     * notifyDataSetChanged.
     */
    private List<ObtainListBean.DataBean> records = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_obtain_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.activity_obtain_list_rv);
        finishButton = findViewById(R.id.activity_obtain_list_finish);
        refreshLayout = findViewById(R.id.activity_obtain_list_refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Logger.log("上拉加载");
                page++;
                loadPage(page);
            }
        });
        // Ball-pulse footer with the Scale spinner style, shown while more rows load.
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadPage(page);
            }
        });
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        loadPage(page);
    }

    /**
     * The parameter shadows the field. The callbacks see the page that was requested, while
     * rollbacks write through ObtainListActivity.this.page.
     */
    private void loadPage(int page) {
        ApiService.fetchWithdrawRecords(page, 20, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("提现列表" + result);
                ObtainListBean obtainListBean = new Gson().fromJson(result, ObtainListBean.class);
                // Page 1 means a refresh, so old rows are dropped before the new ones are added;
                // later pages append.
                if (page == 1) {
                    records.clear();
                }
                records.addAll(obtainListBean.getData());
                // The adapter is created on the first successful load and reused afterwards.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setAdapter(new ObtainListAdapter(context, records));
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                stopRefreshing(refreshLayout);
            }

            @Override
            public void onError() {
                // Undoes the load-more increment: if page 3 fails, the field goes back to 2, so
                // the next pull requests 3 again. A failed page 1 stays at 1.
                ObtainListActivity.this.page = page > 1 ? page - 1 : 1;
                stopRefreshing(refreshLayout);
            }

            @Override
            public void onFail(String e) {
                ObtainListActivity.this.page = page > 1 ? page - 1 : 1;
                stopRefreshing(refreshLayout);
            }
        });
    }

    @Override
    protected void initListener() {
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_obtain_list_finish:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Calling both finish methods ends whichever animation is running, so callers need not know
     * which gesture started the load.
     */
    public void stopRefreshing(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }
}
