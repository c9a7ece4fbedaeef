/*
 * Shows the dialog_register layout as a plain screen: it binds no views, loads no data, sets no
 * listeners and keeps the normal status bar.
 */
package com.brabenia.ssk.activity;

import android.os.Bundle;

import com.brabenia.ssk.R;

public class DialogActivity extends BaseActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_register;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }



    @Override
    protected boolean useImmersiveStatusBar() {
        return false;
    }

    @Override
    protected void initListener() {

    }

}
