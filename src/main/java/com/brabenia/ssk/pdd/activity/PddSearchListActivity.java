package com.brabenia.ssk.pdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.activity.BaseActivity;
import com.brabenia.ssk.bean.PddCommonGoodsBean;
import com.brabenia.ssk.pdd.adapter.PddGoodsAdapter;
import com.brabenia.ssk.util.ApiClient;
import com.brabenia.ssk.util.BaseCallBack;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼多多分类下的商品
 */
public class PddSearchListActivity extends BaseActivity {

    private ImageView finishButton;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView goodsRecycler;
    private String type;
    private int pageNumber = 1;
    private List<PddCommonGoodsBean.DataBean> goodsList = new ArrayList<>();
    private PddGoodsAdapter goodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdd_search_list;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        finishButton = (ImageView) findViewById(R.id.activity_pdd_search_list_finish);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.activity_pdd_search_list_refreshLayout);
        goodsRecycler = (RecyclerView) findViewById(R.id.activity_pdd_search_list_rv);
    }

    @Override
    protected void initData() {
        goodsRecycler.setLayoutManager(new GridLayoutManager(mContext, 2));
        loadGoods();
    }

    private void loadGoods() {
        ApiClient.getPddClassifyGoods(type, pageNumber, new BaseCallBack<PddCommonGoodsBean>(false, mContext, PddCommonGoodsBean.class) {
            @Override
            public void onSuccess(PddCommonGoodsBean bean) {
                showGoods(bean.getData());
                finishRefresh();
            }

            @Override
            public void onFail(String json) {
                super.onFail(json);
                finishRefresh();
            }

            @Override
            public void onError() {
                super.onError();
                finishRefresh();
            }
        });
    }

    private void showGoods(List<PddCommonGoodsBean.DataBean> data) {
        if (data == null || data.isEmpty()) {
            if (pageNumber > 1) {
                pageNumber--;
            }
            return;
        }
        if (pageNumber == 1) {
            goodsList.clear();
        }
        goodsList.addAll(data);
        if (goodsAdapter == null) {
            goodsAdapter = new PddGoodsAdapter(mContext, data);
            goodsRecycler.setAdapter(goodsAdapter);
            goodsAdapter.setOnItemClickListener(new PddGoodsAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(mContext, PddGoodsActivity.class);
                    intent.putExtra("goods_sign", goodsList.get(position).getGoods_sign());
                    startActivity(intent);
                }
            });
        } else if (pageNumber == 1) {
            goodsAdapter.setData(data);
        } else {
            goodsAdapter.addData(data);
        }
    }

    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void initListeners() {
        finishButton.setOnClickListener(this);
        refreshLayout.setRefreshHeader(new MaterialHeader(mContext));
        refreshLayout.setRefreshFooter(new BallPulseFooter(mContext).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                pageNumber = 1;
                loadGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                pageNumber++;
                loadGoods();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_pdd_search_list_finish) {
            finish();
        }
    }
}
