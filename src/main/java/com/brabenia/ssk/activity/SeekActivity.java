/*
 * Search entry screen. Hot keywords from the server and locally stored history appear as tappable
 * labels in two FlowLayouts. Each label fills the input and calls startSearch, which opens
 * SeekGoodsActivity with the trimmed, non-empty keyword. Any result coming back to this activity
 * rebuilds the history section through initData. The screen also shows a random coupon-taker
 * count, opens the coupon guide in WebActivity, and clears the history.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brabenia.ssk.R;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.config.ApiUrls;
import com.brabenia.ssk.bean.HotBean;
import com.brabenia.ssk.bean.HotKeysBean;
import com.brabenia.ssk.util.SearchHistory;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.ChannelUtil;
import com.brabenia.ssk.view.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SeekActivity extends BaseActivity {

    private ImageView finishButton, deleteButton, seekButton;
    private TextView couponNumView;
    private FlowLayout historyFlow, hotFlow;
    private LayoutInflater inflater;
    private LinearLayout historyContainer;
    private List<String> keywords = new ArrayList<>();
    private EditText searchInput;
    private ImageView couponGuideButton;
    private Random random = new Random();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seek;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        inflater = LayoutInflater.from(this);
        finishButton = findViewById(R.id.activity_seek_finish);
        couponGuideButton = findViewById(R.id.activity_seek_getcoupon_intro);
        deleteButton = findViewById(R.id.activity_seek_delete);
        couponNumView = findViewById(R.id.activity_seek_coupon_num);
        historyFlow = findViewById(R.id.activity_seek_seek_history);
        seekButton = findViewById(R.id.actiVity_seek_seek);
        hotFlow = findViewById(R.id.activity_seek_seek_hot);
        historyContainer = findViewById(R.id.activity_seek_ll_history);
        searchInput = findViewById(R.id.activity_seek_et);
        // Hot keywords load once here rather than in initData, because hotFlow is never cleared;
        // calling it on every initData would duplicate the labels.
        loadHotKeywords();
    }

    private void loadHotKeywords() {

        ApiService.fetchHotKeys(new ResultCallback() {
            @Override
            public void onSuccess(String json) {

                HotKeysBean hotKeysBean = new Gson().fromJson(json, HotKeysBean.class);
                List<String> keys = hotKeysBean.getData();
                if (keys != null && keys.size() > 0) {
                    for (int i = 0; i < keys.size(); i++) {
                        TextView hotFlowTv = (TextView) inflater.inflate(R.layout.search_label_tv, hotFlow, false);
                        hotFlowTv.setText(keys.get(i));
                        // Read back from the label and captured as final so the click handler
                        // searches for exactly the displayed text.
                        final String text = hotFlowTv.getText().toString();

                        hotFlowTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Logger.log(text);
                                searchInput.setText(text);
                                startSearch();

                            }
                        });
                        hotFlow.addView(hotFlowTv);

                    }
                }


            }

            @Override
            public void onError() {

            }

            @Override
            public void onFail(String json) {

            }
        });

    }

    @Override
    protected void initData() {
        //初始化领券总人数
        int count = random.nextInt(1000000);
        // The shown count falls between 2000000 and 2999999 inclusive and changes on every
        // initData call, including after a search returns or history is cleared.
        couponNumView.setText("" + (count + 2000000));

        //初始化历史搜索
        List<HotBean> historyList = SearchHistory.getHistory();
        // Walks backwards so that removing index i shifts only entries already checked; entries
        // whose type is "P" are dropped from the displayed history.
        for (int i = historyList.size() - 1; i >= 0; i--) {
            if ("P".equals(historyList.get(i).getType())) {
                historyList.remove(i);
            }
        }

        if (historyList != null && historyList.size() > 0) {
            historyContainer.setVisibility(View.VISIBLE);
            // Uses HotBean's natural ordering to decide the order in which the labels appear.
            Collections.sort(historyList);
            // Cleared before adding so that repeated initData calls do not stack duplicate labels.
            historyFlow.removeAllViews();
            for (int i = 0; i < historyList.size(); i++) {
                TextView historyFlowTv = (TextView) inflater.inflate(R.layout.search_label_tv, historyFlow, false);
                historyFlowTv.setText(historyList.get(i).getKey());
                final String text = historyFlowTv.getText().toString();

                historyFlowTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.log(text);
                        searchInput.setText(text);
                        startSearch();

                    }
                });
                historyFlow.addView(historyFlowTv);
            }
        }else{
            historyContainer.setVisibility(View.GONE);
            historyFlow.removeAllViews();
        }

    }

    @Override
    protected void initListener() {
        finishButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        seekButton.setOnClickListener(this);
        couponGuideButton.setOnClickListener(this);

        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacting only to ACTION_UP makes one Enter press search once instead of on both
                // key down and key up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(SeekActivity.this.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    startSearch();

                }
                // Returning false leaves the key event unconsumed, so the EditText still receives
                // it.
                return false;
            }
        });


    }

    private void startSearch() {
        String input = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(context, "请输入关键词", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, SeekGoodsActivity.class);
            intent.putExtra("key", input);
            // Request code 4 is not checked on return; onActivityResult rebuilds history for every
            // request code, including the guide's 10.
            startActivityForResult(intent, 4);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also cleared inside initData; the sort and rebuild there produce the final labels.
        historyFlow.removeAllViews();
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_seek_finish:
                SeekActivity.this.finish();
                break;
            case R.id.activity_seek_getcoupon_intro:
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", ApiUrls.getCouponIntroUrl(ChannelUtil.getChannel(context)));
                intent.putExtra("title", "找券指南");
                startActivityForResult(intent, 10);
                break;
            case R.id.actiVity_seek_seek:
                startSearch();
                break;

            case R.id.activity_seek_delete:
                // After clearing, initData finds no history, hides the history container and
                // empties its labels.
                SearchHistory.clearHistory("");
                initData();
                break;
        }
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }
}
