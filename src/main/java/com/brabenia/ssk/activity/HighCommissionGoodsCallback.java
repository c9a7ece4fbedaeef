/*
 * Applies a goods page to HighCommissionActivity. Page 1 replaces the list through showGoods, and
 * later pages are appended with the existing adapter notified. lastPage advances only when a page
 * brings items. Every outcome resets page to lastPage before the refresh ends, so an empty or
 * failed load-more retries the same number.
 */
package com.brabenia.ssk.activity;

import com.brabenia.ssk.bean.CommonGoodsBean;
import com.brabenia.ssk.util.BaseCallBack;

import java.util.List;

public class HighCommissionGoodsCallback extends BaseCallBack<CommonGoodsBean> {

    private final HighCommissionActivity activity;
    private final int page;

    public HighCommissionGoodsCallback(HighCommissionActivity activity, int page) {
        super(false, activity, CommonGoodsBean.class);
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onSuccess(CommonGoodsBean bean) {
        List<CommonGoodsBean.DataBean> data = bean.getData();
        if (data != null && data.size() > 0) {
            if (page == 1) {
                activity.goodsList = data;
                activity.showGoods(data);
            } else {
                activity.goodsList.addAll(data);
                activity.goodsAdapter.notifyDataSetChanged();
            }
            activity.lastPage = page;
        }
        // With lastPage 2, a load-more for page 3 that returns nothing sets page back to 2, and
        // the next load-more asks for 3 again.
        activity.page = activity.lastPage;
        activity.finishRefreshing(activity.refreshLayout);
    }

    @Override
    public void onFail(String json) {
        super.onFail(json);
        activity.page = activity.lastPage;
        activity.finishRefreshing(activity.refreshLayout);
    }

    @Override
    public void onError() {
        super.onError();
        activity.page = activity.lastPage;
        activity.finishRefreshing(activity.refreshLayout);
    }
}
