/*
 * Makes the back key in GoodsWebActivity's WebView step back through urlHistory. Each step removes
 * the newest URL from the list and from SearchHistory. It then loads the previous URL, or the
 * start url once none remain.
 */
package com.brabenia.ssk.activity;

import android.view.KeyEvent;
import android.view.View;

import com.brabenia.ssk.util.SearchHistory;

public class GoodsWebKeyListener implements View.OnKeyListener {

    private final GoodsWebActivity activity;

    public GoodsWebKeyListener(GoodsWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one press pops one entry; with an empty history it returns
        // false and the key is handled normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && activity.urlHistory.size() > 0) {
            SearchHistory.deleteWebUrl(activity.urlHistory.remove(activity.urlHistory.size() - 1));
            if (activity.urlHistory.size() > 0) {
                activity.webView.loadUrl(activity.urlHistory.get(activity.urlHistory.size() - 1));
            } else {
                activity.webView.loadUrl(activity.url);
            }
            return true;
        }
        return false;
    }
}
