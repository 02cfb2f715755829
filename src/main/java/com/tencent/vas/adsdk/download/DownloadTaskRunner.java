/*
 * Runs one DownloadTask on the thread that calls run() and parks that thread until the download
 * ends. run() takes a ReentrantLock, starts the download and, if the start returns true, waits on
 * a Condition; onSuccess, onComplete, pauseDownload, cancelDownload and, while awaiting is set,
 * onFailure take the same lock, forward results to ResponseDelivery and signal. The lock must be
 * reentrant because the downloader can call back on run's own thread before the start call
 * returns. comparePriority supplies the ordering among runners.
 */
package com.tencent.vas.adsdk.download;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.vas.adsdk.component.log.AdLog;
import com.tencent.vas.adsdk.util.CheckUtil;
import com.tencent.vas.adsdk.util.netinfo.NetworkUtil;

import java.io.File;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadTaskRunner implements DownloadTaskCallback, Comparable {
    private DownloadTask request;
    private Context context;
    private Downloader downloader;
    private DownloadRequestQueue.ResponseDelivery delivery;
    private ReentrantLock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();
    /**
     * True from construction until run() ends, so onFailure only locks and signals while run is
     * pending or waiting.
     */
    private boolean awaiting = true;
    /**
     * Filled from the task's total byte count; getPriority returns it, and TMAssistantDownloader
     * gives a value of 1 up to three rename tries.
     */
    private int priority = -1;

    @Override
    public int compareTo(Object o) {
        return comparePriority((DownloadTaskRunner) o);
    }

    public DownloadTaskRunner(Context context, DownloadTask request, DownloadRequestQueue.ResponseDelivery delivery, Downloader downloader) {
        this.context = context;
        this.request = request;
        priority = this.request.getTotalBytes();
        this.delivery = delivery;
        this.downloader = downloader;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        try {
            lock.lock();
            AdLog.logDebug("DownloadTask", "Download initiated for " + request.getUrl());
            setId(2);
            boolean isSuccess = startDownload(request.getUrl());
            if (isSuccess) {
                // 等待下载结束的回调唤醒
                awaiting = true;
                // await releases the lock so a callback on another thread can take it and signal;
                // a false start skips the wait, since TMAssistantDownloader returns true only
                // after the SDK accepts the start, leaving the outcome to its listener.
                condition.await();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            awaiting = false;
            lock.unlock();
        }
        AdLog.logDebug("DownloadTask", "task finished for " + request.getUrl());
    }

    /**
     * 开始下载。
     */
    private boolean startDownload(final String downloadUrl) {
        CheckUtil.check(!TextUtils.isEmpty(downloadUrl), "downloadUrl is empty");
        boolean connected = NetworkUtil.isNetworkAvailable(context);

        // Without a network, failure 1001 is reported on run's own thread; awaiting is still true,
        // so onFailure re-enters the held lock.
        if (!connected) {
            onFailure(1001, "no network");
            return false;
        }
        String strDestinationPath = request.getDestinationPath();
        // 进行下载
        return downloader.startDownload(this.context, downloadUrl, strDestinationPath, request.getHeaders(), this);
    }

    /**
     * 取消下载。
     */
    public void cancelDownload() {
        try {

            AdLog.logDebug("DownloadTask", "cancelDownload, url=" + request.getUrl());
            lock.lock();
            downloader.cancel(request.getUrl());

            // The downloader's cancel and pause run on new threads, so this signal lets run()
            // return without waiting for the SDK.
            condition.signalAll();
        } catch (Throwable e) {
            AdLog.logError("DownloadTask", e.toString());
        } finally {
            lock.unlock();
        }
    }

    public void pauseDownload() {
        try {

            AdLog.logDebug("DownloadTask", "pauseDownload, url=" + request.getUrl());
            lock.lock();
            downloader.pause(request.getUrl());

            condition.signalAll();
        } catch (Throwable e) {
            AdLog.logError("DownloadTask", e.toString());
        } finally {
            lock.unlock();
        }
    }

    /**
     * onFailure calls this; a file left at the destination would count as already downloaded on
     * the next start.
     */
    private void deleteDestination() {
        //删除不完整的临时文件
        AdLog.logDebug("DownloadTask", "cleanupDestination deleting " + request.getDestinationPath());
        File file = new File(request.getDestinationPath());
        if (file.exists()) {
            file.delete();
        }
    }


    public void setId(int status) {
        request.setStatus(status);
    }

    @Override
    public void onSuccess() {
        try {
            request.submit();
            lock.lock();
            delivery.postSuccess(request);
            condition.signalAll();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onFailure(int errorCode, String errorMessage) {
        boolean locked = false;
        try {
            request.submit();
            // Once run() has ended nobody waits, so the failure is posted without locking or
            // signalling.
            if (awaiting) {
                locked = true;
                lock.lock();
            }
            deleteDestination();
            delivery.postFailure(request, errorCode, errorMessage);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (locked) {
                condition.signalAll();
                lock.unlock();
            }
        }
    }

    @Override
    public void onProgress(int percent, long bytesTotal, long bytesCurrent) {
        delivery.postProgress(request, bytesCurrent, bytesTotal, percent);
    }

    @Override
    public void onComplete() {
        try {
            lock.lock();
            delivery.postComplete(request);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Signalling in finally wakes run() even if the post throws.
            condition.signalAll();
            lock.unlock();
        }
    }

    @Override
    public String getUrl() {
        return request.getUrl();
    }

    @Override
    public String getPath() {
        return request.getDestinationPath();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    public String getRequestUrl() {
        return request.getUrl();
    }

    public Set<DownloadTaskListener> getListeners() {
        return request.getListeners();
    }

    public void addListener(DownloadTaskListener listener) {
        request.getListeners().add(listener);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadTaskRunner) {
            DownloadTaskRunner task = (DownloadTaskRunner) o;
            return TextUtils.equals(getRequestUrl(), task.getRequestUrl());
        }
        return false;
    }

    /**
     * Higher task priority sorts first: mine 5 against his 2 gives 2 - 5 = -3, so this runner
     * comes first; on a tie the lower queue index, from the earlier addRequest call, comes first.
     */
    public int comparePriority(DownloadTaskRunner task) {
        int myPriority = request.getPriority();
        int hisPriority = task.request.getPriority();

        return myPriority == hisPriority ? request.getQueueIndex() - task.request.getQueueIndex() : hisPriority - myPriority;

    }
}
