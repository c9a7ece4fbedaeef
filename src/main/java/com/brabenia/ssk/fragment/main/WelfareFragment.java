/*
 * Shows one WebView that loads a fixed page with JavaScript enabled. Its client returns false for
 * every navigation request, so followed links load inside the same WebView.
 */
package com.brabenia.ssk.fragment.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabenia.ssk.R;

/**
 * WelfareFragment
 * 福利社 fragment
 */
public class WelfareFragment extends BaseFragment {


    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_welfare, null);
        initWebView();
        return rootView;
    }
    private void initWebView() {
        WebView webView = rootView.findViewById(R.id.fragment_welfare_wv);
        WebViewClient webViewClient = new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load the request itself instead of the app
                // handling it. This overload is only called on API 21 and newer.
                return false;
            }

        };
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(webViewClient);
        // The page loads every time onCreateView runs, since each call builds a fresh view.
        webView.loadUrl("http://www.welfare-shop.example/api/test/index");


    }
}
