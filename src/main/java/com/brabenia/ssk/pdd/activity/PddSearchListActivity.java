/*
 * Full screen that hosts a PddGoodsPager for the type passed in the intent extras, plus a back
 * button that finishes the activity.
 */
package com.brabenia.ssk.pdd.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.activity.BaseActivity;
import com.brabenia.ssk.pager.goods.PddGoodsPager;

/**
 * 拼多多分类下的商品
 */
public class PddSearchListActivity extends BaseActivity {

    private ImageView finishButton;
    private ViewGroup content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pdd_search_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        finishButton = findViewById(R.id.activity_pdd_search_list_finish);
        content = findViewById(R.id.activity_pdd_search_list_content);
    }

    @Override
    protected void initData() {
        // A null key makes the pager use its type listing rather than search; createView must come
        // before initView, which finds views in the inflated root, and that root is attached to
        // content in between.
        PddGoodsPager pager = new PddGoodsPager(context, null, getIntent().getStringExtra("type"));
        content.addView(pager.createView());
        pager.initView();
    }

    @Override
    protected void initListener() {
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_pdd_search_list_finish) {
            finish();
        }
    }
}
