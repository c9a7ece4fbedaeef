/*
 * On pull-to-refresh, resets HighCommissionActivity to page 1 and reloads it, so
 * HighCommissionGoodsCallback replaces the list instead of appending to it.
 */
package com.brabenia.ssk.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class HighCommissionRefreshListener implements OnRefreshListener {

    private final HighCommissionActivity activity;

    public HighCommissionRefreshListener(HighCommissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.page = 1;
        activity.loadGoods(activity.page);
    }
}
