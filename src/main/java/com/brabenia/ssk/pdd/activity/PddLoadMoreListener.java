/*
 * Loading more bumps the activity's page number before loadGoods, so loadGoods requests the next
 * page, e.g. page 2 after page 1.
 */
package com.brabenia.ssk.pdd.activity;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public class PddLoadMoreListener implements OnLoadMoreListener {

    private final PDDMainActivity activity;

    public PddLoadMoreListener(PDDMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        activity.pageNumber++;
        activity.loadGoods();
    }
}
