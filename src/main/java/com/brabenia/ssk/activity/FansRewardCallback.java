/*
 * Replaces FansRewardActivity's reward list with each response and installs a fresh adapter, since
 * nothing is paged. Success, failure and error all call finishRefreshing, so the pull-to-refresh
 * indicator always stops.
 */
package com.brabenia.ssk.activity;

import com.brabenia.ssk.adapter.FansRewardAdapter;
import com.brabenia.ssk.bean.FansRewardBean;
import com.brabenia.ssk.util.BaseCallBack;

public class FansRewardCallback extends BaseCallBack<FansRewardBean> {

    private final FansRewardActivity activity;

    public FansRewardCallback(FansRewardActivity activity) {
        super(true, activity, FansRewardBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(FansRewardBean bean) {
        activity.rewardList = bean.getData();
        activity.adapter = new FansRewardAdapter(activity.context, activity.rewardList);
        activity.recyclerView.setAdapter(activity.adapter);
        // Called after the adapter is set, so the refresh ends with the new list in place.
        activity.finishRefreshing();
    }

    @Override
    public void onFail(String json) {
        super.onFail(json);
        activity.finishRefreshing();
    }

    @Override
    public void onError() {
        super.onError();
        activity.finishRefreshing();
    }
}
