/*
 * Configures a WebView with JavaScript, DOM storage, the given cache mode and both clients, then
 * loads the url.
 */
package com.brabenia.ssk.util;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewHelper {

    /**
     * Pass as mode for the standard cache behaviour.
     */
    public static final int DEFAULT_MODE = WebSettings.LOAD_DEFAULT;

    public static void setup(Activity activity, WebView webView, WebViewClient webViewClient,
                             WebChromeClient webChromeClient, String url, int mode) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(mode);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // Loaded last so the first page already runs with these settings and clients.
        webView.loadUrl(url);
    }
}
