package com.tencent.renews.network.http.result;

/**
 * Receives the results of an asynchronous lookup; no result is an empty call.
 */
public interface HttpResultCallback<T> {
    void onResult(T... results);
}
