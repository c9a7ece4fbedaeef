/*
 * Shows the about screen with a version line filled from ChannelUtil and a back button that closes
 * the activity. The BaseActivity hooks supply the layout, bind the views, fill the data and attach
 * the listeners, and the activity itself handles the clicks.
 */
package com.brabenia.ssk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenia.ssk.R;
import com.brabenia.ssk.api.ChannelUtil;

public class AboutActivity extends BaseActivity {
    private ImageView finishView;
    private TextView versionText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        finishView = findViewById(R.id.activity_about_finish);
        versionText = findViewById(R.id.activity_about_version);
    }

    @Override
    protected void initData() {
        // Needs versionText already bound by initView; if this ran first, the call would throw a
        // NullPointerException.
        versionText.setText("版本 " + ChannelUtil.getVersionName(context));
    }

    @Override
    protected void initListener() {
        finishView.setOnClickListener(this);
    }

    @Override
    protected boolean useImmersiveStatusBar() {
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the finish view is registered, but the id is still checked before finishing.
        if (view.getId() == R.id.activity_about_finish) {
            finish();
        }
    }
}
