/*
 * Hosts a web page in a WebView under a title bar with close, refresh and back controls. initView
 * reads the url and title extras and finds the views. initData uses those fields to configure the
 * WebView settings, show a loading dialog, install the clients through WebViewHelper.setup and
 * expose JsBridge to page scripts. Back steps through the WebView's own history and closes the
 * screen once none is left. Page scripts can close the screen, refresh user data while marking the
 * result OK, or open the share screen.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.util.WebViewHelper;

public class AuthWebActivity extends BaseActivity {

    private WebView webView;

    private TextView titleView;

    private String url;

    private String title;

    private TextView finishButton;

    private ImageView refreshButton;

    private ImageView backButton;

    /**
     * Loading dialog shown from initData; the back key or a touch outside it can cancel it.
     */
    com.android.tu.loadingdialog.LoadingDailog waitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        webView = findViewById(R.id.activity_auth_webview);
        titleView = findViewById(R.id.activity_auth_web_title);
        finishButton = findViewById(R.id.activity_auth_web_finish);
        refreshButton = findViewById(R.id.activity_auth_web_iv_refresh);
        backButton = findViewById(R.id.activity_auth_web_back);
    }

    /**
     * Returns the address the WebView currently shows, which can differ from the url extra once
     * the user has navigated.
     */
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    protected void initData() {
        // A missing or empty title extra leaves the layout's default text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        WebSettings webSettings = webView.getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // 打开页面时， 自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 设置布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        // This second call replaces the LOAD_DEFAULT set above, so pages load without the HTTP
        // cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        waitDialog = new com.android.tu.loadingdialog.LoadingDailog.Builder(this)
                .setMessage("")
                .setCancelable(true)
                .setCancelOutside(true).create();
        waitDialog.show();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The same client instance is set on the WebView and handed to WebViewHelper.setup
        // together with the url extra; no other line in this class loads a URL.
        AuthWebViewClient webViewClient = new AuthWebViewClient(this);
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebViewClient(webViewClient);
        WebViewHelper.setup(this, webView, webViewClient, webChromeClient, url, WebViewHelper.DEFAULT_MODE);
        webView.setWebChromeClient(webChromeClient);
        // 在js中调用本地java方法
        webView.addJavascriptInterface(new JsBridge(), "android");
    }

    @Override
    protected void initListener() {
        finishButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_auth_web_finish:
                finish();
                break;
            case R.id.activity_auth_web_iv_refresh:
                webView.reload();
                break;
            case R.id.activity_auth_web_back:
                // Back moves through the page history first, and closes the screen only when the
                // WebView cannot go back.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    /**
     * Methods marked JavascriptInterface can be called from page scripts through the object
     * registered as android, for example android.back().
     */
    public class JsBridge {
        @JavascriptInterface
        public void back() {
            finish();
        }

        @JavascriptInterface
        public void refreshUserInfo() {
            AuthWebActivity.this.loadUserInfo();
            // A caller that started this screen for a result receives RESULT_OK once it finishes.
            setResult(RESULT_OK);
        }

        @JavascriptInterface
        public void startShare() {
            // Opens the share screen with no extras, leaving this activity on the back stack
            // beneath it.
            Intent intent = new Intent(context, DetailShareActivity.class);
            startActivity(intent);
        }
    }
}
