/*
 * A one-button dialog with an icon, a hint and a button label, all supplied through setters before
 * the first show and bound once in onCreate. Unlike the other dialogs in this package, tapping the
 * button does not dismiss it. It passes itself to the listener, which decides whether to close it.
 */
package com.brabenia.ssk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenia.ssk.R;

public class RegisterDialog extends Dialog implements View.OnClickListener {
    private String hintText;
    private String commitText;
    private int iconResId;
    private OnRegisterListener listener;

    public RegisterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public RegisterDialog setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public RegisterDialog setCommitText(String commitText) {
        this.commitText = commitText;
        return this;
    }

    public RegisterDialog setIconResId(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    /**
     * Returns void, so it ends a setter chain rather than joining one.
     */
    public void setListener(OnRegisterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register);
        ImageView iconView = findViewById(R.id.dialog_register_icon);
        TextView hintView = findViewById(R.id.dialog_register_hint);
        TextView commitView = findViewById(R.id.dialog_register_commit);
        // Without a setIconResId call the id stays 0, and setImageResource(0) sets no drawable.
        iconView.setImageResource(iconResId);
        hintView.setText(hintText);
        commitView.setText(commitText);
        commitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onRegister(this);
        }
    }

    public interface OnRegisterListener {
        void onRegister(Dialog dialog);
    }
}
