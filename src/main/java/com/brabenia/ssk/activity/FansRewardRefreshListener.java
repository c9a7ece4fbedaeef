/*
 * Reloads FansRewardActivity's rewards on each pull-to-refresh; FansRewardCallback ends the
 * refresh when the response arrives.
 */
package com.brabenia.ssk.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class FansRewardRefreshListener implements OnRefreshListener {

    private final FansRewardActivity activity;

    public FansRewardRefreshListener(FansRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The whole list is fetched again, so there is no page counter to reset.
        activity.loadRewardData();
    }
}
