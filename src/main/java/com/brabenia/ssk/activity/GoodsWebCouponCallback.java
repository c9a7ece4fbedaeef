package com.brabenia.ssk.activity;

import android.text.TextUtils;
import android.view.View;

import com.brabenia.ssk.bean.CouponInfoBean;
import com.brabenia.ssk.util.BaseCallBack;

/**
 * 查券结果：有券时显示"分享/领券"；没有券但要先淘宝授权时打开授权页（授权后再查一次）；否则显示无佣金条。
 */
public class GoodsWebCouponCallback extends BaseCallBack<CouponInfoBean> {

    private final GoodsWebActivity activity;

    public GoodsWebCouponCallback(GoodsWebActivity activity) {
        super(true, activity, CouponInfoBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(CouponInfoBean bean) {
        activity.couponInfo = bean;
        CouponInfoBean.DataBean data = bean.getData();
        if (data != null && TextUtils.isEmpty(data.getCoupon_click_url()) && !TextUtils.isEmpty(data.getAuth_url())) {
            activity.startAuth();
            return;
        }
        activity.hintView.setVisibility(View.GONE);
        activity.couponUrlsLayout.setVisibility(View.GONE);
        if (data != null && !TextUtils.isEmpty(data.getCoupon_click_url())) {
            activity.commissionLayout.setVisibility(View.VISIBLE);
            activity.noCommissionLayout.setVisibility(View.GONE);
        } else {
            activity.commissionLayout.setVisibility(View.GONE);
            activity.noCommissionLayout.setVisibility(View.VISIBLE);
        }
    }
}
