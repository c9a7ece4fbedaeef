/*
 * On pull-down, reloads page 1 of the current red packet tab as a refresh, so DetailsCallback
 * replaces that tab's list.
 */
package com.brabenia.ssk.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class RefreshListener implements OnRefreshListener {

    private final RedPacketInfoActivity activity;

    public RefreshListener(RedPacketInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        activity.loadDetails(activity.tab, 1, true);
    }
}
