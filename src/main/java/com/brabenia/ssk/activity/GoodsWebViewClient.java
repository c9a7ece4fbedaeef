/*
 * Drives navigation and the overlay layouts for GoodsWebActivity's WebView. Every http or https
 * link loads in this same view, is pushed onto urlHistory and is recorded in SearchHistory with
 * the activity title. Links with other schemes are swallowed. After each page loads, the
 * commission layouts are hidden. The hint and coupon layouts appear only when the URL matches
 * allowedUrlPrefixes, and in that case requestUrl is also set.
 */
package com.brabenia.ssk.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.bean.WebUrlBean;
import com.brabenia.ssk.util.SearchHistory;

public class GoodsWebViewClient extends WebViewClient {

    private final GoodsWebActivity activity;

    public GoodsWebViewClient(GoodsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.log(url);
        // taobao:// 等唤起淘宝客户端的地址不打开
        if (!url.startsWith("http")) {
            // Returning true without loading drops the link, and the view stays on its current
            // page.
            return true;
        }
        // Pushed before loading, so GoodsWebKeyListener can pop it when back is pressed.
        activity.urlHistory.add(url);
        SearchHistory.addWebUrl(new WebUrlBean(null, url, activity.title));
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.commissionLayout.setVisibility(View.GONE);
        activity.noCommissionLayout.setVisibility(View.GONE);
        // requestUrl changes only for matching pages, so it keeps the last matching URL.
        if (activity.containsAnyOf(url, activity.allowedUrlPrefixes)) {
            activity.requestUrl = url;
            activity.hintView.setVisibility(View.VISIBLE);
            activity.couponUrlsLayout.setVisibility(View.VISIBLE);
        } else {
            activity.hintView.setVisibility(View.GONE);
            activity.couponUrlsLayout.setVisibility(View.GONE);
        }
    }
}
