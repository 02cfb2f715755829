package com.tencent.thinker.bootloader.init;

/**
 * Told how a load ended, with a result code and the loaded value; a caller overrides the calls it
 * follows.
 */
public abstract class LoadCallback<T> {

    public void onSuccess(int code, T data) {
    }

    public void onFailure(int code, T data) {
    }

    public void onFinish(int code, T data) {
    }

    public void onResult(int code, T data) {
    }

    public void onLoaded(int code, T data) {
    }

    public void onFailed(int code, T data) {
    }

    public void onFinished(int code, T data) {
    }
}
