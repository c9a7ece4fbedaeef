/*
 * Drives a search screen whose history and searches are limited to entries of type "P". initView
 * binds the views and starts an asynchronous hot-keyword request handled by HotKeywordCallback,
 * and initData rebuilds the history labels from SearchHistory. A search opens SeekGoodsActivity
 * for a result, and on any return onActivityResult rebuilds the history so that entries saved in
 * the meantime appear. The delete icon clears the "P" history and then rebuilds through the same
 * initData path.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brabenia.ssk.R;
import com.brabenia.ssk.bean.HotBean;
import com.brabenia.ssk.util.ApiClient;
import com.brabenia.ssk.util.SearchHistory;
import com.brabenia.ssk.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class PddSeekActivity extends BaseActivity {

    private ImageView ivFinish;
    private ImageView ivDelete;
    private FlowLayout historyLayout;
    private TextView tvSearch;
    /**
     * Not private, so other classes in this package can reach it, unlike the views declared
     * private.
     */
    FlowLayout hotLayout;
    LayoutInflater inflater;
    private LinearLayout historyContainer;
    EditText etKeyword;
    private List<String> historyList = new ArrayList<>();
    private Random random = new Random();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seek_pdd;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(this);
        ivFinish = findViewById(R.id.activity_seek_pdd_finish);
        ivDelete = findViewById(R.id.activity_seek_delete);
        historyLayout = findViewById(R.id.activity_seek_pdd_seek_history);
        tvSearch = findViewById(R.id.actiVity_seek_pdd_seek);
        hotLayout = findViewById(R.id.activity_seek_pdd_seek_hot);
        historyContainer = findViewById(R.id.activity_seek_ll_history);
        etKeyword = findViewById(R.id.activity_seek_pdd_et);
        loadHotKeywords();
    }

    /**
     * The response arrives later in HotKeywordCallback, which is given this activity; nothing here
     * waits for it.
     */
    private void loadHotKeywords() {
        ApiClient.getHotKeywords(new HotKeywordCallback(this));
    }


    @Override
    protected void initData() {
        // Relies on initView having already set inflater and historyLayout. Sorting uses HotBean's
        // own ordering, so labels appear in that order rather than in the order they were saved.
        List<HotBean> listBeen = SearchHistory.getHistory();
        if (listBeen != null && listBeen.size() > 0) {
            Collections.sort(listBeen);
            historyLayout.removeAllViews();
            for (int i = 0; i < listBeen.size(); i++) {
                // Only type "P" entries become labels: history types P, T, P give two labels,
                // while T alone gives none and the container below is hidden.
                if (listBeen.get(i).getType().equals("P")) {
                    TextView textView = (TextView) inflater.inflate(R.layout.search_label_tv, historyLayout, false);
                    textView.setText(listBeen.get(i).getKey());
                    // Captured as a final local so that TagClickListener receives the label text
                    // rather than the view.
                    final String text = textView.getText().toString();
                    textView.setOnClickListener(new TagClickListener(this,text));
                    historyLayout.addView(textView);
                }
            }
        } else {
            historyLayout.removeAllViews();
        }
        // 没有拼多多的历史搜索时不显示这一栏
        historyContainer.setVisibility(historyLayout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        ivFinish.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        // Enter-key handling lives in SearchKeyListener, which is given this activity.
        etKeyword.setOnKeyListener(new SearchKeyListener(this));
    }

    final void search() {
        // Trimmed first, so input made only of spaces counts as empty and shows the toast instead
        // of opening a search.
        String keyword = etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, SeekGoodsActivity.class);
            intent.putExtra("key", keyword);
            intent.putExtra("type", "P");
            // Request code 4 is not checked in onActivityResult, so any return triggers a history
            // rebuild.
            startActivityForResult(intent, 4);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actiVity_seek_pdd_seek:
                search();
                break;
            case R.id.activity_seek_pdd_finish:
                this.finish();
                break;
            case R.id.activity_seek_delete:
                // Removes only "P" entries; initData then rebuilds the layout and hides the
                // container if nothing is left.
                SearchHistory.clearHistory("P");
                initData();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        historyLayout.removeAllViews();
        initData();
    }
}
