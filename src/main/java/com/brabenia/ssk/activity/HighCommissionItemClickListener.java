/*
 * Opens GoodsParticularsActivity for a tapped high-commission item and passes that item as the
 * serializable "goods" extra.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.os.Bundle;

import com.brabenia.ssk.adapter.GoodsAdapter;
import com.brabenia.ssk.bean.CommonGoodsBean;

import java.util.List;

public class HighCommissionItemClickListener implements GoodsAdapter.OnItemClickListener {

    private final HighCommissionActivity activity;
    /**
     * Positions index into this list, the one given at construction, so it must be the same list
     * the adapter shows.
     */
    private final List<CommonGoodsBean.DataBean> goodsList;

    public HighCommissionItemClickListener(HighCommissionActivity activity, List<CommonGoodsBean.DataBean> goodsList) {
        this.activity = activity;
        this.goodsList = goodsList;
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(activity.context, GoodsParticularsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", goodsList.get(position));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
