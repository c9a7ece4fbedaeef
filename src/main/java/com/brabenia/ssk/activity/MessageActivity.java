/*
 * Two-tab screen with a ViewPager under a MagicIndicator tab strip. initView adds both tab titles,
 * registers the page-change listener and installs a CommonNavigator backed by
 * MessageNavigatorAdapter. initData then attaches MessagePagerAdapter. The pager adapter, the page
 * listener and the navigator adapter are all built with this activity.
 */
package com.brabenia.ssk.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brabenia.ssk.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class MessageActivity extends BaseActivity{

    MagicIndicator magicIndicator;

    ViewPager viewPager;

    private ImageView finishButton;

    private int currentIndex;

    private net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter indicatorAdapter;

    private int pageNumber = 1;

    private String category = "";

    /**
     * Tab titles in tab order; both entries are added in initView before the navigator adapter is
     * attached.
     */
    List<String> tabTitles = new ArrayList<>();

    /**
     * Created during field initialisation with this activity, but attached to the pager only in
     * initData.
     */
    PagerAdapter pagerAdapter = new MessagePagerAdapter(this);

    ViewPager.OnPageChangeListener pageChangeListener = new MessagePageChangeListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabTitles.add("");
        tabTitles.add("");
        finishButton = findViewById(R.id.activity_message_finish);
        magicIndicator = findViewById(R.id.activity_message_magic_indicator);
        viewPager = findViewById(R.id.activity_message_vp);
        viewPager.addOnPageChangeListener(pageChangeListener);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the full width of the strip instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        indicatorAdapter = new MessageNavigatorAdapter(this);
        commonNavigator.setAdapter(indicatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
    }

    @Override
    protected void initData() {
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListener() {
        finishButton.setOnClickListener(this);
    }

    @Override
    protected boolean isTitleBarVisible() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_message_finish:
                finish();
                break;
        }
    }
}
