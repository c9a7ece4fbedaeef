/*
 * Stand-in for the app's patched OkGo StringCallback: onSuccess gets a body whose envelope code is 0
 * (or that has no code, as WeChat's answers), onFail any other body, onError a failed transport.
 */
package com.lzy.okgo.callback;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;

public abstract class StringCallback {

    public abstract void onSuccess(String body);

    public abstract void onFail(String body);

    public void onError(Response<String> response) {
        android.util.Log.w("OkGo", "request failed", response.getException());
    }

    public static boolean isSuccess(String body) {
        try {
            JsonElement json = new JsonParser().parse(body);
            if (!json.isJsonObject()) {
                return false;
            }
            JsonObject object = json.getAsJsonObject();
            return !object.has("code") || object.get("code").getAsInt() == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
