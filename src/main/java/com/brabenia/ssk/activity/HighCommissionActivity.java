/*
 * Shows high-commission goods in a two-column grid, 20 per page, behind a level gate. initData
 * loads the first page and refreshes user data when a user is present. A missing user, or one
 * below level 2, gets a dialog that neither back nor an outside touch dismisses; level 2 or above
 * hides the overlay image. loadGoods requests a page and tells its callback which page it was, and
 * showGoods installs the results. blurContentBackground draws a blurred snapshot of the content
 * area into that overlay image.
 */
package com.brabenia.ssk.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.CommonGoodsBean;
import com.brabenia.ssk.util.ApiClient;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.view.LevelLimitDialog;

import java.util.List;

public class HighCommissionActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private TextView titleView;

    private ImageView blurBackground;

    private LinearLayout contentLayout;

    private ImageView finishButton;

    com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;

    com.brabenia.ssk.adapter.GoodsAdapter goodsAdapter;

    List<CommonGoodsBean.DataBean> goodsList;

    /**
     * Page counter; the first request asks for page 1.
     */
    int page = 1;

    int lastPage = 0;

    Handler handler = new Handler();

    Runnable refreshRunnable = new HighCommissionRefreshRunnable(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_high_commission;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleView = findViewById(R.id.activity_high_commission_title);
        contentLayout = findViewById(R.id.activity_high_commission_main);
        finishButton = findViewById(R.id.activity_high_commission_finish);
        blurBackground = findViewById(R.id.activity_high_commission_iv);
        recyclerView = findViewById(R.id.goods_pager_rv);
        refreshLayout = findViewById(R.id.goods_pager_refreshLayout);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        titleView.setText(intent.getStringExtra("title"));
        loadGoods(page);
        if(currentUser != null) {
            Logger.log("");
            loadUserInfo();
        }
        // Level 1 shows the dialog, while level 2 hides blurBackground.
        if(currentUser == null || currentUser.getUser_level()<2) {
            Dialog dialog = new LevelLimitDialog(context, R.style.dialog).setListener(new HighCommissionDialogListener(this));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            blurBackground.setVisibility(View.GONE);
        }
    }

    void loadGoods(int page) {
        ApiClient.getHighCommissionGoods(page, 20, new HighCommissionGoodsCallback(this, page));
    }

    public void finishRefreshing(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    void showGoods(List<CommonGoodsBean.DataBean> goodsList) {
        // Each call replaces the layout manager and the adapter, so the grid shows exactly the
        // list passed in.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        // The count check stops the decoration from being added again on later calls, which would
        // stack extra spacing.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new HighCommissionItemDecoration(this));
        }
        goodsAdapter = new com.brabenia.ssk.adapter.GoodsAdapter(context, goodsList);
        recyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new HighCommissionItemClickListener(this, goodsList));
    }

    @Override
    protected void initListener() {
        finishButton.setOnClickListener(this);

        refreshLayout.setOnLoadMoreListener(new HighCommissionLoadMoreListener(this));
        refreshLayout.setRefreshHeader(new MaterialHeader(context));
        refreshLayout.setOnRefreshListener(new HighCommissionRefreshListener(this));
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_high_commission_finish:
                finish();
                break;
        }
    }

    final void blurContentBackground() {
        // contentLayout must already be laid out, because Bitmap.createBitmap throws
        // IllegalArgumentException for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(contentLayout.getWidth(), contentLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        contentLayout.draw(canvas);
        applyBlurBackground(bitmap, contentLayout);
    }

    private void applyBlurBackground(Bitmap bkg, View view) {
        Bitmap overlay = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Offsets the canvas by the view's left and top inside its parent before drawing the
        // snapshot.
        canvas.translate(-view.getLeft(), -view.getTop());
        canvas.drawBitmap(bkg, 0, 0, null);
        RenderScript rs = RenderScript.create(this.context);
        Allocation overlayAlloc = Allocation.createFromBitmap(rs, overlay);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, overlayAlloc.getElement());
        blur.setInput(overlayAlloc);
        // Blur radius in pixels; ScriptIntrinsicBlur accepts values above 0 up to 25.
        blur.setRadius(9);
        // Input and output share one allocation, so the blur is written in place and then copied
        // back into overlay.
        blur.forEach(overlayAlloc);
        overlayAlloc.copyTo(overlay);
        blurBackground.setImageDrawable(new BitmapDrawable(getResources(), overlay));
        // Frees the RenderScript context after the image is set; a new one is created on every
        // call.
        rs.destroy();
    }


}
