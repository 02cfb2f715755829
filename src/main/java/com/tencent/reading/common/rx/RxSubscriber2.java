package com.tencent.reading.common.rx;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The RxJava 2 form of RxSubscriber: every callback does nothing by default and errors not handled
 * by the caller are logged.
 */
public class RxSubscriber2<T> implements Observer<T> {
    private static final String TAG = "RxSubscriber2";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.w(TAG, "onError", e);
    }

    @Override
    public void onComplete() {
    }
}
