/*
 * A bottom sheet that offers four share targets and reports the chosen one to a listener. The
 * caller builds it with the image list through the three-argument constructor, sets an
 * OnShareListener and shows it. onCreate pins the window to the bottom of the screen at full width
 * and inflates the layout. initViews finds the four target rows and hides the QZONE row when more
 * than one image is given, and initListeners routes their clicks to onClick. Each tap passes a
 * SHARE_MEDIA constant and an index from 0 to 3 to the listener, then closes the dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.brabenia.ssk.R;

import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private String title;
    private String content;
    private LinearLayout wxFriendLayout;
    private LinearLayout wxMomentsLayout;
    private LinearLayout qqFriendLayout;
    private LinearLayout qzoneLayout;
    private OnShareListener onShareListener;
    private int sheetType = 0;
    /**
     * Only the size of this list is read, to decide whether the QZONE row is shown; a null list is
     * treated like an empty one.
     */
    private List<String> images;
    private Context context;

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * The only constructor that keeps the image list; with the other two, images stays null and
     * the QZONE row is shown.
     */
    public ShareDialog(@NonNull Context context, List<String> images, int themeResId) {
        super(context, themeResId);
        this.images = images;
        this.context = context;
    }

    protected ShareDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ShareDialog setSheetType(int sheetType) {
        this.sheetType = sheetType;
        return this;
    }

    public ShareDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public ShareDialog setContentText(String content) {
        this.content = content;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // BOTTOM gravity, zero decor padding and MATCH_PARENT width together make the sheet span
        // the full width flush against the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setContentView(R.layout.dialog_share);
        // Order matters: initViews needs the inflated layout, and initListeners uses the fields
        // that initViews fills in.
        initViews();
        initData();
        initListeners();

    }

    private void initListeners() {
        wxFriendLayout.setOnClickListener(this);
        wxMomentsLayout.setOnClickListener(this);
        qqFriendLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);

    }

    private void initData() {

    }

    private void initViews() {
        wxFriendLayout = findViewById(R.id.fragment_show_ll_wx_friend);
        wxMomentsLayout = findViewById(R.id.fragment_show_ll_wx_friends);
        qqFriendLayout = findViewById(R.id.fragment_show_ll_qq_friend);
        qzoneLayout = findViewById(R.id.fragment_show_ll_qq_friends);
        // The QQ zone entry is hidden when more than one image is passed in
        if (images != null && images.size() > 1) {
            qzoneLayout.setVisibility(View.GONE);
        } else {
            qzoneLayout.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onClick(View v) {
        // The indices follow the row order: WEIXIN 0, WEIXIN_CIRCLE 1, QQ 2, QZONE 3. The dialog
        // is dismissed on each of these taps whether or not a listener is set.
        switch (v.getId()) {
            case R.id.fragment_show_ll_wx_friend:
                if (onShareListener != null) {
                    onShareListener.onShare(SHARE_MEDIA.WEIXIN, 0);
                }
                dismiss();
                break;
            case R.id.fragment_show_ll_wx_friends:
                if (onShareListener != null) {
                    onShareListener.onShare(SHARE_MEDIA.WEIXIN_CIRCLE, 1);
                }
                dismiss();
                break;
            case R.id.fragment_show_ll_qq_friend:
                if (onShareListener != null) {
                    onShareListener.onShare(SHARE_MEDIA.QQ, 2);
                }
                dismiss();
                break;
            case R.id.fragment_show_ll_qq_friends:
                if (onShareListener != null) {
                    onShareListener.onShare(SHARE_MEDIA.QZONE, 3);
                }
                dismiss();
                break;


        }
    }

    /**
     * type carries the same choice as id, but as the number 0 to 3 that onClick assigns.
     */
    public interface OnShareListener {
        void onShare(SHARE_MEDIA id, int type);
    }

    /**
     * Unlike the other setters this returns void, so it cannot be chained and must be called as
     * its own statement.
     */
    public void setOnShareListener(OnShareListener listener) {
        this.onShareListener = listener;
    }
}
