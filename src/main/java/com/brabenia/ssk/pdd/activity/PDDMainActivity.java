/*
 * Shows a category grid and a paged two-column goods grid, both loaded from the network. The
 * activity joins the shared bus in initView and leaves it in onDestroy, and a "login" or
 * "removeLogin" message reruns initData, which resets the page to 1 and requests both lists again.
 * loadGoods uses pageNumber to replace the goods on page 1 or append them on later pages, and
 * steps it back when a request fails. A goods tap opens the detail page by goods_sign, and a
 * category tap opens a search list by type.
 */
package com.brabenia.ssk.pdd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.squareup.otto.Subscribe;
import com.umeng.analytics.MobclickAgent;
import com.brabenia.ssk.R;
import com.brabenia.ssk.activity.BaseActivity;
import com.brabenia.ssk.activity.PddSeekActivity;
import com.brabenia.ssk.bean.PddClassifyBean;
import com.brabenia.ssk.bean.PddCommonGoodsBean;
import com.brabenia.ssk.common.BusProvider;
import com.brabenia.ssk.pdd.adapter.PddClassifyAdapter;
import com.brabenia.ssk.pdd.adapter.PddGoodsAdapter;
import com.brabenia.ssk.util.ApiClient;
import com.brabenia.ssk.api.ChannelUtil;
import com.brabenia.ssk.util.BaseCallBack;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.view.MainRecycleview;

import java.util.List;

public class PDDMainActivity extends BaseActivity {

    private RefreshLayout refreshLayout;
    private RecyclerView goodsRecycler;
    private LinearLayout seekLayout;
    private MainRecycleview classifyRecycler;
    private AppCompatImageView finishButton;
    /**
     * Page asked for by loadGoods; 1 means the goods replace what is shown, and a failed request
     * steps it back but never below 1.
     */
    int pageNumber;
    private BusProvider eventManager;
    List<PddCommonGoodsBean.DataBean> goodsList;
    PddGoodsAdapter goodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_pdd;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registration here pairs with unregister in onDestroy; bus messages reach setContent only
        // between the two.
        eventManager = BusProvider.getInstance();
        eventManager.register(this);
        classifyRecycler = findViewById(R.id.activity_main_pdd_rv_classify);
        goodsRecycler = findViewById(R.id.activity_main_pdd_rv_goods);
        finishButton = findViewById(R.id.activity_main_pdd_finish);
        seekLayout = findViewById(R.id.activity_main_pdd_ll_seek);
        refreshLayout = findViewById(R.id.activity_main_pdd_refreshLayout);
    }

    @Override
    protected void initData() {
        // Reset before loading so the first response replaces any goods already shown instead of
        // being appended.
        pageNumber = 1;
        loadClassify();
        loadGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        eventManager.unregister(this);
    }

    @Subscribe
    public void setContent(String msg) {
        // msg must be non-null; strings other than these two, such as "finish", are ignored.
        if (msg.equals("removeLogin")) {
            initData();
        } else if (msg.equals("login")) {
            Logger.debug("brandactivity " + msg);
            // After a login the user info is loaded and then both lists are fetched again from
            // page 1.
            loadUserInfo();
            initData();
        }
    }

    /**
     * 加载推荐商品
     */
    final void loadGoods() {
        ApiClient.getPddGoods(pageNumber,new BaseCallBack<PddCommonGoodsBean>(true,context, PddCommonGoodsBean.class) {

            @Override
            public void onSuccess(final PddCommonGoodsBean pddCommonGoodsBean) {
                // Stopped before the data check, so the refresh and load-more animations end even
                // when a page comes back empty.
                finishRefresh();
                // An empty or missing page leaves the grid and pageNumber as they are.
                if ((pddCommonGoodsBean.getData() == null) || (pddCommonGoodsBean.getData().isEmpty())) {
                    return;
                }

                // The first non-empty response creates the adapter; later ones replace its data on
                // page 1 or append to it on any higher page.
                if (goodsAdapter == null) {
                    setupGoods(pddCommonGoodsBean.getData());
                } else {
                    if (pageNumber == 1) {
                        goodsAdapter.setData(pddCommonGoodsBean.getData());
                    } else {
                        goodsAdapter.addData(pddCommonGoodsBean.getData());
                    }
                }
            }

            // 没加载到：页码退回，下次上拉再要这一页
            @Override
            public void onFail(String json) {
                super.onFail(json);
                // The rollback is skipped on page 1, so pageNumber never drops below 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                finishRefresh();
            }

            @Override
            public void onError() {
                super.onError();
                if (pageNumber > 1) {
                    pageNumber--;
                }
                finishRefresh();
            }
        });
    }

    /**
     * 结束刷新动画
     */
    final void finishRefresh() {
        // Both are ended because the same callback serves a pull-to-refresh and a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 设置商品Recycler
     */
    private void setupGoods(List<PddCommonGoodsBean.DataBean> data) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        goodsRecycler.setLayoutManager(layoutManager);
        // The check stops a second decoration being added if setupGoods runs again on the same
        // grid.
        if (goodsRecycler.getItemDecorationCount() == 0) {
            goodsRecycler.addItemDecoration(new GoodsItemDecoration(this));
        }
        goodsAdapter = new PddGoodsAdapter(context, data);
        goodsRecycler.setAdapter(goodsAdapter);
        goodsAdapter.setOnItemClickListener(new PddGoodsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped item is looked up in the list this adapter was created with, and its
                // goods_sign is passed to the detail page.
                PddCommonGoodsBean.DataBean goodsBean = data.get(position);
                Intent intent = new Intent(context, PddGoodsActivity.class);
                intent.putExtra("goods_sign", goodsBean.getGoods_sign());
                PDDMainActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * 获取商品分类
     */
    private void loadClassify() {

        ApiClient.getPddClassify(new BaseCallBack<PddClassifyBean>(true,context, PddClassifyBean.class){
            @Override
            public void onSuccess(PddClassifyBean pddClassifyBean) {
                // The grid is set up only for code 200 and a non-empty list; otherwise it is left
                // as it was.
                if ((pddClassifyBean.getCode() == 200)
                        && ((pddClassifyBean.getData() != null)
                        && !pddClassifyBean.getData().isEmpty())) {
                    setupClassify(pddClassifyBean.getData());
                }
            }

        });
    }

    /**
     * 设置分类
     */
    final  void setupClassify(final List<PddClassifyBean.DataBean> classifyList) {
        // Six columns, so 12 categories fill two rows.
        classifyRecycler.setLayoutManager(new GridLayoutManager(context, 6));
        PddClassifyAdapter classifyAdapter = new PddClassifyAdapter(context, classifyList);
        classifyRecycler.setAdapter(classifyAdapter);
        classifyAdapter.setOnItemClickListener(new PddClassifyAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, PddSearchListActivity.class);
                // Each category passes its own type to the search list page.
                intent.putExtra("type", classifyList.get(position).getType());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initListener() {
        // Both gesture listeners receive this activity.
        refreshLayout.setOnRefreshListener(new PddRefreshListener(this));
        refreshLayout.setRefreshHeader(new MaterialHeader(context));
        refreshLayout.setOnLoadMoreListener(new PddLoadMoreListener(this));
        seekLayout.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_main_pdd_finish:
                finish();
                break;
            case R.id.activity_main_pdd_ll_seek:
                //搜索
                MobclickAgent.onEvent(context, "home_seek",
                        ChannelUtil.getMetaData(context, "UMENG_CHANNEL"));

                Intent intent = new Intent(context,
                        PddSeekActivity.class);
                startActivity(intent);
                break;
        }
    }
}
