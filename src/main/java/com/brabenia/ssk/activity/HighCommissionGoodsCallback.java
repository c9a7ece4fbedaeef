package com.brabenia.ssk.activity;

import com.brabenia.ssk.bean.CommonGoodsBean;
import com.brabenia.ssk.util.BaseCallBack;

import java.util.List;

/**
 * 高佣商品一页的回调：第一页重新显示列表，后面的页接在后面；没取到时页码回到已显示的最后一页。
 */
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
