package com.tencent.renews.network.http.callback;

import com.tencent.renews.network.http.result.HttpResultCallback;

/**
 * Receives the results of an asynchronous task.
 */
public interface ResultCallback<T> extends HttpResultCallback<T> {
}
