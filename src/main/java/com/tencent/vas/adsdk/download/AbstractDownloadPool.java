/*
 * A thread pool base that also carries the context, response delivery and download strategy that
 * subclasses hand to each download they start. The setters return the pool so they can be chained
 * after construction. Call them before tasks are submitted, because DownloadDispatcherPool reads
 * these fields when it builds each runner.
 */
package com.tencent.vas.adsdk.download;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AbstractDownloadPool extends ThreadPoolExecutor {

    protected Context context;
    protected DownloadRequestQueue.ResponseDelivery callback;
    protected Downloader strategy;

    /**
     * 上下文对象
     *
     * @param context
     */
    public AbstractDownloadPool setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * 下载策略分配器
     *
     * @param downloader
     */
    public AbstractDownloadPool setStrategy(Downloader downloader) {
        this.strategy = downloader;
        return this;
    }

    /**
     * 下载回调函数
     *
     * @param callback
     */
    public AbstractDownloadPool setCallback(DownloadRequestQueue.ResponseDelivery callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Passes every argument straight to ThreadPoolExecutor; the three fields stay null until their
     * setters are called.
     */
    public AbstractDownloadPool(int corePoolSize, int maximumPoolSize, long keepAliv
            , TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliv, unit, workQueue, threadFactory);
    }
}
