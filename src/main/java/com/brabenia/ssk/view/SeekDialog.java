/*
 * A cancel/commit dialog showing a hint text. Both buttons dismiss it, and only the commit button
 * then calls the listener's onSeek. The hint and listener come from chained setters and are read
 * in onCreate, so they must be set before the first show.
 */
package com.brabenia.ssk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brabenia.ssk.R;

public class SeekDialog extends Dialog implements View.OnClickListener {
    private String hintText;
    private OnSeekListener listener;

    public SeekDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SeekDialog setHintText(String hintText) {
        this.hintText = hintText;
        return this;
    }

    public SeekDialog setListener(OnSeekListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_seek);
        TextView hintView = findViewById(R.id.dialog_seek_text);
        hintView.setText(hintText);
        findViewById(R.id.dialog_seek_cancel).setOnClickListener(this);
        findViewById(R.id.dialog_seek_commit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel, or commit with no listener set, only closes the dialog.
        if (v.getId() == R.id.dialog_seek_commit && listener != null) {
            listener.onSeek();
        }
    }

    public interface OnSeekListener {
        void onSeek();
    }
}
