/*
 * Requests the next goods page on load-more by incrementing HighCommissionActivity's page before
 * loading; HighCommissionGoodsCallback sets it back to lastPage if nothing arrives.
 */
package com.brabenia.ssk.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class HighCommissionLoadMoreListener implements OnLoadMoreListener {

    private final HighCommissionActivity activity;

    public HighCommissionLoadMoreListener(HighCommissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.loadGoods(++activity.page);
    }
}
