/*
 * Pull-to-refresh resets the activity's page number to 1 before loadGoods, so the list restarts
 * from the first page.
 */
package com.brabenia.ssk.pdd.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class PddRefreshListener implements OnRefreshListener {

    private final PDDMainActivity activity;

    public PddRefreshListener(PDDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.pageNumber = 1;
        activity.loadGoods();
    }
}
