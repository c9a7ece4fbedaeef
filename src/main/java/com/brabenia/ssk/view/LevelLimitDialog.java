/*
 * Dialog with a single close button; tapping it dismisses the dialog and then calls the optional
 * listener.
 */
package com.brabenia.ssk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brabenia.ssk.R;

public class LevelLimitDialog extends Dialog implements View.OnClickListener {
    private OnLimitListener listener;

    public LevelLimitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns the dialog so creation, listener and show can be chained in one expression.
     */
    public Dialog setListener(OnLimitListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_level_limit);
        // Only the close view gets this click handler, so onClick always means close.
        findViewById(R.id.dialog_level_limit_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onClose();
        }
    }

    public interface OnLimitListener {
        void onClose();
    }
}
