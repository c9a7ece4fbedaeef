/*
 * Shows settled commission records in a list with their summed amount, either for all time or for
 * one month chosen in a year-month picker. Every load goes through getData, which requests page 1
 * of 20 records. On success it parses the JSON, fills the total, swaps in a fresh adapter and
 * updates the date label. The isAll field records the mode of the last request, and click handlers
 * set it before each reload.
 */
package com.brabenia.ssk.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brabenia.ssk.R;
import com.brabenia.ssk.adapter.CommissionAdapter;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.bean.EndCommissionBean;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.view.HintDialog;
import com.brabenia.ssk.view.YearMonthPicker;

import java.util.List;

public class CommissionActivity extends BaseActivity {

    private TextView mTvDate;
    private RecyclerView mRecyclerView;
    private ImageView mIvDate;
    private ImageView mFinish;
    private ImageView mError;
    private TextView mTvPrice;
    /**
     * True while the list shows the all-time total; set false once a month is picked and back to
     * true when the date label is tapped.
     */
    private boolean isAll = true;    //总计或月份

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commission;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerView = findViewById(R.id.activity_commission_rv);
        mTvDate = findViewById(R.id.activity_commission_all);
        mTvPrice = findViewById(R.id.activity_commission_price);
        mIvDate = findViewById(R.id.activity_commission_ic_calendar);
        mFinish = findViewById(R.id.activity_commission_finish);
        mError = findViewById(R.id.activity_commission_iv_error);
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The first load uses all-time mode with an empty date, so the server gets flag 1 and no
        // month.
        getData(isAll, "", 1);
    }

    @Override
    protected void initListener() {
        mIvDate.setOnClickListener(this);
        mTvDate.setOnClickListener(this);
        mFinish.setOnClickListener(this);
        mError.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_commission_all:
                isAll = true;
                getData(isAll, "", 1);
                break;
            case R.id.activity_commission_ic_calendar:
                YearMonthPicker picker = new YearMonthPicker(this);
                picker.setSelectedItem(1);
                picker.setOffset(80);
                picker.setHeaderColor(Color.parseColor("#FFFFFF"));
                picker.setSelectedColor(Color.parseColor("#FF4A3D"));
                picker.setOnItemPickedListener(new YearMonthPicker.OnItemPickedListener() {
                    @Override
                    public void onItemPicked(int year, String month) {
                        Logger.debug(year + "   " + month);
                        isAll = false;
                        // The picker's month string loses its last character before joining, so a
                        // three-character label starting with "07" yields "year-07"; the page
                        // resets to 1.
                        getData(isAll, year + "-" + month.substring(0, month.length() - 1), 1);
                    }
                });
                picker.show();
                break;
            case R.id.activity_commission_finish:
                finish();
                break;
            case R.id.activity_commission_iv_error:
                new HintDialog(context, R.style.dialog)
                        .setHintText("这里的结算佣金记录是确认收货的订单佣金收益。")
                        .show();
                break;
        }
    }

    /**
     * Every caller in this class passes page 1, so records beyond the first 20 are not loaded
     * here.
     */
    private void getData(final boolean isAll, final String date, int page) {

        // The boolean mode is sent as 1 for all-time and 0 for a month, with a fixed page size of
        // 20.
        ApiService.fetchSettleList(isAll ? 1 : 0, date, page, 20, new ResultCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                Gson gson = new Gson();
                EndCommissionBean bean = gson.fromJson(response, EndCommissionBean.class);
                EndCommissionBean.DataBean data = bean.getData();
                mTvPrice.setText("" + PriceFormatter.format(data.getTotal_money()));
                List<EndCommissionBean.DataBean.DetailBean> datas = data.getDetail();
                // A new adapter replaces the old one on each success, so results never accumulate
                // across requests.
                mRecyclerView.setAdapter(new CommissionAdapter(CommissionActivity.this.context, datas));
                if (isAll) {
                    mTvDate.setText("");
                } else {
                    // Month mode shows only the part after the dash; for example, "year-07" splits
                    // into two pieces and the label becomes "07".
                    String[] split = date.split("-");
                    mTvDate.setText(split[1] + "");
                }
            }

            // Failures are ignored, so the previous list, total and label stay on screen.
            @Override
            public void onFailure(String msg) {

            }
        });

    }

}
