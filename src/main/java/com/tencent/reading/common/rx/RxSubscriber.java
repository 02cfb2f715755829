package com.tencent.reading.common.rx;

import android.util.Log;

import rx.Subscriber;

/**
 * A subscriber whose callbacks all do nothing by default, so each caller overrides only the ones
 * it needs. Errors not handled by the caller are logged.
 */
public class RxSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "RxSubscriber";

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "onError", e);
    }

    @Override
    public void onNext(T t) {
    }
}
