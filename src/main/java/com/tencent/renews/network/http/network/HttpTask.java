package com.tencent.renews.network.http.network;

import com.tencent.renews.network.http.model.HttpResult;

/**
 * One synchronous run of a request.
 */
public interface HttpTask {
    /**
     * Sends the request and waits for the answer. Returns null only when the task was cancelled
     * before it started.
     */
    HttpResult execute();

    void cancel();

    /**
     * The HTTP status of the answer, or -2 before one arrived.
     */
    int getResponseCode();
}
