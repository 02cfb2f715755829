/*
 * Holds one download request: its URL, destination path, listeners, headers, priority, status, and
 * pause and cancel flags. It is a Runnable so it can be passed to the pool's execute, where it is
 * wrapped in a runner; its own run is empty. Two tasks are equal when their URLs are equal. submit
 * hands the task back to the request queue given through setManager, which removes it.
 */
package com.tencent.vas.adsdk.download;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.tencent.vas.adsdk.util.Preconditions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Models a download request that is passed to {@link DownloadManager}.
 */
public class DownloadTask<T> implements Runnable {

    public final static int STATUS_NEW = 1; // 新下载

    private String downloadUrl;
    private String destinationPath;
    private int queueIndex;
    private Set<DownloadTaskListener<T>> listeners;
    private DownloadRequestQueue manager;
    private boolean cancelled = false;
    private boolean paused = false;
    private int priority = 2;
    private boolean resumable = true;
    private ArrayMap<String, String> headers;
    private int status;
    public float progress = 0.00f;

    private int totalBytes = -1; // Download file size

    public int getTotalBytes() {
        return totalBytes;
    }

    public int getPriority() {
        return priority;
    }

    public DownloadTask(String downloadUrl) {
        // A null or empty URL throws here, so every task has a non-empty URL, which equals and the
        // dispatcher rely on.
        Preconditions.checkArgument(!TextUtils.isEmpty(downloadUrl), "downloadUrl cannot be null");
        // Listeners live in a synchronized set, so add and remove can be called from several
        // threads, and a listener added twice is kept once.
        this.listeners = Collections.synchronizedSet(new HashSet<DownloadTaskListener<T>>());
        this.headers = new ArrayMap<>();
        this.status = STATUS_NEW;
        this.downloadUrl = downloadUrl;
    }

    public String getUrl() {
        return downloadUrl;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    public DownloadTask<T> setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
        return this;
    }

    public DownloadTask<T> addListener(DownloadTaskListener<T> listener) {
        if (listener != null) {
            this.listeners.add(listener);
        }
        return this;
    }

    public void removeListener(DownloadTaskListener<T> listener) {
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    /**
     * Does nothing. The dispatcher pool wraps this task in a DownloadTaskRunner and runs that instead.
     */
    @Override
    public void run() {

    }

    /**
     * A constant hash stays consistent with the URL-based equals, since any two equal tasks get
     * the same value; every task falls into one hash bucket.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    final void setQueueIndex(int index) {
        this.queueIndex = index;
    }

    final int getQueueIndex() {
        return queueIndex;
    }

    void setManager(DownloadRequestQueue manager) {
        this.manager = manager;
    }

    void setStatus(int status) {
        this.status = status;
    }

    int getStatus() {
        return status;
    }

    Set<DownloadTaskListener<T>> getListeners() {
        return listeners;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void uncancel() {
        this.cancelled = false;
    }

    /**
     * The dispatcher pool reads this flag when the task is executed again. A paused request pauses
     * or removes existing work for the same URL instead of starting a download.
     */
    public void pause() {
        this.paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void resume() {
        this.paused = false;
    }

    ArrayMap<String, String> getHeaders() {
        return headers;
    }

    /**
     * setManager must have been called first; with no manager set this throws
     * NullPointerException.
     */
    void submit() {
        this.manager.removeRequest(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DownloadTask) {
            DownloadTask task = (DownloadTask) obj;
            return TextUtils.equals(getUrl(), task.getUrl());
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return "downloadUrl=" + downloadUrl + ","
                + "destinationPath=" + destinationPath + ","
                + "downloadStatus=" + status;
    }
}
