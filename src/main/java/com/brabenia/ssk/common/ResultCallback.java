/*
 * Callback chain for server results in which only onSuccess must be written; the defaults funnel
 * failure, error and token expiry into shared end hooks.
 */
package com.brabenia.ssk.common;

/**
 * ApiService 的回调：code 0 调 onSuccess，code 1000 调 onTokenExpired，其他 code 调 onFail，没有应答调 onError
 */
public interface ResultCallback {

    void onSuccess(String result);

    default void onStart() {
    }

    default void onFail(String result) {
        onFailure(result);
    }

    default void onFailure(String result) {
        onFailure();
        onComplete();
        onFinish();
    }

    default void onFailure() {
    }

    /**
     * With no response, onError(null) runs first and fires onComplete and onFinish, and then
     * onCancel runs.
     */
    default void onError() {
        onError(null);
        onCancel();
    }

    default void onError(String result) {
        onComplete();
        onFinish();
    }

    default void onComplete() {
    }

    default void onFinish() {
    }

    default void onCancel() {
    }

    default void onTokenExpired() {
        onFinish();
    }
}
