/*
 * Supplies executors for network requests, chosen either by priority or by request type. Priority
 * lookups delegate to the shared TaskExecutors pools: 2 and 3 map directly and any other value
 * falls back to pool 3. Type lookups build one of four private pools on first use, using
 * double-checked locking on this instance. Later calls return that same pool. Unrecognised types
 * share the general pool with type 15.
 */
package com.tencent.reading.http;

import com.tencent.reading.task.NamedThreadFactory;
import com.tencent.reading.task.TaskExecutors;
import com.tencent.renews.network.executor.ExecutorProvider;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 按优先级和类型提供网络请求线程池
 *
 */
public class HttpExecutorProvider implements ExecutorProvider {

    @Override
    public Executor getExecutorByPriority(int priority) {

        switch (priority) {
            case 2:
                return TaskExecutors.getInstance().getExecutor(2);
            case 3:
                return TaskExecutors.getInstance().getExecutor(3);
        }

        // Any priority other than 2 or 3, such as 0 or 5, reaches this line and gets the same
        // executor as priority 3.
        return TaskExecutors.getInstance().getExecutor(3);
    }

    @Override
    public Executor getExecutorByType(int type) {
        ThreadPoolExecutor executor;
        // Types 12, 14, 15 and 13 select the import, preload, general and DNS pools. The default
        // branch reuses the general pool, so type 99 and type 15 run on the same threads.
        switch (type) {
            case 12:
                initImportExecutor();
                executor = importExecutor;
                break;
            case 14:
                initPreloadExecutor();
                executor = preloadExecutor;
                break;
            case 15:
                initGeneralExecutor();
                executor = generalExecutor;
                break;
            case 13:
                initDnsExecutor();
                executor = dnsExecutor;
                break;
            default:
                initGeneralExecutor();
                executor = generalExecutor;
                break;
        }
        return executor;
    }


    /**
     * Volatile so that the unsynchronized null check in each init method sees a fully constructed
     * pool published by another thread. Each field is written once, inside synchronized(this).
     */
    private volatile ThreadPoolExecutor importExecutor;
    private volatile ThreadPoolExecutor preloadExecutor;
    private volatile ThreadPoolExecutor generalExecutor;
    private volatile ThreadPoolExecutor dnsExecutor;

    private void initImportExecutor() {
        if (importExecutor != null) {
            return;
        }
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating a pool and overwriting the other.
        synchronized (this) {
            if (importExecutor != null) {
                return;
            }
            // Core equals max here, so new threads start up to POOL_SIZE and then tasks queue.
            // Once all threads are busy and 128 tasks are waiting, further submissions go to
            // PoolRejectedHandler.
            ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(128);
            importExecutor = new ThreadPoolExecutor(TaskExecutors.POOL_SIZE, TaskExecutors.POOL_SIZE
                    , 2
                    , TimeUnit.MINUTES
                    , workQueue
                    , new NamedThreadFactory("http_import")
                    , new TaskExecutors.PoolRejectedHandler("http_import"));
            // Core threads also exit after 2 idle minutes, so a pool that sees no requests ends up
            // holding no threads.
            importExecutor.allowCoreThreadTimeOut(true);
        }
    }

    private void initPreloadExecutor() {
        if (preloadExecutor != null) {
            return;
        }
        synchronized (this) {
            if (preloadExecutor != null) {
                return;
            }
            ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(128);
            preloadExecutor = new ThreadPoolExecutor(TaskExecutors.POOL_SIZE
                    , TaskExecutors.POOL_SIZE
                    , 2
                    , TimeUnit.MINUTES
                    , workQueue
                    , new NamedThreadFactory("http_preload")
                    , new TaskExecutors.PoolRejectedHandler("http_preload"));
            preloadExecutor.allowCoreThreadTimeOut(true);
        }
    }

    private void initGeneralExecutor() {
        if (generalExecutor != null) {
            return;
        }
        synchronized (this) {
            if (generalExecutor != null) {
                return;
            }
            ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(128);
            generalExecutor = new ThreadPoolExecutor(TaskExecutors.POOL_SIZE
                    , TaskExecutors.POOL_SIZE
                    , 2
                    , TimeUnit.MINUTES
                    , workQueue
                    , new NamedThreadFactory("http_general")
                    , new TaskExecutors.PoolRejectedHandler("http_general"));

            generalExecutor.allowCoreThreadTimeOut(true);

        }
    }

    private void initDnsExecutor() {
        if (dnsExecutor != null) {
            return;
        }
        synchronized (this) {
            if (dnsExecutor != null) {
                return;
            }
            ArrayBlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(128);
            // With a core of 1 and a queue of 128, tasks run on one thread until 128 are queued.
            // After that, extra threads start up to POOL_SIZE, and only then are tasks rejected.
            dnsExecutor = new ThreadPoolExecutor(1
                    , TaskExecutors.POOL_SIZE
                    , 2
                    , TimeUnit.MINUTES
                    , workQueue
                    , new NamedThreadFactory("http_dns")
                    , new TaskExecutors.PoolRejectedHandler("http_dns"));

            dnsExecutor.allowCoreThreadTimeOut(true);
        }
    }

}
