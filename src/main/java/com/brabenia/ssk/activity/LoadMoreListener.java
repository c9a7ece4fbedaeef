/*
 * On load-more, loads the next page of the current red packet tab, or only stops the indicator
 * once pageNumber has reached totalPages. DetailsCallback advances pageNumber, and only on
 * success.
 */
package com.brabenia.ssk.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class LoadMoreListener implements OnLoadMoreListener {

    private final RedPacketInfoActivity activity;

    public LoadMoreListener(RedPacketInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (activity.pageNumber < activity.totalPages) {
            activity.loadDetails(activity.tab, activity.pageNumber + 1, false);
        } else {
            activity.stopRefreshing();
        }
    }
}
