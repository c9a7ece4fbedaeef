/*
 * Shows a red-packet balance and a paged, tabbed list of details. initData fetches the balance
 * through MoneyCallback, while the list is loaded through loadDetails, whose DetailsCallback is
 * given the tab, page and refresh flag of that request. initListener wires pull-to-refresh and
 * load-more through RefreshListener and LoadMoreListener, and stopRefreshing ends both indicators.
 * The deposit button acts only after the balance has arrived in moneyInfo, and it sends the
 * withdraw request only when the valid amount is non-zero.
 */
package com.brabenia.ssk.activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.brabenia.ssk.R;
import com.brabenia.ssk.adapter.RedPacketAdapter;
import com.brabenia.ssk.bean.RedPacketDetailBean;
import com.brabenia.ssk.bean.RedPacketMoneyBean;
import com.brabenia.ssk.util.ApiClient;
import com.brabenia.ssk.view.MainRecycleview;

import java.util.List;

/**
 * 红包信息页
 */

public class RedPacketInfoActivity extends BaseActivity {

    private AppCompatImageView ivFinish;
    TextView tvDepositBalance;
    TextView tvAllMoney;
    private TextView tvDeposit;
    MainRecycleview recyclerView;
    private com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;
    RadioGroup tabGroup;
    /**
     * Not private, like the other list, adapter and page fields, so other classes in this package
     * can read and set them.
     */
    List<RedPacketDetailBean.DataBean.DetailBean> detailList;
    List<RedPacketDetailBean.DataBean.DetailBean> filteredList;
    RedPacketAdapter adapter;
    int totalPages;
    RedPacketMoneyBean moneyInfo;
    RedPacketAdapter secondAdapter;
    /**
     * The current tab and page both start at 1.
     */
    int tab = 1;
    int pageNumber = 1;
    /**
     * Built during field initialization, so this same instance is the one attached in
     * initListener.
     */
    RadioGroup.OnCheckedChangeListener checkedListener = new CheckedChangeCallback(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_packet_info;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivFinish = findViewById(R.id.activity_red_packet_info_iv_finish);
        tvDepositBalance = findViewById(R.id.activity_red_packet_info_tv_deposit_blance);
        tvAllMoney = findViewById(R.id.activity_earnings_tv_all_money);
        tvDeposit = findViewById(R.id.activity_earnings_tv_deposit);
        recyclerView = findViewById(R.id.activity_red_packet_info_rv_is);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout = findViewById(R.id.activity_red_packet_info_refreshLayout);
        tabGroup = findViewById(R.id.activity_red_packet_info_rg);
    }

    @Override
    protected void initData() {
        loadMoney();
    }

    /**
     * The parameters shadow the fields tab and pageNumber; the callback gets the values passed
     * here, not the fields.
     */
    final void loadDetails(int tab, int pageNumber, final boolean isRefresh) {
        ApiClient.getRedPacketDetails(tab, pageNumber, new DetailsCallback(this, tab, isRefresh, pageNumber));
    }

    /**
     * Ends both the refresh and the load-more animations, so one call covers either kind of
     * request.
     */
    final void stopRefreshing() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    void loadMoney() {
        ApiClient.getRedPacketMoney(new MoneyCallback(this));
    }

    @Override
    protected void initListener() {
        ivFinish.setOnClickListener(this);
        tvDeposit.setOnClickListener(this);
        // The listener is attached before the first button is checked, so that check is reported
        // to it.
        tabGroup.setOnCheckedChangeListener(checkedListener);
        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
        // 设置下拉刷新
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        refreshLayout.setRefreshHeader(new MaterialHeader(context));
        // 设置加载下一页
        refreshLayout.setOnLoadMoreListener(new LoadMoreListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_red_packet_info_iv_finish:
                this.finish();
                break;
            case R.id.activity_earnings_tv_deposit:
                // Until MoneyCallback has set moneyInfo, tapping deposit does nothing.
                if (null != moneyInfo) {
                    if (0 != moneyInfo.getData().getValid_money()) {
                        withdraw();
                    } else {
                        Toast.makeText(context, "暂无可转入的红包余额，快去邀请小伙伴吧~~", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private void withdraw() {
        ApiClient.withdrawRedPacket(new WithdrawCallback(this));
    }
}
