package com.tencent.renews.network.http.common;

import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpDataRequest;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * Callback of an HttpDataRequest. Errors and cancellation are ignored unless overridden. Used as
 * an HttpCallback it passes on only answers of HttpDataRequests.
 */
public interface HttpResponseListener extends HttpCallback {
    void onHttpRecvOK(HttpDataRequest request, Object result);

    default void onHttpRecvError(HttpDataRequest request, HttpCode code, String msg) {
    }

    default void onHttpRecvCancelled(HttpDataRequest request) {
    }

    @Override
    default void onHttpRecvOK(HttpRequest request, Object result) {
        if (request instanceof HttpDataRequest) {
            onHttpRecvOK((HttpDataRequest) request, result);
        }
    }

    @Override
    default void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
        if (request instanceof HttpDataRequest) {
            onHttpRecvError((HttpDataRequest) request, code, msg);
        }
    }

    @Override
    default void onHttpRecvCancelled(HttpRequest request) {
        if (request instanceof HttpDataRequest) {
            onHttpRecvCancelled((HttpDataRequest) request);
        }
    }
}
