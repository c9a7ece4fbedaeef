/*
 * Shows the page whose address comes in the "url" extra in a WebView with JavaScript and DOM
 * storage on. A loading dialog shows while the page loads and closes on the first finished page.
 * While the WebView has focus, Back steps through its page history before it leaves the activity.
 */
package com.brabenia.ssk.pdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.tu.loadingdialog.LoadingDailog;
import com.brabenia.ssk.R;
import com.brabenia.ssk.activity.BaseActivity;
import com.brabenia.ssk.api.Logger;

public class PddCouponActivity extends BaseActivity {

    private String url,type;
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_pdd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        type = intent.getStringExtra("type");
        webView= findViewById(R.id.activity_coupon_pdd_wv);
    }

    @Override
    protected void initData() {
        Logger.debug("安装了拼多多" + url);
        webView.loadUrl(url);
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are turned on for pages that need scripts and local storage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());
        // The dialog closes on Back or on a touch outside it, as well as when the page finishes.
        LoadingDailog loadingDialog = new LoadingDailog.Builder(this)
                .setMessage("加载中...")
                .setCancelable(true)
                .setCancelOutside(true).create();
        loadingDialog.show();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire once per page loaded, so the isShowing check makes every
                // later call do nothing.
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up event counts, so one press of Back steps back a single page;
                // returning false when there is no history lets the activity handle Back itself.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isTitleBarVisible() {
        // Unlike PDDMainActivity, this screen keeps the title bar shown.
        return true;
    }
}
