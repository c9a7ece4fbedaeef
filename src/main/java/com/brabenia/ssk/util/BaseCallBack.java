/*
 * Base for ApiClient callbacks: holds the screen context, an optional loading dialog and the bean
 * class used to parse success bodies with Gson. Subclasses supply onSuccess and may override the
 * toast-based onFail and onError.
 */
package com.brabenia.ssk.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.brabenia.ssk.common.ResponseParser;
import com.google.gson.Gson;

public abstract class BaseCallBack<T> {

    protected final Context context;
    private final boolean showLoading;
    private final Class<T> type;
    private ProgressDialog loading;

    public BaseCallBack(boolean showLoading, Context context, Class<T> type) {
        this.showLoading = showLoading;
        this.context = context;
        this.type = type;
    }

    public abstract void onSuccess(T bean);

    /** 后端返回了错误 code */
    public void onFail(String json) {
        String msg = ResponseParser.getMessage(json);
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** 没有应答 */
    public void onError() {
        Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
    }

    void onStart() {
        if (showLoading) {
            // Indeterminate and cancelable, so the back key can close it; onFinish dismisses it
            // only if it is still showing.
            loading = ProgressDialog.show(context, null, "加载中...", true, true);
        }
    }

    void onFinish() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    void onResponse(String json) {
        // The whole body is parsed into type; a body that is not valid JSON throws a Gson
        // exception here.
        onSuccess(new Gson().fromJson(json, type));
    }
}
