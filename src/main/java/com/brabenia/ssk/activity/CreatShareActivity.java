/*
 * Builds a share screen for either a goods item or a coupon, both passed as the "data" extra. It
 * shows a text block of title, prices, coupon and order link, plus a QR code of the share URL,
 * which for goods is fetched from the server and for coupons is taken from the coupon itself.
 * Pictures can be ticked; sharing snapshots the poster layout to a file, opens ShareDialog with
 * the ticked pictures and copies the text to the clipboard.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.adapter.ShareImageAdapter;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.ClipboardUtils;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.bean.CommonGoodsBean;
import com.brabenia.ssk.bean.CouponInfoBean;
import com.brabenia.ssk.common.MultiImageShareHelper;
import com.brabenia.ssk.common.ResponseParser;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.config.ScreenshotPath;
import com.brabenia.ssk.util.LayoutSnapshotUtil;
import com.brabenia.ssk.util.QrCodeUtil;
import com.brabenia.ssk.view.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class CreatShareActivity extends BaseActivity {
    private ImageView finishView;
    private TextView commissionText;
    private RecyclerView imageRecycler;
    private LinearLayout posterLayout;
    private TextView contentText;
    private ImageView qrImage;
    private TextView copyButton;
    private TextView shareButton;

    /**
     * At most one of goods and couponInfo is set, by the type of the "data" extra; with neither,
     * the text block stays empty.
     */
    private CommonGoodsBean.DataBean goods;
    private CouponInfoBean couponInfo;
    private String numIid;
    private float commission;
    private String[] pics;
    /**
     * A TreeSet keeps ticked indexes unique and ascending, so pictures are shared in list order
     * whatever order they were ticked in.
     */
    private TreeSet<Integer> checkedPositions = new TreeSet<>();
    /**
     * Empty until known; the QR code and the order-link line appear only once it is set.
     */
    private String shareUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creat_share;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Serializable data = intent.getSerializableExtra("data");
        if (data instanceof CommonGoodsBean.DataBean) {
            goods = (CommonGoodsBean.DataBean) data;
        } else if (data instanceof CouponInfoBean) {
            couponInfo = (CouponInfoBean) data;
        }
        numIid = intent.getStringExtra("num_iid");
        commission = intent.getFloatExtra("commission", 0);
        pics = intent.getStringArrayExtra("pic");

        finishView = findViewById(R.id.activity_creat_share_finish);
        commissionText = findViewById(R.id.activity_creat_share_commission);
        imageRecycler = findViewById(R.id.activity_creat_share_rv);
        posterLayout = findViewById(R.id.activity_creat_share_ll_poster);
        contentText = findViewById(R.id.activity_creat_share_content);
        qrImage = findViewById(R.id.activity_creat_share_qr);
        copyButton = findViewById(R.id.activity_creat_share_copy);
        shareButton = findViewById(R.id.activity_creat_share_share);
    }

    @Override
    protected void initData() {
        // The commission line only applies to goods; for a coupon it is hidden.
        if (goods != null) {
            commissionText.setText("您的预估佣金 ¥" + commission);
        } else {
            commissionText.setVisibility(View.GONE);
        }
        // The check listener is attached only when there are pictures, so checkedPositions stays
        // empty otherwise.
        if (pics != null && pics.length > 0) {
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageRecycler.setLayoutManager(manager);
            ShareImageAdapter adapter = new ShareImageAdapter(pics, context);
            adapter.setCheckListener(new ShareImageAdapter.ShareCheckListener() {
                @Override
                public void onChecked(int position) {
                    checkedPositions.add(position);
                }

                @Override
                public void onUnchecked(int position) {
                    checkedPositions.remove(position);
                }
            });
            imageRecycler.setAdapter(adapter);
        } else {
            imageRecycler.setVisibility(View.GONE);
        }
        if (couponInfo != null) {
            // A coupon already carries its link, so no request is made for it.
            shareUrl = couponInfo.getData().getCoupon_click_url();
        }
        // For goods this first draw has no link yet; loadShareUrl draws again when the link
        // arrives.
        showContent();
        if (goods != null) {
            loadShareUrl();
        }
    }

    private void loadShareUrl() {
        // A user who is not logged in is sent as id 0. share_url is looked up at top level or
        // inside data; a missing one gives "" and the QR code is left as it was.
        ApiService.fetchGoodsShare(numIid, currentUser == null ? 0 : currentUser.getUser_id(), new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                Logger.log("分享链接" + result);
                shareUrl = ResponseParser.getString(result, "share_url");
                showContent();
            }
        });
    }

    private void showContent() {
        contentText.setText(buildContent());
        if (!TextUtils.isEmpty(shareUrl)) {
            qrImage.setImageBitmap(QrCodeUtil.createQrCode(shareUrl));
        }
    }

    private String buildContent() {
        StringBuilder content = new StringBuilder();
        if (goods != null) {
            // Shop type "C" picks the first price label, any other value the second. Example:
            // title T, prices 10 and 7, coupon 3 give four lines T, label¥10, 【券后价】¥7, 【优惠券】¥3.
            content.append(goods.getShort_title()).append("\n")
                    .append("C".equals(goods.getShop_type()) ? "【淘宝价】¥" : "【天猫价】¥").append(goods.getOrg_price()).append("\n")
                    .append("【券后价】¥").append(goods.getNow_price()).append("\n")
                    .append("【优惠券】¥").append(goods.getCoupon_money()).append("\n");
        }
        // The link line has no trailing newline and is left out while shareUrl is empty.
        if (!TextUtils.isEmpty(shareUrl)) {
            content.append("【下单链接】").append(shareUrl);
        }
        return content.toString();
    }

    @Override
    protected void initListener() {
        finishView.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_creat_share_finish:
                finish();
                break;
            case R.id.activity_creat_share_copy:
                ClipboardUtils.copy(buildContent(), context, "复制成功");
                break;
            case R.id.activity_creat_share_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    private void showShareDialog() {
        // The poster is saved to this path before the dialog opens, so the file exists when a
        // share target is chosen.
        final String path = ScreenshotPath.buildScreenshotPath();
        LayoutSnapshotUtil.saveLayoutImage(context, posterLayout, path);
        final List<String> images = new ArrayList<>();
        // Maps ticked indexes back to picture URLs in ascending index order.
        for (int position : checkedPositions) {
            images.add(pics[position]);
        }
        ShareDialog shareDialog = new ShareDialog(context, images, R.style.dialog);
        shareDialog.setOnShareListener(new ShareDialog.OnShareListener() {
            @Override
            public void onShare(SHARE_MEDIA shareMedia, int way) {
                // The chosen way, the ticked pictures and the saved poster file are passed to the
                // share helper.
                MultiImageShareHelper.share(way, CreatShareActivity.this, images.toArray(), new File(path));
            }
        });
        shareDialog.show();
        // Copied right after the dialog is shown, so the text is on the clipboard while a target
        // is picked.
        ClipboardUtils.copy(buildContent(), context, "文案复制成功");
    }
}
