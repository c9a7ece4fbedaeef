/*
 * Lists reward records of the type passed in the intent (default 1), 20 per request, with
 * pull-to-refresh and load-more. pageIndex is shared by all paths: refresh resets it to 1, and
 * load-more increments it before the request. Failures and empty later pages step it back, so the
 * next load-more asks for the same page again. Page 1 replaces the list and the adapter, and later
 * pages append to them. Tapping a status in a row opens a ToastDialog that the countdown Handler
 * closes about two seconds later.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.brabenia.ssk.R;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.adapter.RewardAdapter;
import com.brabenia.ssk.bean.RewardBean;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.view.ToastDialog;

import java.util.ArrayList;
import java.util.List;

public class RewardActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView finishButton;
    private TextView totalMoneyView, totalCountView;
    private int rewardType;
    private RewardAdapter rewardAdapter;
    private List<RewardBean.DataBean.DetailBean> rewardDetails;
    private RefreshLayout refreshLayout;
    /**
     * The 1-based page of the latest request; it is adjusted in the callbacks so that it always
     * names the last page actually shown.
     */
    private int pageIndex = 1;
    private ToastDialog tipDialog;
    private TextView titleView;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reward;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        titleView = findViewById(R.id.activity_reward_title);
        refreshLayout = findViewById(R.id.activity_reward_refreshLayout);
        finishButton = findViewById(R.id.activity_reward_finish);

        // A missing "type" extra means 1, which also chooses the first of the two tip messages.
        rewardType = intent.getIntExtra("type", 1);
        recyclerView = findViewById(R.id.activity_reward_rv);
        totalCountView = findViewById(R.id.activity_reward_tv_total_count);
        totalMoneyView = findViewById(R.id.activity_reward_tv_total_money);
    }

    @Override
    protected void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        titleView.setText(title);
        pageIndex = 1;
        loadRewards();
    }

    private void loadRewards() {
        ApiService.fetchRewards(rewardType, pageIndex, 20, new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                RewardBean rewardBean = new Gson().fromJson(json, RewardBean.class);
                RewardBean.DataBean dataBean = rewardBean.getData();
                // Totals update on every successful response, including an empty later page that
                // is then rolled back.
                totalCountView.setText("累计邀请：" + dataBean.getTotal_count() + "位");
                totalMoneyView.setText("累计奖励金：¥" + dataBean.getTotal_money());
                List<RewardBean.DataBean.DetailBean> details = dataBean.getDetail();
                // A null list always rolls back. An empty list is accepted only on page 1, so a
                // refresh can clear the screen. For example, if page 3 comes back empty, pageIndex
                // drops to 2 and the next load-more asks for page 3 again.
                if (details != null && (details.size() > 0 || pageIndex == 1)) {
                    if (pageIndex == 1) {
                        // Page 1 replaces the list and builds a new adapter, discarding all
                        // appended pages.
                        rewardDetails = details;
                        rewardAdapter = new RewardAdapter(context, rewardType, rewardDetails);
                        recyclerView.setAdapter(rewardAdapter);

                    } else {
                        if (rewardDetails == null) {
                            rewardDetails = new ArrayList<>();
                        }
                        // Appends into the list object given to the adapter at page 1, then hands
                        // it back through setRewards.
                        rewardDetails.addAll(details);
                        rewardAdapter.setRewards(rewardDetails);
                    }
                } else {
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                }

                if (rewardAdapter != null) {
                    // Set after every response because page 1 creates a new adapter that would
                    // otherwise have no listener.
                    rewardAdapter.setOnStatusClickListener(new RewardAdapter.OnStatusClickListener() {
                        @Override
                        public void onStatusClick() {
                            //弹窗提示
                            tipDialog = new ToastDialog(context, R.style.dialog).
                                    setContentText(rewardType == 1 ? "当前用户单笔付款金额未达到15元或订单未结算" : "升级为店主后店主奖励可提现");
                            tipDialog.show();
                            // The first tick runs after one second and the dialog closes on the
                            // second tick, since countdownSeconds starts at 2.
                            handler.postDelayed(countdownTask, 1000);
                        }
                    });

                }
                // Called on every path so that neither the refresh header nor the load-more footer
                // stays spinning.
                stopRefreshing();
            }

            @Override
            public void onError() {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                stopRefreshing();
            }

            @Override
            public void onFail(String json) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                stopRefreshing();
            }
        });
    }

    public void stopRefreshing() {
        // Both are finished because the request does not record whether a refresh or a load-more
        // started it.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initListener() {
        finishButton.setOnClickListener(this);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Logger.log("上拉加载");
                // Incremented before the request; onError, onFail and an empty page undo this when
                // pageIndex is above 1.
                pageIndex++;
                loadRewards();
            }
        });
        refreshLayout.setRefreshFooter(new BallPulseFooter(context).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadRewards();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_reward_finish:
                finish();
                break;
        }

    }

    /**
     * Counts down in one-second ticks from 2 and is reset to 2 after the dialog closes, so the
     * next tap gets the full delay again.
     */
    private long countdownSeconds = 2;
    Handler handler = new Handler();
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds == 0) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
                // Removes any pending post of this runnable so no further tick runs after the
                // dismiss.
                handler.removeCallbacks(this);
                countdownSeconds = 2;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 页面关了就不再去关提示框
        handler.removeCallbacks(countdownTask);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }
}
