/*
 * A short message banner, shown as a dialog near the top of the screen. The caller sets the text
 * with setContentText before showing the dialog. onCreate places the window at the top at full
 * width, shifted down 110 dp, inflates the layout and copies the content into its hint TextView.
 * Null or empty content leaves the layout's own text in place.
 */
package com.brabenia.ssk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabenia.ssk.R;

public class ToastDialog extends Dialog {
    private Context context;
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private String title;
    private String content;
    private int sheetType = 0;

    public ToastDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ToastDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected ToastDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public ToastDialog setSheetType(int sheetType) {
        this.sheetType = sheetType;
        return this;
    }

    public ToastDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public ToastDialog setContentText(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.TOP);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With TOP gravity, y is measured down from the top edge; at density 3, 110 dp becomes 330
        // px.
        params.y = dp2px(110);
        window.setAttributes(params);
        setContentView(R.layout.dialog_toast);
        TextView textView = findViewById(R.id.dialog_toast_hint);
        // content is read only here, when the dialog is first created, so it must be set before
        // the dialog is shown.
        if (!TextUtils.isEmpty(content)) {
            textView.setText(content);
        }
    }

    /**
     * Converts dp to pixels with rounding, using the context that each constructor stores; 110 dp
     * at density 2.625 gives 288.75 plus 0.5, truncated to 289.
     */
    private int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (scale * dpValue + 0.5f);
    }

}
