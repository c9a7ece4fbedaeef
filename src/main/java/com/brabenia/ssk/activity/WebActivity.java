package com.brabenia.ssk.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.brabenia.ssk.R;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BaseActivity {
    private WebView webView;
    private String url;
    private String pageTitle;
    private TextView titleView;
    private ImageView closeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Null when the extra is absent; the value is loaded unchanged once the WebView is
        // configured.
        url = intent.getStringExtra("url");
        pageTitle = intent.getStringExtra("title");
        webView = findViewById(R.id.activity_web_wv);
        titleView = findViewById(R.id.activity_web_title);
        closeButton = findViewById(R.id.activity_web_iv);

    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(pageTitle)) {
            titleView.setText(pageTitle);
        }
        // Page script reaches JsBridge as window.android; only methods marked @JavascriptInterface
        // are callable from it.
        webView.addJavascriptInterface(new JsBridge(), "android");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Each load goes to the network and ignores cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                // False lets the WebView load the URL itself; true tells it this code has dealt
                // with the URL.
                boolean result = false;
                Logger.log(url);
                //处理支付宝
                if (url.contains("alipay")) {//支付宝支付
                    // Without the Alipay app the method returns false here, so the WebView opens
                    // the link as an ordinary web page.
                    boolean zfbInstalled = isAlipayInstalled(context);
                    if (!zfbInstalled) {
                        //跳转网页版
                        return result;
                    }else {
                        PayTask payTask = new PayTask(WebActivity.this);
                        // The SDK returns true when it takes over the payment from this URL. The
                        // page then steps back past the payment link; otherwise the URL is loaded
                        // explicitly here.
                        boolean intercepted = payTask.payInterceptorWithUrl(url, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(H5PayResultModel h5PayResultModel) {
                                final String url = h5PayResultModel.getReturnUrl();
                                if (!TextUtils.isEmpty(url)) {
                                }
                            }
                        });
                        if (!intercepted) {
                            view.loadUrl(url);
                        }else {
                            webView.goBack();
                        }
                        // 已自己加载或交给支付宝，WebView 不再加载
                        result = true;
                    }
                }
                if (url.startsWith("weixin://wap/pay?")) { // 如果是微信支付
                    try {
                        if (url.startsWith("weixin://wap/pay?")) { // 如果是微信支付
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            // If no installed app handles the scheme, startActivity throws
                            // ActivityNotFoundException, which the catch below turns into a toast.
                            context.startActivity(intent);
                            return true;
                        } else {
                            Map<String, String> extraHeaders = new HashMap<>();
                            String payHost = (String) SharedPrefs.get(context, "pay_host", "");
                            String referer = "http://pay.shop.example";
                            if (!TextUtils.isEmpty(payHost)) {
                                referer = payHost;
                            }

                            Logger.log("pay_host   " + payHost);
                            extraHeaders.put("Referer", referer);
                            view.loadUrl(url, extraHeaders);
                        }
                    } catch (Exception e) { // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP,
                        // 会导致crash)
                        Logger.log("未安装微信");
                        Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                    }
                    // Even after a failed launch the URL counts as handled, so the WebView never
                    // tries to load the weixin scheme as a page.
                    result = true;
                }
                return result;
            }
        });
        webView.setOnKeyListener(new android.view.View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only while the WebView has history; otherwise false
                // passes it on to the activity's own key handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack(); // goBack()表示返回WebView的上一页面
                    return true;
                }
                return false;
            }
        });

        webView.loadUrl(url);
        Logger.log(url);
        webView.setWebChromeClient(new WebChromeClient());

    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_web_iv:
                // onKeyDown sets the same code, so the caller sees 998 after either a close tap or
                // a key press.
                setResult(998);
                finish();
                break;
            default:
                break;
        }
    }

    class JsBridge{
        @JavascriptInterface
        public void refreshUserInfo(){
            fetchUserInfo();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets 998 for any key, not only back, before the default handling runs.
        setResult(998);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 只判断是否装了支付宝。
     */
    public static boolean isAlipayInstalled(Context context) {
        // resolveActivity returns null when no activity accepts an ACTION_VIEW intent for the
        // alipays scheme, so a non-null result means a handler exists.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = it.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }
}
