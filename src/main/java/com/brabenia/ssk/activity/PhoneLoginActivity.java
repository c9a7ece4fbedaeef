/*
 * Handles phone-and-password login. The login button requires both trimmed fields to be non-empty,
 * then calls ApiService.login. A response code of 0 saves the token and chains into fetchUserInfo,
 * which on code 0 saves the user JSON, the login flag and the token, posts "login" on the bus,
 * sets result 200 and closes. Network errors show a toast, and a failed login response is only
 * logged. The forget-password link opens ModifyPwdActivity with status 1.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabenia.ssk.R;
import com.brabenia.ssk.common.ResponseParser;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.common.BusProvider;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.SharedPrefs;

public class PhoneLoginActivity extends BaseActivity {

    private EditText phoneInput, passwordInput;
    private ImageView closeButton;
    private TextView loginButton, forgetPwdButton;
    private int sourceIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getExtras() must return a Bundle or this line throws; if the bundle lacks "index",
        // getInt returns 0.
        sourceIndex = getIntent().getExtras().getInt("index");

        phoneInput = findViewById(R.id.activity_phone_login_et_phone);
        passwordInput = findViewById(R.id.activity_phone_login_et_pwd);
        closeButton = findViewById(R.id.activity_phone_login_finish);
        loginButton = findViewById(R.id.activity_phone_login_tv_login);
        forgetPwdButton = findViewById(R.id.activity_phone_login_tv_modify_pwd);
    }

    @Override
    protected void initData() {
        // setFlags replaces all of the paint's flags with underline and anti-alias, rather than
        // adding to the existing ones.
        forgetPwdButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    protected void initListener() {
        loginButton.setOnClickListener(this);
        forgetPwdButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_phone_login_finish:
                finish();
                break;
            case R.id.activity_phone_login_tv_login:
                // Trimming means input made only of spaces counts as empty and is rejected by the
                // checks below.
                String phoneNumber = phoneInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                login(phoneNumber, password);
                break;
            case R.id.activity_phone_login_tv_modify_pwd:
                Intent modifyPwdIntent = new Intent(context, ModifyPwdActivity.class);
                modifyPwdIntent.putExtra("status", 1);
                startActivity(modifyPwdIntent);
                break;
        }
    }

    private void login(String username, String password) {
        ApiService.login(username, password, new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                Logger.log("onSuccess");
                // Only code 0 continues; a successful HTTP response with any other code leaves the
                // screen open with no message.
                if (ResponseParser.getCode(json) == 0) {
                    //请求用户信息接口
                    String token = ResponseParser.getString(json, "token");
                    // The token is stored here before the user-info request and stored again once
                    // that request succeeds.
                    SharedPrefs.put(context, "token", token);
                    fetchUserInfo(token);
                }
            }

            @Override
            public void onError() {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String json) {
                Logger.log("onFail" + json);
            }
        });
    }

    private void fetchUserInfo(final String token) {
        ApiService.fetchUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                if (ResponseParser.getCode(json) == 0) {
                    Logger.log("获取用户信息" + json);
                    // The login state is set only after user info arrives, so a login that
                    // succeeds but whose user fetch fails leaves isLoggedIn and is_login
                    // unchanged.
                    isLoggedIn = true;

                    SharedPrefs.put(context, "user_info", json);
                    SharedPrefs.put(context, "is_login", true);
                    SharedPrefs.put(context, "token", token);
                    loadUserInfo();
                    postLoginEvent();
                    // setResult must come before finish so the activity that started this one
                    // receives code 200.
                    setResult(200);
                    finish();
                }

            }

            @Override
            public void onError() {
                Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(String json) {

            }
        });

    }

    private void postLoginEvent() {

        // Posts the plain string "login" on the shared bus instance, so only subscribers that
        // accept a String event receive it.
        BusProvider.getInstance().post("login");

    }
}
