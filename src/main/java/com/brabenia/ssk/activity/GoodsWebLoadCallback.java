/*
 * Stores the SuperUrlBean response on GoodsWebActivity before asking it to load its first page, so
 * loadInitialUrl sees the new superUrl.
 */
package com.brabenia.ssk.activity;

import com.brabenia.ssk.bean.SuperUrlBean;
import com.brabenia.ssk.util.BaseCallBack;

public class GoodsWebLoadCallback extends BaseCallBack<SuperUrlBean> {

    private final GoodsWebActivity activity;

    public GoodsWebLoadCallback(GoodsWebActivity activity) {
        super(true, activity, SuperUrlBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(SuperUrlBean bean) {
        activity.superUrl = bean;
        activity.loadInitialUrl();
    }
}
