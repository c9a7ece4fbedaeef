/*
 * Handles coupon info for GoodsWebActivity. If the response has an authorization URL but no coupon
 * link, the activity's authorization starts and the layouts are left alone. Otherwise the hint and
 * coupon-URL layouts are hidden. Then either the commission layout or the no-commission layout is
 * shown, depending on whether a coupon link came back.
 */
package com.brabenia.ssk.activity;

import android.text.TextUtils;
import android.view.View;

import com.brabenia.ssk.bean.CouponInfoBean;
import com.brabenia.ssk.util.BaseCallBack;

public class GoodsWebCouponCallback extends BaseCallBack<CouponInfoBean> {

    private final GoodsWebActivity activity;

    public GoodsWebCouponCallback(GoodsWebActivity activity) {
        super(true, activity, CouponInfoBean.class);
        this.activity = activity;
    }

    @Override
    public void onSuccess(CouponInfoBean bean) {
        // Stored before the auth check, so it is kept even when authorization starts.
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
