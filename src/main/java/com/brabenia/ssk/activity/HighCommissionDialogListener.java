/*
 * Finishes HighCommissionActivity whenever the LevelLimitDialog close callback fires, so closing
 * the dialog also leaves the screen.
 */
package com.brabenia.ssk.activity;

import com.brabenia.ssk.view.LevelLimitDialog;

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
