package com.tencent.reading.push.bridge.http;

/**
 * The end of a push request: the parsed answer, a failure, or nothing (cancelled or empty).
 * Listeners name the failure and cancel calls differently; each falls through to the next name.
 */
public interface BridgeResultCallback<T> {

    default void onSuccess(PushRequest request, T result) {
        onRecvOk(request, result);
    }

    default void onRecvOk(PushRequest request, T result) {
    }

    default void onFail(PushRequest request, PushHttpError error, String msg) {
        onError(request, error, msg);
    }

    default void onError(PushRequest request, PushHttpError error, String msg) {
        onHttpError(request, error, msg);
    }

    default void onHttpError(PushRequest request, PushHttpError error, String msg) {
        onRecvError(request, error, msg);
    }

    default void onRecvError(PushRequest request, PushHttpError error, String msg) {
    }

    default void onEmpty(PushRequest request) {
        onCancel(request);
    }

    default void onCancel(PushRequest request) {
        onCancelled(request);
    }

    default void onCancelled(PushRequest request) {
        onRecvCancelled(request);
    }

    default void onRecvCancelled(PushRequest request) {
    }
}
