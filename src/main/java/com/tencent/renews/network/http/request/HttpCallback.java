package com.tencent.renews.network.http.request;

import com.tencent.renews.network.http.model.HttpCode;

/**
 * Receives the outcome of a request: exactly one of the three methods is called per request.
 */
public interface HttpCallback<T> {
    void onHttpRecvOK(HttpRequest request, T result);

    void onHttpRecvError(HttpRequest request, HttpCode code, String msg);

    void onHttpRecvCancelled(HttpRequest request);
}
