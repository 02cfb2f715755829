package com.tencent.reading.task;

import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's thread pools, one per priority level. Level 1 is the highest.
 */
public class TaskExecutors {
    public static final int POOL_SIZE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));

    private static final TaskExecutors INSTANCE = new TaskExecutors();

    private final SparseArray<ThreadPoolExecutor> executors = new SparseArray<ThreadPoolExecutor>();

    public static TaskExecutors getInstance() {
        return INSTANCE;
    }

    public synchronized ThreadPoolExecutor getExecutor(int level) {
        ThreadPoolExecutor executor = executors.get(level);
        if (executor == null) {
            executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 1, TimeUnit.MINUTES,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("task_" + level),
                    new PoolRejectedHandler("task_" + level));
            executor.allowCoreThreadTimeOut(true);
            executors.put(level, executor);
        }
        return executor;
    }

    /**
     * A task that a full or stopped pool refuses runs on a thread of its own, so it is not lost.
     */
    public static class PoolRejectedHandler implements RejectedExecutionHandler {
        private final String name;

        public PoolRejectedHandler(String name) {
            this.name = name;
        }

        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Log.w("TaskExecutors", "pool " + name + " rejected a task, running it on a new thread");
            new Thread(r, name + "-rejected").start();
        }
    }
}
