package com.tencent.renews.network.http.base;

import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * An HttpCallback that only needs the answer; errors and cancellation are ignored unless
 * overridden.
 */
public interface HttpResponseListener extends HttpCallback {
    @Override
    default void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
    }

    @Override
    default void onHttpRecvCancelled(HttpRequest request) {
    }
}
