/*
 * Shows search results for the key and type taken from the intent, recording the search in
 * SearchHistory first. Any type other than "P" reuses AreaGoodsActivity's tabbed pages, and
 * createPage builds each one as an ActivityGoodsPager for the key. Type "P" hides the tabs and the
 * pager and adds a single PddGoodsPager view to the content area.
 */
package com.brabenia.ssk.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.pager.goods.ActivityGoodsPager;
import com.brabenia.ssk.pager.goods.PddGoodsPager;
import com.brabenia.ssk.util.SearchHistory;

/**
 * 搜索结果: 淘宝商品 (综合/销量/超优惠/券后价, 同专区商品页) 或拼多多商品 (type "P")
 */
public class SeekGoodsActivity extends AreaGoodsActivity {

    private String key;
    private String type;

    @Override
    protected int getLayoutId() {
        int layoutId = super.getLayoutId();
        // The extras are read here, before initData and createPage use key and type.
        key = getIntent().getStringExtra("key");
        type = getIntent().getStringExtra("type");
        title = key;
        return layoutId;
    }

    @Override
    protected void initData() {
        //存入搜索历史, 搜索页返回时刷新历史
        SearchHistory.addHistory(key, type);
        setResult(RESULT_OK);
        if (!"P".equals(type)) {
            // The parent builds the tabs, and each of its pages comes from createPage below.
            super.initData();
        } else {
            ((TextView) findViewById(R.id.activity_area_goods_title)).setText(key);
            findViewById(R.id.activity_area_goods_tabs).setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            PddGoodsPager pager = new PddGoodsPager(context, key, null);
            ((ViewGroup) findViewById(R.id.activity_area_goods_content)).addView(pager.createView());
            // initView is called after createView, the same order that createPage uses.
            pager.initView();
        }
    }

    @Override
    View createPage(String userId, int sort, int position) {
        ActivityGoodsPager pager = new ActivityGoodsPager(context, userId, key, sort, position);
        View layout = pager.createView();
        pager.initView();
        return layout;
    }
}
