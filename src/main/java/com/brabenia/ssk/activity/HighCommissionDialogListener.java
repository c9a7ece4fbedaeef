package com.brabenia.ssk.activity;

import com.brabenia.ssk.view.LevelLimitDialog;

/**
 * 等级不够的提示框关掉时离开高佣页。
 */
public class HighCommissionDialogListener implements LevelLimitDialog.OnLimitListener {

    private final HighCommissionActivity activity;

    public HighCommissionDialogListener(HighCommissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.finish();
    }
}
