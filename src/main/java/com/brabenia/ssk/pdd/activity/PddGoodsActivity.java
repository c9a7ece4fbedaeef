/*
 * Shows one goods item looked up by the goods_sign extra and leads the user to its coupon link.
 * initData requests the detail and fills the image and texts from the first returned item; when
 * the user is logged in it also fetches the coupon link into couponUrl. The buy button sends
 * logged-out users to login, and after a result of 200 the user info and coupon are reloaded, so a
 * later tap can open the coupon screen.
 */
package com.brabenia.ssk.pdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.activity.BaseActivity;
import com.brabenia.ssk.activity.LoginActivity;
import com.brabenia.ssk.api.PriceFormatter;
import com.brabenia.ssk.bean.PddCommonGoodsBean;
import com.brabenia.ssk.bean.PddCouponBean;
import com.brabenia.ssk.util.ApiClient;
import com.brabenia.ssk.util.BaseCallBack;
import com.squareup.picasso.Picasso;

public class PddGoodsActivity extends BaseActivity {

    private ImageView finishButton;
    private ImageView goodsImage;
    private TextView titleText;
    private TextView priceText;
    private TextView couponText;
    private TextView salesText;
    private TextView buyButton;
    private String goodsSign;
    /**
     * Stays null until fetchCoupon succeeds, and the buy button does nothing while it is empty.
     */
    private String couponUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdd_goods;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read here because initData uses goodsSign for both requests, so this must run first.
        goodsSign = getIntent().getStringExtra("goods_sign");
        finishButton = findViewById(R.id.activity_pdd_goods_finish);
        goodsImage = findViewById(R.id.activity_pdd_goods_iv);
        titleText = findViewById(R.id.activity_pdd_goods_title);
        priceText = findViewById(R.id.activity_pdd_goods_price);
        couponText = findViewById(R.id.activity_pdd_goods_coupon);
        salesText = findViewById(R.id.activity_pdd_goods_sales);
        buyButton = findViewById(R.id.activity_pdd_goods_buy);
    }

    @Override
    protected void initData() {
        // An empty or null data list skips showGoods and leaves the views as laid out.
        ApiClient.getPddGoodsDetail(goodsSign, new BaseCallBack<PddCommonGoodsBean>(true, context, PddCommonGoodsBean.class) {
            @Override
            public void onSuccess(PddCommonGoodsBean bean) {
                if (bean.getData() != null && !bean.getData().isEmpty()) {
                    showGoods(bean.getData().get(0));
                }
            }
        });
        // Logged-out users get no coupon request here; onActivityResult fetches it after login.
        if (isLoggedIn) {
            fetchCoupon();
        }
    }

    private void fetchCoupon() {
        ApiClient.getPddCoupon(goodsSign, new BaseCallBack<PddCouponBean>(false, context, PddCouponBean.class) {
            @Override
            public void onSuccess(PddCouponBean bean) {
                // Only the click URL is kept from the coupon response.
                couponUrl = bean.getData().getCoupon_click_url();
            }
        });
    }

    private void showGoods(PddCommonGoodsBean.DataBean goods) {
        Picasso.get().load(goods.getGoods_thumbnail_url()).into(goodsImage);
        titleText.setText(goods.getGoods_name());
        // Amounts go through PriceFormatter before display, after fixed labels.
        priceText.setText("拼团价 ¥" + PriceFormatter.format(goods.getMin_group_price()));
        couponText.setText("券 ¥" + PriceFormatter.format(goods.getCoupon_discount()));
        salesText.setText("已拼 " + goods.getSales_tip());
    }

    @Override
    protected void initListener() {
        finishButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_pdd_goods_finish:
                finish();
                break;
            case R.id.activity_pdd_goods_buy:
                if (!isLoggedIn) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    // index -3 and request code 6 go to the login screen; onActivityResult below
                    // checks only the result code.
                    loginIntent.putExtra("index", -3);
                    startActivityForResult(loginIntent, 6);
                } else if (!TextUtils.isEmpty(couponUrl)) {
                    Intent intent = new Intent(context, PddCouponActivity.class);
                    intent.putExtra("url", couponUrl);
                    // The coupon screen receives the URL and the type marker P.
                    intent.putExtra("type", "P");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen with result code 200 triggers the reload, not only the login
        // started with code 6; the coupon is fetched again now that the user may be logged in.
        if (resultCode == 200) {
            loadUserInfo();
            fetchCoupon();
        }
    }
}
