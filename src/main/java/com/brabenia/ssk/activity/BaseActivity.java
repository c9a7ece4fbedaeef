/*
 * Base screen that subclasses configure through overridable hooks: onCreate applies the window
 * options, loads the stored user, inflates getLayoutId, then calls initView, initData and
 * initListener in that order. The user is kept both per instance and in the static mUserInfo. It
 * also refreshes the user from the server and runs a round trip to an authorization page that ends
 * in reloadData.
 */
package com.brabenia.ssk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.api.StatusBarDarkMode;
import com.brabenia.ssk.bean.UserInfo;
import com.brabenia.ssk.common.ResponseParser;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.common.StatusBarUtil;
import com.google.gson.Gson;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Request code that marks results coming back from the AuthWebActivity started in startAuth.
     */
    private static final int REQUEST_AUTH = 1001;

    /** 最近一次启动或登录的用户，供静态读取的页面使用 */
    public static UserInfo.DataBean mUserInfo;

    protected Context context;
    protected boolean isLoggedIn;
    protected UserInfo.DataBean currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // requestWindowFeature has to run before setContentView, so the title choice is made
        // first.
        if (!isTitleBarVisible()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Lets content draw under a transparent status bar; the padding added after setContentView
        // pushes the layout back below it.
        if (useImmersiveStatusBar()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Asks for dark status-bar icons through the two helper calls and the light-status-bar
        // flag, which is OR-ed into the current flags so the immersive ones stay set.
        if (isDark()) {
            StatusBarDarkMode.setMiuiDarkMode(this, true);
            StatusBarDarkMode.setMeizuDarkMode(this, true);
            View decor = getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Runs before getLayoutId and the init hooks so subclasses can already read currentUser
        // and isLoggedIn there.
        loadUserInfo();
        setContentView(getLayoutId());
        if (useImmersiveStatusBar()) {
            StatusBarUtil.setStatusBarPadding(this, StatusBarUtil.getStatusBarHeight(this));
        }
        initView(savedInstanceState);
        initData();
        initListener();
    }

    protected abstract int getLayoutId();

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    protected boolean useImmersiveStatusBar() {
        return false;
    }

    protected boolean isTitleBarVisible() {
        return false;
    }

    protected boolean isDark() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    public void loadUserInfo() {
        // An empty stored string means no user; otherwise the saved raw reply is parsed and its
        // data part kept. isLoggedIn comes from its own flag, not from whether currentUser is set.
        String info = (String) SharedPrefs.get(this, "user_info", "");
        isLoggedIn = (boolean) SharedPrefs.get(this, "is_login", false);
        currentUser = TextUtils.isEmpty(info) ? null : new Gson().fromJson(info, UserInfo.class).getData();
        mUserInfo = currentUser;
    }

    /** 向后台取用户信息并存下；没取到时重读本地的登录状态（1000 时已被清掉） */
    public void fetchUserInfo() {
        ApiService.fetchUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // Only code 0 replaces the stored reply; the raw response string is saved, the
                // format loadUserInfo parses back.
                if (ResponseParser.getCode(result) == 0) {
                    SharedPrefs.put(context, "user_info", result);
                    SharedPrefs.put(context, "is_login", true);
                    loadUserInfo();
                }
            }

            @Override
            public void onFinish() {
                // Runs whatever the result, so the fields reflect local storage even after a
                // failed request.
                loadUserInfo();
            }
        });
    }

    /** 页面需要的淘宝授权页，不需要时为 null */
    public String getAuthUrl() {
        return null;
    }

    /** 授权后重新加载页面数据 */
    public void reloadData() {
    }

    /** 打开淘宝授权页（getAuthUrl），页面告知已授权后 reloadData() */
    public void startAuth() {
        Intent intent = new Intent(this, AuthWebActivity.class);
        intent.putExtra("url", getAuthUrl());
        intent.putExtra("title", "淘宝授权");
        startActivityForResult(intent, REQUEST_AUTH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for the auth request triggers reloadData; a cancelled page leaves the
        // data as it was.
        if (requestCode == REQUEST_AUTH && resultCode == RESULT_OK) {
            reloadData();
        }
    }
}
