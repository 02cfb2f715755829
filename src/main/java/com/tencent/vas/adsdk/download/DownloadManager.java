/*
 * Entry point for downloads: a shared instance owns a DownloadRequestQueue built on the
 * application context and forwards enqueue, cancel and lookup by URL to it.
 */
package com.tencent.vas.adsdk.download;

import android.content.Context;

import com.tencent.vas.adsdk.util.Preconditions;

/**
 * 下载管理器
 */
public class DownloadManager {

    private static volatile DownloadManager instance;
    private DownloadRequestQueue dispatcher;

    /**
     * Double-checked locking on the volatile field creates the instance once; the context passed
     * on later calls is ignored.
     */
    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }

    public DownloadManager(Context context) {
        this.dispatcher = new DownloadRequestQueue(context.getApplicationContext());
    }

    public <T> int enqueue(DownloadTask<T> request) throws IllegalArgumentException {
        Preconditions.checkArgument(request != null);
        return dispatcher.addRequest(request);
    }

    /**
     * Goes through the queue's pauseByUrl; nothing here marks tasks as cancelled.
     */
    public void cancel(String sourceUrl) {
        dispatcher.pauseByUrl(sourceUrl);
    }

    public <T> DownloadTask<T> getTask(String sourceUrl) {
        return dispatcher.findRequest(sourceUrl);
    }
}
