package com.tencent.reading.net;

import com.tencent.reading.network.HttpTaskExecutor;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * Sends a request through HttpTaskExecutor.
 */
public class HttpTaskSender {
    public static void send(HttpRequest request, HttpCallback callback) {
        HttpTaskExecutor.execute(request, callback);
    }
}
