package com.tencent.reading.network;

import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * Sends a request through HttpTaskExecutor.
 */
public class HttpDispatcher {
    public static void execute(HttpRequest request, HttpCallback callback) {
        HttpTaskExecutor.execute(request, callback);
    }
}
