/*
 * Shows the fan reward list in a vertical RecyclerView under a pull-to-refresh layout. initView
 * reads the title extra and finds the views. initData sets the layout manager and the title and
 * starts the first request. initListener turns off load-more, so pulling down is the only refresh
 * gesture. Each request goes through ApiClient.getFansReward with a FansRewardCallback bound to
 * this activity, and finishRefreshing stops the layout's spinners.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.FansRewardBean;
import com.brabenia.ssk.util.ApiClient;

import java.util.List;

public class FansRewardActivity extends BaseActivity {

    RecyclerView recyclerView;

    RelativeLayout contentLayout;

    private TextView titleView;

    private ImageView finishButton;

    private String title;

    private com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;

    com.brabenia.ssk.adapter.FansRewardAdapter adapter;

    List<FansRewardBean.DataBean> rewardList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fans_reward;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        titleView = findViewById(R.id.activity_fans_reward_title);
        refreshLayout = findViewById(R.id.activity_fans_reward_refreshLayout);
        finishButton = findViewById(R.id.activity_fans_reward_finish);
        recyclerView = findViewById(R.id.activity_fans_reward_rv);
        contentLayout = findViewById(R.id.activity_fans_reward_content);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        titleView.setText(title);
        loadRewardData();
    }

    /**
     * Starts one reward request per call; the response is handled by the callback, not here.
     */
    final void loadRewardData() {
        ApiClient.getFansReward(new FansRewardCallback(this));
    }

    /**
     * Ends both the refresh and the load-more state, so it works whichever one was active.
     */
    public void finishRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initListener() {
        finishButton.setOnClickListener(this);
        // With load-more disabled, the list is a single page that is refreshed only by pulling
        // down.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new MaterialHeader(context));
        refreshLayout.setOnRefreshListener(new FansRewardRefreshListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_fans_reward_finish:
                finish();
                break;
        }
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

}
