/*
 * Stand-in for OkGo's request base: collects the parameters and sends the call through OkHttp,
 * handing the answer to the StringCallback on the main thread.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request<T, R>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value == null ? "" : value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /**
     * In this stub the tag is only kept and never reaches the OkHttp request, unlike OkGo, which
     * tags the call so that cancelling by tag stops it.
     */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    protected abstract okhttp3.Request build();

    public void execute(final StringCallback callback) {
        OkGo.getClient().newCall(build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(() -> callback.onError(new Response<String>(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                final String body = response.body() == null ? "" : response.body().string();
                final boolean ok = response.isSuccessful();
                MAIN.post(() -> {
                    if (!ok) {
                        callback.onError(new Response<>(body, null));
                    } else if (StringCallback.isSuccess(body)) {
                        callback.onSuccess(body);
                    } else {
                        callback.onFail(body);
                    }
                });
            }
        });
    }
}
