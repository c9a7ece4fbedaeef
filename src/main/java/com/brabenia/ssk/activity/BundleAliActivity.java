/*
 * Lets the user bind or change the Alipay name and account stored for currentUser. A tap on commit
 * checks both fields, sends them through ApiService.bindAlipay and locks the button until a
 * callback unlocks it. The deposit_status extra decides what follows success: 0 returns result
 * code 200 to the caller, and any other value refetches the user and opens DepositActivity with
 * the new account.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brabenia.ssk.R;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.bean.UserInfo;

/**
 * 绑定支付宝
 */
public class BundleAliActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText accountEdit;
    private TextView commitButton;
    private TextView titleView;
    private ImageView finishView;
    /**
     * Read from the deposit_status extra. It is 0 when the extra is missing, which selects the
     * return-to-caller path after success.
     */
    private int depositStatus;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_ali;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        depositStatus = getIntent().getIntExtra("deposit_status", 0);
        nameEdit = findViewById(R.id.activity_ali_et_name);
        accountEdit = findViewById(R.id.activity_ali_number);
        commitButton = findViewById(R.id.activity_ali_commit);

        finishView = findViewById(R.id.activity_ali_finish);
        titleView = findViewById(R.id.activity_ali_title);
    }

    @Override
    protected void initData() {
        // currentUser must already be set. A non-empty stored account means the screen is changing
        // an existing binding, so the title and button text switch.
        if (!TextUtils.isEmpty(currentUser.getAlipay())) {
            titleView.setText("修改支付宝");
            commitButton.setText("确认");
        }
    }

    @Override
    protected void initListener() {
        commitButton.setOnClickListener(this);
        finishView.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_ali_finish:
                finish();
                break;
            case R.id.activity_ali_commit:
                String name = nameEdit.getText().toString().trim();
                String account = accountEdit.getText().toString().trim();
                // Toasts only the first missing field; the separate check below decides whether
                // the request is sent.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(account)) {
                    Toast.makeText(context, "请输入支付宝账号", Toast.LENGTH_SHORT).show();
                }
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(account)) {
                    bindAlipay(name, account);
                    // Blocks duplicate submissions; onSuccess, onError and onFail each make the
                    // button clickable again.
                    commitButton.setClickable(false);
                }
                break;
            default:
                break;
        }

    }

    private void bindAlipay(String name, String account) {
        ApiService.bindAlipay(name, account, new ResultCallback() {
            @Override
            public void onSuccess(String data) {
                Logger.log("data");
                // currentUser still holds the account from before this request, so empty means a
                // first binding and non-empty means a change.
                Toast.makeText(context, TextUtils.isEmpty(currentUser.getAlipay()) ? "绑定成功" : "修改成功", Toast.LENGTH_SHORT).show();
                if (depositStatus == 0) {
                    // The launching screen receives 200 as the result code for a finished binding.
                    setResult(200);
                    finish();
                } else {
                    String token = (String) SharedPrefs.get(context, "token", "");
                    refreshUserInfo(token);
                }
                commitButton.setClickable(true);

            }

            @Override
            public void onError() {
                commitButton.setClickable(true);
            }

            @Override
            public void onFail(String message) {
                commitButton.setClickable(true);
            }
        });
    }


    /**
     * Replaces currentUser with the freshly parsed user so that DepositActivity gets the new
     * account in the ali extra, then closes this screen. Errors do nothing, and the screen stays
     * open.
     */
    public void refreshUserInfo(String token) {
        ApiService.fetchUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                UserInfo userInfo = new Gson().fromJson(result, UserInfo.class);
                currentUser = userInfo.getData();
                Intent intent = new Intent(context, DepositActivity.class);
                intent.putExtra("ali", currentUser.getAlipay());
                startActivity(intent);
                finish();
            }

            @Override
            public void onError() {
            }

            @Override
            public void onFail(String message) {
            }
        });
    }




}
