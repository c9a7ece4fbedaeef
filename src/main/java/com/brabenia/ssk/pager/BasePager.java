/*
 * Shared base for the list pagers: it holds the sort code that subclasses send with each request,
 * and a helper that stops both the refresh and the load-more indicators once a request ends.
 */
package com.brabenia.ssk.pager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.brabenia.ssk.api.Logger;

public abstract class BasePager {
    public static final int SORT_NONE = 0;
    public static final int SORT_ASC = 1;
    public static final int SORT_DESC = 2;
    public static final int SORT_SALES = 3;
    protected int sortType;
    /**
     * 结束刷新
     *
     * @param refreshLayout
     */
    public void endRefreshing(RefreshLayout refreshLayout) {
        // Both are finished because either gesture may have started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Remaps the incoming index to a sort code: 0 stays SORT_NONE, 1 becomes SORT_DESC, 2 becomes
     * SORT_SALES, 3 becomes SORT_ASC, and any other value is stored unchanged.
     */
    public void setSort(int type) {
        Logger.log("走了这里   " + type);
        if (type == 0) {
            sortType = type;
        } else if (type == 1) {
            sortType = SORT_DESC;
        } else if (type == 2) {
            sortType = SORT_SALES;
        } else if (type == 3) {
            sortType = SORT_ASC;
        } else {
            sortType = type;
        }
    }
}
