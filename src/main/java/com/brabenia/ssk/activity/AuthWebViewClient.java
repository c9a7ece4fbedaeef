/*
 * Closes the owning AuthWebActivity's wait dialog when a page finishes loading, and logs the
 * activity's URL rather than the page's.
 */
package com.brabenia.ssk.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brabenia.ssk.api.Logger;

public class AuthWebViewClient extends WebViewClient {

    private final AuthWebActivity activity;

    public AuthWebViewClient(AuthWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.log("授权页加载完成 " + activity.getUrl());
        // Every finished page, redirects included, reaches this point; the check lets only the
        // first one dismiss the dialog.
        if (activity.waitDialog.isShowing()) {
            activity.waitDialog.dismiss();
        }
    }
}
