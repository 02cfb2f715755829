package com.tencent.renews.network.http.request;

import com.tencent.reading.network.HttpTaskExecutor;

/**
 * A sent request that can still be stopped.
 */
public class RequestHandle {
    private final HttpRequest request;

    public RequestHandle(HttpRequest request) {
        this.request = request;
    }

    public void cancel() {
        HttpTaskExecutor.cancel(request);
    }
}
