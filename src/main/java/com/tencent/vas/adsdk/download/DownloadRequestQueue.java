/*
 * Holds a set of download tasks, folds a repeated task into the equal one already held, and
 * submits tasks to a dispatcher pool that the constructor wires to the context, a main-thread
 * ResponseDelivery and a TMAssistantDownloader strategy. addRequest numbers each call from a
 * shared counter, points the task back at this queue and submits whichever task it keeps;
 * pauseByUrl, removeRequest and findRequest work on the same set. ResponseDelivery is the way
 * results leave worker threads: it writes the task status on the calling thread, then runs
 * listener callbacks on the main looper.
 */
package com.tencent.vas.adsdk.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.vas.adsdk.component.log.AdLog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载请求队列
 */
public class DownloadRequestQueue {

    private Downloader downloader;
    /**
     * Both addRequest and pauseByUrl submit to it, so a paused task is submitted again right after
     * pause().
     */
    private AbstractDownloadPool executor;
    /**
     * Iteration and changes below synchronize on this set itself; membership follows
     * DownloadTask.equals.
     */
    private Set<DownloadTask> requests = new HashSet<>();
    private AtomicInteger sequence = new AtomicInteger();

    private ResponseDelivery delivery;
    private Context context;

    public DownloadRequestQueue(Context context) {
        this.context = context;
        // Bound to the main looper, so listener callbacks posted through delivery run on the UI
        // thread whichever thread reports them.
        delivery = new ResponseDelivery(new Handler(Looper.getMainLooper()));
        downloader = new TMAssistantDownloader();
        executor = new DownloadDispatcherPool().setContext(context).setCallback(delivery).setStrategy(downloader);
    }

    <T> int addRequest(DownloadTask<T> newRequest) {
        AdLog.logDebug("downloader.DownloadRequestQueue", "addRequest, request=" + newRequest.toString());

        // Sequences start at 1 and only increase. The value becomes the queue index that
        // DownloadTaskRunner.comparePriority uses to keep equal-priority tasks in arrival order.
        int sequence = nextSequence();
        newRequest.setManager(this);
        newRequest.uncancel();
        newRequest.resume();

        // 若队列中已有相同请求，则复用已有的请求执行
        DownloadTask target = newRequest;
        synchronized (requests) {
            for (DownloadTask request : requests) {
                if (request.equals(newRequest)) {
                    AdLog.logDebug("downloader.DownloadRequestQueue", "addRequest, has same Request, downloadStatus=" + request.getStatus());
                    // An equal task whose status is 4, the value postProgress writes, is left as
                    // is; any other equal task is uncancelled and resumed before it is submitted
                    // again.
                    if (request.getStatus() != 4) {
                        request.uncancel();
                        request.resume();
                    }
                    // The existing task is stored and executed, so the duplicate object itself
                    // never enters the set or the pool; its listeners join the existing task.
                    request.getListeners().addAll(newRequest.getListeners());
                    target = request;
                }
            }
            System.out.println("newRequest=" + target.hashCode());
            // When target is the task already held, add leaves the set unchanged.
            requests.add(target);
        }
        newRequest.setQueueIndex(sequence);
        executor.execute(target);
        return sequence;
    }

    /**
     * Matches with TextUtils.equals, so two null URLs count as equal, and resubmits each paused
     * task while still holding the set.
     */
    void pauseByUrl(String url) {
        synchronized (requests) {
            for (DownloadTask request : requests) {
                if (TextUtils.equals(request.getUrl(), url)) {
                    AdLog.logDebug("downloader.DownloadRequestQueue", "pause downloadRequest, downloadRequest=" + request.toString());
                    request.pause();
                    executor.execute(request);
                }
            }
        }
    }

    <T> void removeRequest(DownloadTask<T> RequestTask){
        if (requests != null) {
            synchronized (requests) {
                requests.remove(RequestTask);
            }
        }
    }

    /**
     * Returns the first match in set iteration order, or null when nothing matches; the empty
     * check reads size() before the lock is taken.
     */
    public <T> DownloadTask<T> findRequest(String url) {
        if (requests != null && requests.size() > 0) {
            synchronized (requests) {
                for (DownloadTask request : requests) {
                    if (request.getUrl().equals(url)) {
                        return request;
                    }
                }
            }
        }
        return null;
    }

    /**
     * incrementAndGet gives each caller a distinct value across threads: the first call returns 1,
     * the next 2.
     */
    private int nextSequence() {
        return sequence.incrementAndGet();
    }

    /**
     * 线程切换派发
     */
    class ResponseDelivery {
        private final Executor executor;

        public ResponseDelivery(final Handler handler) {
            executor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    handler.post(command);
                }
            };
        }

        public <T> void postSuccess(final DownloadTask<T> task) {
            task.setStatus(8);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (task.getListeners() != null) {
                        for (DownloadTaskListener listener : task.getListeners()) {
                            listener.onSuccess(task);
                        }
                    }
                }
            });
        }

        public <T> void postFailure(final DownloadTask<T> task, final int errorCode, final String errorMessage) {
            task.setStatus(16);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (task.getListeners() != null) {
                        for (DownloadTaskListener listener : task.getListeners()) {
                            listener.onFailure(task, errorCode, errorMessage);
                        }
                    }
                }
            });
        }

        public <T> void postProgress(final DownloadTask<T> task, final long bytesCurrent,
                             final long bytesTotal, final int percent) {
            task.setStatus(4);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (task.getListeners() != null) {
                        for (DownloadTaskListener listener : task.getListeners()) {
                            // progress is written on the main thread, and only when the task has
                            // at least one listener.
                            task.progress = percent;
                            listener.onProgress(task, bytesCurrent, bytesTotal, percent);
                        }
                    }
                }
            });
        }

        /**
         * Sets status 32, then calls onStart on each listener on the main thread;
         * DownloadTaskRunner.onComplete reaches it.
         */
        public <T> void postComplete(final DownloadTask<T> task) {
            task.setStatus(32);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (task.getListeners() != null) {
                        for (DownloadTaskListener listener : task.getListeners()) {
                            listener.onStart(task);
                        }
                    }
                }
            });

        }
    }
}
