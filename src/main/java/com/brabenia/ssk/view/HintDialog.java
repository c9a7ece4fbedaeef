/*
 * A one-button message dialog configured through chained setters: the hint text, an optional
 * button label and a confirm listener. onCreate reads those fields once to fill the dialog_hint
 * layout, so the setters must run before the first show. Tapping the button dismisses the dialog
 * first and then calls the listener, if one was set.
 */
package com.brabenia.ssk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.brabenia.ssk.R;

public class HintDialog extends Dialog implements View.OnClickListener {
    private String hintText;
    private String commitText;
    private OnConfirmListener listener;

    public HintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public HintDialog setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public HintDialog setCommitText(String commitText) {
        this.commitText = commitText;
        return this;
    }

    public HintDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        TextView hintView = findViewById(R.id.dialog_hint_text);
        TextView commitView = findViewById(R.id.dialog_hint_commit);
        hintView.setText(hintText);
        // A null or empty commit text keeps the label the layout declares. The hint is always
        // overwritten, even with null.
        if (!TextUtils.isEmpty(commitText)) {
            commitView.setText(commitText);
        }
        commitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onConfirm();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
