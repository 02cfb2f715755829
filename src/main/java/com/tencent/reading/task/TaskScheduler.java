package com.tencent.reading.task;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks later or repeatedly on a background thread. Each schedule call returns a key that
 * cancel(String) takes.
 */
public class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final ScheduledThreadPoolExecutor executor =
            new ScheduledThreadPoolExecutor(2, new NamedThreadFactory("task_scheduler"));
    private final Map<String, ScheduledFuture<?>> futures = new ConcurrentHashMap<String, ScheduledFuture<?>>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public String schedule(Runnable task) {
        return schedule(task, 0L);
    }

    public String schedule(final Runnable task, long delayMillis) {
        final String key = UUID.randomUUID().toString();
        synchronized (futures) {
            futures.put(key, executor.schedule(new Runnable() {
                @Override
                public void run() {
                    synchronized (futures) {
                        futures.remove(key);
                    }
                    task.run();
                }
            }, Math.max(0L, delayMillis), TimeUnit.MILLISECONDS));
        }
        return key;
    }

    public String schedule(Runnable task, long delayMillis, long periodMillis) {
        String key = UUID.randomUUID().toString();
        futures.put(key, executor.scheduleAtFixedRate(task, Math.max(0L, delayMillis), periodMillis,
                TimeUnit.MILLISECONDS));
        return key;
    }

    public String scheduleRepeating(Runnable task, long delayMillis, long periodMillis) {
        return schedule(task, delayMillis, periodMillis);
    }

    public String scheduleAtFixedRate(Runnable task, long delayMillis, long periodMillis) {
        return schedule(task, delayMillis, periodMillis);
    }

    public String postDelayed(Runnable task, long delayMillis) {
        return schedule(task, delayMillis);
    }

    public void cancel(String key) {
        if (key == null) {
            return;
        }
        ScheduledFuture<?> future = futures.remove(key);
        if (future != null) {
            future.cancel(false);
        }
    }
}
