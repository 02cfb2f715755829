/*
 * Callback for a push request's outcome: success, failure or timeout.
 */
package com.tencent.reading.push.client;

/**
 * 请求回调接口
 */
public interface PushCallback {
    void onSuccess();

    void onFailure();

    void onTimeout();
}
