package com.tencent.reading.task;

import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

/**
 * Older entry point to the task pools; it hands everything to TaskExecutor.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public static void execute(Runnable task) {
        TaskExecutor.execute(task);
    }

    public static void execute(Runnable task, int level) {
        TaskExecutor.execute(task, level);
    }

    public static void submit(Runnable task) {
        TaskExecutor.execute(task);
    }

    public static void submit(Runnable task, int level) {
        TaskExecutor.execute(task, level);
    }

    public static void startHttpTask(HttpRequest request, HttpCallback callback) {
        TaskExecutor.sendRequest(request, callback);
    }

    public static void execute(HttpRequest request, HttpCallback callback) {
        TaskExecutor.sendRequest(request, callback);
    }
}
