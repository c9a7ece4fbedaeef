/*
 * Applies one page of red packet details to RedPacketInfoActivity for the tab it was created for.
 * A refresh, or a first load while that tab's list is still null, replaces the list and installs a
 * new adapter. Later pages are appended and the existing adapter is notified. The page number is
 * committed to the activity only on success, so after a failure the next load-more asks for the
 * same page again. Every outcome ends with stopRefreshing.
 */
package com.brabenia.ssk.activity;

import com.brabenia.ssk.adapter.RedPacketAdapter;
import com.brabenia.ssk.bean.RedPacketDetailBean;
import com.brabenia.ssk.util.BaseCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一个标签的明细放在 detailList/adapter，第二个的放在 filteredList/secondAdapter
 */
public class DetailsCallback extends BaseCallBack<RedPacketDetailBean> {

    private final RedPacketInfoActivity activity;
    /**
     * Captured when the request is made, so a response that arrives after a tab switch still goes
     * into the list it was requested for.
     */
    private final int tab;
    private final boolean isRefresh;
    private final int pageNumber;

    public DetailsCallback(RedPacketInfoActivity activity, int tab, boolean isRefresh, int pageNumber) {
        super(false, activity, RedPacketDetailBean.class);
        this.activity = activity;
        this.tab = tab;
        this.isRefresh = isRefresh;
        this.pageNumber = pageNumber;
    }

    @Override
    public void onSuccess(RedPacketDetailBean bean) {
        RedPacketDetailBean.DataBean data = bean.getData();
        activity.totalPages = data.getTotal_page();
        activity.pageNumber = pageNumber;
        List<RedPacketDetailBean.DataBean.DetailBean> details = data.getDetail() == null
                ? new ArrayList<RedPacketDetailBean.DataBean.DetailBean>() : data.getDetail();
        if (tab == 0) {
            if (isRefresh || activity.detailList == null) {
                activity.detailList = details;
                activity.adapter = new RedPacketAdapter(activity.context, activity.detailList);
                activity.recyclerView.setAdapter(activity.adapter);
            } else {
                activity.detailList.addAll(details);
                activity.adapter.notifyDataSetChanged();
            }
        } else {
            if (isRefresh || activity.filteredList == null) {
                activity.filteredList = details;
                activity.secondAdapter = new RedPacketAdapter(activity.context, activity.filteredList);
                activity.recyclerView.setAdapter(activity.secondAdapter);
            } else {
                activity.filteredList.addAll(details);
                activity.secondAdapter.notifyDataSetChanged();
            }
        }
        activity.stopRefreshing();
    }

    @Override
    public void onFail(String json) {
        super.onFail(json);
        activity.stopRefreshing();
    }

    @Override
    public void onError() {
        super.onError();
        activity.stopRefreshing();
    }
}
