/*
 * Withdrawal screen. It shows the account passed in the "ali" extra and the current user's
 * remaining balance, reads an amount and submits it through ApiService. The commit button stays
 * unclickable while a request is in flight, and success, failure and error each turn it back on. A
 * successful submission clears the field and calls fetchUserInfo. The loadUserInfo override
 * redraws the balance whenever it runs after the views are bound.
 */
package com.brabenia.ssk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabenia.ssk.R;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.common.ResultCallback;

/**
 * 提现到绑定的支付宝
 */
public class DepositActivity extends BaseActivity {
    private ImageView finishView;
    private TextView aliText;
    private TextView balanceText;
    private EditText moneyEdit;
    private TextView commitButton;
    /**
     * Account text from the intent extra "ali"; it is null if the extra is absent.
     */
    private String ali;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ali = getIntent().getStringExtra("ali");
        finishView = findViewById(R.id.activity_deposit_finish);
        aliText = findViewById(R.id.activity_deposit_ali);
        balanceText = findViewById(R.id.activity_deposit_balance);
        moneyEdit = findViewById(R.id.activity_deposit_money);
        commitButton = findViewById(R.id.activity_deposit_commit);
    }

    @Override
    protected void initData() {
        aliText.setText(ali);
        showBalance();
    }

    private void showBalance() {
        // A null currentUser shows 0 instead of a formatted balance.
        balanceText.setText("可提现余额 ¥" + (currentUser == null ? "0" : PriceFormatter.format(currentUser.getRemain_money())));
    }

    @Override
    public void loadUserInfo() {
        super.loadUserInfo();
        // Skips the redraw while balanceText is still unbound, that is, before initView has run.
        if (balanceText != null) {
            showBalance();
        }
    }

    @Override
    protected void initListener() {
        finishView.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_deposit_finish:
                finish();
                break;
            case R.id.activity_deposit_commit:
                String money = moneyEdit.getText().toString().trim();
                // The input is trimmed first, so whitespace-only input is rejected just like empty
                // input.
                if (TextUtils.isEmpty(money)) {
                    Toast.makeText(context, "请输入提现金额", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled before the request so repeated taps cannot submit twice.
                    commitButton.setClickable(false);
                    withdraw(Integer.parseInt(money));
                }
                break;
            default:
                break;
        }
    }

    private void withdraw(int money) {
        // With no current user the id "0" is sent; otherwise the numeric id becomes a string
        // through concatenation.
        ApiService.submitWithdraw(money, currentUser == null ? "0" : "" + currentUser.getUser_id(), new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("提现" + result);
                Toast.makeText(context, "提现申请已提交", Toast.LENGTH_SHORT).show();
                moneyEdit.setText("");
                commitButton.setClickable(true);
                // Reloads the user so the shown balance reflects the withdrawal.
                fetchUserInfo();
            }

            @Override
            public void onFail(String result) {
                commitButton.setClickable(true);
            }

            @Override
            public void onError() {
                commitButton.setClickable(true);
            }
        });
    }
}
