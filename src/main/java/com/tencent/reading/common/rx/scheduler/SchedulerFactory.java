/*
 * Builds RxJava schedulers. Pool schedulers wrap an executor fetched from ThreadPoolProvider by
 * integer type in a NamedExecutorScheduler carrying the tag, and named-thread schedulers use
 * RxJava's NewThreadScheduler with a NamedThreadFactory. Every call returns a new scheduler
 * object.
 */
package com.tencent.reading.common.rx.scheduler;

import com.tencent.reading.task.NamedThreadFactory;
import com.tencent.reading.task.ThreadPoolProvider;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import rx.Scheduler;

public class SchedulerFactory {
    private static final AtomicReference<SchedulerFactory> instance = new AtomicReference<>();

    public static Scheduler createScheduler(String tag) {
        // create, createTaskScheduler and getScheduler all delegate here, so all four give the
        // same pool type.
        return createPoolScheduler(1, tag);
    }

    public static Scheduler createSerialScheduler(String tag) {
        return createPoolScheduler(2, tag);
    }

    public static Scheduler createBackgroundScheduler(String tag) {
        return createPoolScheduler(3, tag);
    }

    public static Scheduler createHighPriorityScheduler(String tag) {
        return createPoolScheduler(14, tag);
    }

    public static Scheduler createPoolScheduler(int type, String tag) {
        // The scheduler is new on each call, while the executor comes from whatever the provider
        // keeps for that type.
        ThreadPoolExecutor executor = ThreadPoolProvider.getInstance().getExecutor(type);
        return new NamedExecutorScheduler(executor, tag);
    }

    public static Scheduler createNamedThreadScheduler(String name) {
        // With NewThreadScheduler, each worker gets its own thread from the factory.
        return new rx.internal.schedulers.NewThreadScheduler(new NamedThreadFactory(name));
    }

    public static Scheduler create(String tag) {
        return createScheduler(tag);
    }

    public static Scheduler createTaskScheduler(String tag) {
        return createScheduler(tag);
    }

    public static Scheduler getScheduler(String tag) {
        return createScheduler(tag);
    }
}
