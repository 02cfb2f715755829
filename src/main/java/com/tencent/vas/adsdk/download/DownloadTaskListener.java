/*
 * Callbacks that a download reports to: start, progress with byte counts, success, or failure with
 * an error code and message.
 */
package com.tencent.vas.adsdk.download;

public interface DownloadTaskListener<T> {

    void onSuccess(DownloadTask<T> request);

    void onFailure(DownloadTask<T> request, int errorCode, String errorMessage);

    void onProgress(DownloadTask<T> request, long downloadedBytes, long totalBytes, int progress);

    void onStart(DownloadTask<T> request);
}
