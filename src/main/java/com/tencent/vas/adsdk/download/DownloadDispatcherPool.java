/*
 * Runs download tasks on a fixed-size pool and merges requests for the same URL. execute wraps
 * each DownloadTask in a DownloadTaskRunner. Under one lock, dispatch then checks whether a runner
 * with that URL is running, as tracked in runningTasks by beforeExecute and afterExecute, or is
 * waiting in the queue. A cancelled or paused request stops or drops that existing work; otherwise
 * listeners are merged so one runner per URL does the download.
 */
package com.tencent.vas.adsdk.download;

import android.text.TextUtils;

import com.tencent.vas.adsdk.component.log.AdLog;
import com.tencent.vas.adsdk.util.Preconditions;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadDispatcherPool extends AbstractDownloadPool {

    private static final String TAG = "DownloadDispatcherPool";

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    // Tasks currently being executed, keyed by task key
    private ConcurrentHashMap<String, DownloadTaskRunner> runningTasks;

    /**
     * Serializes execute so the running and queued checks in dispatch, and the queue change that
     * follows, happen as one step across callers.
     */
    private ReentrantLock lock;

    public DownloadDispatcherPool(int poolSize, int maximumPoolSize, long aliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(poolSize, maximumPoolSize, aliveTime, unit, workQueue, threadFactory);
        runningTasks = new ConcurrentHashMap<>();
        lock = new ReentrantLock();
        AdLog.logDebug(TAG, "corePoolSize=" + poolSize + ", maximumPoolSize=" + maximumPoolSize);
    }

    public DownloadDispatcherPool() {
        // With an unbounded PriorityBlockingQueue the pool never grows past its core size, so at
        // most CPU_COUNT downloads run at once; waiting runners are taken in their natural
        // ordering.
        this(CPU_COUNT, CPU_COUNT, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);
            private final ThreadGroup group = new ThreadGroup(TAG);

            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are named DownloadDispatcherThread-1, -2 and so on; stack size 0 keeps
                // the platform default and 5 is the normal priority.
                String threadName = "DownloadDispatcherThread-" + counter.getAndIncrement();
                Thread thread = new Thread(group, runnable, threadName, 0);
                thread.setDaemon(false);
                thread.setPriority(5);
                return thread;
            }
        });
    }

    @Override
    public void execute(Runnable command) {
        Preconditions.checkNotNull(command, "command = null");
        try {
            lock.lock();
            // A command that is not a DownloadTask is neither queued nor run, and exceptions from
            // dispatch are printed and swallowed instead of reaching the caller.
            if (command instanceof DownloadTask) {
                DownloadTask downloadTask = (DownloadTask) command;
                DownloadTaskRunner taskRunner = new DownloadTaskRunner(context, downloadTask, callback, strategy);
                // A runner without a URL is dropped, because the URL is the key for both the
                // running map and the queue lookup.
                if (!TextUtils.isEmpty(taskRunner.getRequestUrl())) {

                    dispatch(taskRunner, downloadTask);

                } else {
                    AdLog.logDebug(TAG, "downloadTask's task key= null");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    public void dispatch(DownloadTaskRunner t, DownloadTask req) {
        String key = t.getRequestUrl();

        AdLog.logDebug(TAG, "dispatchDownloadTask addTask task key = " + t.getRequestUrl());

        DownloadTaskRunner runningTask = runningTasks.get(key);
        // A task with the same key is already running
        if (runningTask != null) {

            AdLog.logDebug(TAG, "dispatchDownloadTask inFlight task key = " + t.getRequestUrl());

            DownloadTaskRunner existTask = runningTask;

            // Cancel stops the running copy and removes the request from its request queue through
            // submit. Pause only pauses the running copy. Any other request just adds its
            // listeners to the running runner, and the new runner t is discarded.
            if (req.isCancelled()) {
                existTask.cancelDownload();
                req.submit();
            } else if (req.isPaused()) {
                existTask.pauseDownload();
            } else {
                // Attach the new listeners to the running task
                for (DownloadTaskListener listener : t.getListeners()) {
                    if (listener != null) {
                        existTask.addListener(listener);
                    }
                }
            }
        } else {

            // A task with the same key is still waiting in the queue
            if (getQueue().contains(t)) {

                AdLog.logDebug(TAG, "dispatchDownloadTask inQueue task key = " + t.getRequestUrl());

                DownloadTaskRunner existTask = findQueued(t);
                if (existTask != null) {
                    if (req.isCancelled()) {
                        super.remove(existTask);
                        req.submit();
                        return;
                    } else if (req.isPaused()) {
                        super.remove(existTask);
                        return;
                    } else {
                        // Move the queued task's listeners to the new task, which replaces it
                        for (DownloadTaskListener listener : existTask.getListeners()) {
                            if (listener != null) {
                                t.getListeners().add(listener);
                            }
                        }
                        super.remove(existTask);
                    }
                }

                super.execute(t);
            } else {
                // A request that was cancelled or paused before any runner existed is only logged
                // and never queued.
                if (req.isCancelled() || req.isPaused()) {
                    AdLog.logDebug(TAG, "dispatchDownloadTask pause or cancel before excute, task key = " + t.getRequestUrl());
                } else {
                    AdLog.logDebug(TAG, "dispatchDownloadTask excute task key = " + t.getRequestUrl());
                    super.execute(t);
                }
            }
        }
    }

    /**
     * Entries reach the queue only through dispatch, so the unchecked cast sees DownloadTaskRunner.
     * Returns null for an empty URL or when nothing matches.
     */
    public DownloadTaskRunner findQueued(DownloadTaskRunner t) {
        if (!TextUtils.isEmpty(t.getRequestUrl())) {
            for (DownloadTaskRunner task : (BlockingQueue<DownloadTaskRunner>) (BlockingQueue) getQueue()) {
                if (task != null && task.equals(t)) {
                    return task;
                }
            }
        }
        return null;
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        if (r instanceof DownloadTaskRunner) {
            DownloadTaskRunner task = (DownloadTaskRunner) r;
            // Registered on the worker thread just before the runner starts, so dispatch treats it
            // as running until afterExecute removes it, which happens even if the run threw.
            runningTasks.put(task.getRequestUrl(), task);
            AdLog.logDebug(TAG, "before excute downloadTask:" + task.getRequestUrl());
        }
        super.beforeExecute(t, r);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        if (r instanceof DownloadTaskRunner) {
            DownloadTaskRunner task = (DownloadTaskRunner) r;
            runningTasks.remove(task.getRequestUrl());
            AdLog.logDebug(TAG, "after excute downloadTask:" + task.getRequestUrl());
        }
        super.afterExecute(r, t);
    }
}
