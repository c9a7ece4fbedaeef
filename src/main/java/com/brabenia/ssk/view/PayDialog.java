/*
 * A centered confirmation dialog with a pay button and a dismiss button. The caller builds it,
 * registers an OnPayListener with setOnPayListener and then shows it. onCreate sizes the window
 * and inflates the layout, then sends both buttons' clicks to onClick. onClick either just closes
 * the dialog or calls the listener's onPay and then closes it. dp2px turns the 20 dp side margins
 * into pixels using the context that each constructor keeps.
 */
package com.brabenia.ssk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.brabenia.ssk.R;

public class PayDialog extends Dialog implements View.OnClickListener {
    private TextView payView;
    private TextView dismissView;
    private OnPayListener onPayListener;
    private Context context;
    private int sheetType = 0;

    public PayDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public PayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected PayDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public PayDialog setSheetType(int sheetType) {
        this.sheetType = sheetType;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Padding on the decor view together with the MATCH_PARENT width leaves a 20 dp gap on
        // each side, so the dialog does not touch the screen edges.
        window.getDecorView().setPadding(dp2px(20), 0, dp2px(20), 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        // Edits to the attributes object take effect only once it is written back here, so this
        // must follow the width and height changes.
        window.setAttributes(params);
        setContentView(R.layout.dialog_shopper);

        // These views exist only after setContentView has inflated the layout, so the lookups must
        // come after it.
        payView = findViewById(R.id.dialog_shopper_pay);
        dismissView = findViewById(R.id.dialog_shopper_dismiss);
        payView.setOnClickListener(this);
        dismissView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_shopper_dismiss:
                dismiss();
                break;
            case R.id.dialog_shopper_pay:
                if (onPayListener != null) {
                    // onPay runs before dismiss, so the listener is called while the dialog is
                    // still showing.
                    onPayListener.onPay();
                    dismiss();
                }
                break;
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; at density 2.625, 20 dp is
     * 52.5, plus 0.5 gives 53.
     */
    private int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue + 0.5f);
    }


    public interface OnPayListener {
        void onPay();
    }

    /**
     * Returns the base Dialog type, so a chain continued after this call only reaches Dialog
     * methods, not setSheetType.
     */
    public Dialog setOnPayListener(OnPayListener mOnPayListener) {
        this.onPayListener = mOnPayListener;
        return this;
    }
}
