package com.tencent.thinker.imagelib;

/**
 * Every callback does nothing. Subclass it to override only the callbacks you need. T names the
 * result a caller expects; the callbacks still receive it as Object.
 */
public class EmptyImageListener<T> implements ImageLoadListener {

    @Override
    public void onLoadFail(Exception e) {

    }

    @Override
    public void onLoadSuccess(Object bitmap, int requestId, int stage) {

    }

    @Override
    public void onProgressUpdate(float progress, int requestId, int stage) {

    }
}
