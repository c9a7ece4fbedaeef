package com.brabenia.ssk.common;

/**
 * The answer of an ApiService call. ApiService calls onSuccess (code 0), onFail (another code),
 * onTokenExpired (code 1000) and onError (no answer); the other methods are the names under which
 * the screens take the failure, each handed on to the next.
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
