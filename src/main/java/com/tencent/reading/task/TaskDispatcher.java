package com.tencent.reading.task;

import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * Older entry point to the task pools; it hands everything to TaskExecutor.
 */
public class TaskDispatcher {

    public static void runTask(Runnable task, int level) {
        TaskExecutor.execute(task, level);
    }

    public static void sendRequest(HttpRequest request, HttpCallback callback) {
        TaskExecutor.sendRequest(request, callback);
    }
}
