/*
 * Opens a page whose URL and title come from the launching intent, either handing it to an
 * external app or showing it in a WebView. A JavaScript object named "android" lets the page call
 * back to refresh user info. Inside the WebView, WeChat pay links are sent out as view intents
 * while other links load normally. The back key walks the WebView history before leaving the
 * activity.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabenia.ssk.R;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.common.CheckUtils;

import java.util.HashMap;
import java.util.Map;

public class CouponActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mTvTitle;
    private ImageView mIvClose;
    private String url;
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        mWebView = findViewById(R.id.activity_coupon_wv);
        mTvTitle = findViewById(R.id.activity_coupon_title);
        mIvClose = findViewById(R.id.activity_coupon_iv);
    }

    @Override
    protected void initData() {
        // The bridge is registered before any page loads, so scripts on the first page can already
        // reach it.
        mWebView.addJavascriptInterface(new JsBridge(), "android");
        String packageName = "";
        boolean isAppInstalled = CheckUtils.isAppInstalled(context, packageName); // 判断对应应用是否已安装
        if (isAppInstalled) {     // 已安装则交给外部应用打开
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                url = url.replaceFirst("https://", "");
                url = url.replaceFirst("http://", "");

                intent.setData(Uri.parse(url));
                context.startActivity(intent);
                finish();
            } catch (Exception e) {
                // Any failure, including no app to handle the intent, restores the unmodified
                // extra and falls back to the WebView.
                url = getIntent().getStringExtra("url");
                mWebView.loadUrl(url);
            }
        } else {
            mWebView.loadUrl(url);
        }


        if (!TextUtils.isEmpty(title)) {
            mTvTitle.setText(title);
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Returning true stops the WebView from loading the URL itself; false lets it navigate
        // normally.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug(url);
                if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        if (url.startsWith("weixin://wap/pay?")) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            // Without an app handling the weixin scheme, startActivity throws, and
                            // the catch below turns that into a toast.
                            context.startActivity(intent);
                        } else {
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            extraHeaders.put("Referer", "http://wxpay.wxutil.com");
                            view.loadUrl(url, extraHeaders);
                        }
                    } catch (Exception e) {
                        Logger.debug("未安装微信");
                        Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
        //点击返回键，返回到H5上一页，而不是结束当前页面
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false when there is no history lets the activity handle back, which
                // closes it.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return true;
                }
                return false;
            }
        });
        // Logs the URL after the earlier scheme stripping, so it can differ from the intent extra.
        Logger.debug(url);
    }

    @Override
    protected void initListener() {
        mIvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_coupon_iv:
                finish();
                break;
        }
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    //供H5页面调用，刷新用户信息
    class JsBridge {
        /**
         * Runs on a WebView background thread, not the UI thread, as JavascriptInterface methods
         * do; it only forwards to fetchUserInfo.
         */
        @JavascriptInterface
        public void refreshUserInfo() {
            fetchUserInfo();
        }
    }
}
