/*
 * Shows a banner strip, a title taken from the launching Intent, and entry points to a promotion,
 * red-packet info and two web pages. The activity registers on the Otto bus in initView and
 * unregisters in onDestroy, and it reloads its data when a "login" or "removeLogin" string event
 * arrives. Actions that need an account check isLoggedIn and open LoginActivity otherwise. The two
 * web pages get a URL built from the app version name and the stored token.
 */
package com.brabenia.ssk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.brabenia.ssk.R;
import com.brabenia.ssk.config.ApiUrls;
import com.brabenia.ssk.common.BusProvider;
import com.brabenia.ssk.util.ApiClient;
import com.brabenia.ssk.api.ChannelUtil;
import com.brabenia.ssk.api.SharedPrefs;
import com.brabenia.ssk.view.AutoPollRecyclerView;

public class TestsActivity extends BaseActivity {

    AutoPollRecyclerView bannerView;
    private ImageView ivActivity;
    private TextView tvRedPacketInfo;
    private BusProvider bus;
    private TextView tvTitle;
    private String title;
    private TextView tvRule;
    private ImageView ivStrategy;
    private LinearLayout llFinish;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tests;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView; without it the bus would keep a reference to
        // this activity and deliver events to it after destruction.
        bus.unregister(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Requires the launching Intent to carry extras, since getExtras() returns null otherwise;
        // a missing "title" leaves the title text null.
        title = getIntent().getExtras().getString("title");
        bus = BusProvider.getInstance();
        bus.register(this);
        bannerView = findViewById(R.id.rv_banner);
        ivActivity = findViewById(R.id.activity_tests);
        tvRedPacketInfo = findViewById(R.id.activity_tests_red_packet_info);
        tvTitle = findViewById(R.id.activity_tests_tv_title);
        tvRule = findViewById(R.id.activity_tests_tv_rule);
        ivStrategy = findViewById(R.id.activity_tests_iv_strategy);
        llFinish = findViewById(R.id.activity_tests_ll_finish);
    }

    @Override
    protected void initData() {
        loadBanners();
        // Set from the stored extra each time, so reloads triggered by events re-apply the same
        // title.
        tvTitle.setText(title);
    }

    @Subscribe
    public void setContent(String event) {
        if (event.equals("removeLogin")) {
            initData();
        } else if (event.equals("login")) {
            loadUserInfo();
            initData();
        }
    }

    private void loadBanners() {
        ApiClient.getBanners(new BannerCallback(this));
    }

    @Override
    protected void initListener() {
        ivActivity.setOnClickListener(this);
        tvRedPacketInfo.setOnClickListener(this);
        ivStrategy.setOnClickListener(this);
        tvRule.setOnClickListener(this);
        llFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            case R.id.activity_tests:
                // Without login, each tap here opens LoginActivity instead of fetching the
                // promotion.
                if (isLoggedIn) {
                    loadPromotion();
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }

                break;
            case R.id.activity_tests_red_packet_info:
                if (isLoggedIn) {
                    startActivity(new Intent(context, RedPacketInfoActivity.class));
                } else {
                    startActivity(new Intent(context, LoginActivity.class));

                }
                break;
            case R.id.activity_tests_iv_strategy:
                i = new Intent(context, WebActivity.class);
                // The URL is built from the context, the version name and the value saved under
                // "token"; both web pages use request code 11.
                i.putExtra("url", ApiUrls.getInviteUrl(context, ChannelUtil.getVersionName(context), (String) SharedPrefs.get(context, "token", "")));
                i.putExtra("title", "邀请有礼");
                startActivityForResult(i, 11);
                break;
            case R.id.activity_tests_tv_rule:
                i = new Intent(context, WebActivity.class);
                i.putExtra("url", ApiUrls.getRuleUrl(context, ChannelUtil.getVersionName(context), (String) SharedPrefs.get(context, "token", "")));
                i.putExtra("title", "活动规则");
                startActivityForResult(i, 11);
                break;
            case R.id.activity_tests_ll_finish:
                this.finish();
                break;
        }
    }

    private void loadPromotion() {
        ApiClient.getPromotion(new PromotionCallback(this));
    }
}
