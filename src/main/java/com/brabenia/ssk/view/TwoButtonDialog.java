/*
 * A cancel/confirm dialog whose message and listener are fixed at construction. Either button
 * dismisses it and then reports to the listener, passing the dialog and whether the confirm button
 * was the one tapped.
 */
package com.brabenia.ssk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabenia.ssk.R;

public class TwoButtonDialog extends Dialog implements View.OnClickListener {
    private final String message;
    private final OnButtonClickListener listener;

    public TwoButtonDialog(Context context, int themeResId, String message, OnButtonClickListener listener) {
        super(context, themeResId);
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_button);
        TextView messageView = findViewById(R.id.dialog_two_button_msg);
        messageView.setText(message);
        findViewById(R.id.dialog_two_button_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_two_button_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Runs for both buttons, so the listener sees cancel as confirm == false and confirm as
        // true. It runs after dismiss has been called.
        listener.onButtonClick(this, v.getId() == R.id.dialog_two_button_confirm);
    }

    public interface OnButtonClickListener {
        void onButtonClick(Dialog dialog, boolean confirm);
    }
}
