package com.tencent.reading.task;

import com.tencent.reading.network.HttpTaskExecutor;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;

import java.util.concurrent.Executor;

/**
 * Runs named tasks on the pools of TaskExecutors. The priority is the pool level (1 highest);
 * without one the task goes to level 2. Http requests go to HttpTaskExecutor; a null callback
 * drops the answer.
 */
public class TaskExecutor {
    private static final int DEFAULT_LEVEL = 2;
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static Executor getExecutor(int level) {
        return TaskExecutors.getInstance().getExecutor(level);
    }

    public static void execute(Runnable task) {
        execute(task, DEFAULT_LEVEL);
    }

    public static void execute(Runnable task, int level) {
        if (task == null) {
            return;
        }
        if (task instanceof TrackedRunnable) {
            ((TrackedRunnable) task).setAddedTime(System.currentTimeMillis());
        }
        getExecutor(level).execute(task);
    }

    public static void execute(Runnable task, String name) {
        execute(task, DEFAULT_LEVEL);
    }

    public static void submit(Runnable task) {
        execute(task, DEFAULT_LEVEL);
    }

    public static void submit(Runnable task, int level) {
        execute(task, level);
    }

    public static void submit(Runnable task, String name) {
        execute(task, DEFAULT_LEVEL);
    }

    public static void runTask(Runnable task) {
        execute(task, DEFAULT_LEVEL);
    }

    public static void runTask(Runnable task, int level) {
        execute(task, level);
    }

    public static void postTask(Runnable task) {
        execute(task, DEFAULT_LEVEL);
    }

    public static void postTask(Runnable task, int level) {
        execute(task, level);
    }

    public static void startDownload(Runnable downloadTask) {
        execute(downloadTask, DEFAULT_LEVEL);
    }

    // ---- http requests

    public static void execute(HttpRequest request, HttpCallback callback) {
        HttpTaskExecutor.execute(request, callback);
    }

    public static void submit(HttpRequest request, HttpCallback callback) {
        HttpTaskExecutor.execute(request, callback);
    }

    public static void sendRequest(HttpRequest request, HttpCallback callback) {
        HttpTaskExecutor.execute(request, callback);
    }

    public static void send(HttpRequest request, HttpCallback callback) {
        HttpTaskExecutor.execute(request, callback);
    }

    public static void executeRequest(HttpRequest request, HttpCallback callback) {
        HttpTaskExecutor.execute(request, callback);
    }

    public static void startRequest(HttpRequest request, HttpCallback callback) {
        HttpTaskExecutor.execute(request, callback);
    }

    public static void submitRequest(HttpRequest request, HttpCallback callback) {
        HttpTaskExecutor.execute(request, callback);
    }

    public static void cancel(HttpRequest request) {
        HttpTaskExecutor.cancel(request);
    }
}
