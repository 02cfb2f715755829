/*
 * Receives a download's outcome and progress and supplies the URL, destination path and priority a
 * Downloader reads.
 */
package com.tencent.vas.adsdk.download;

public interface DownloadTaskCallback extends Runnable {

    //下载完成
    void onSuccess();

    //下载进度
    void onProgress(int percent, long bytesTotal, long bytesCurrent);

    //下载失败
    void onFailure(int errorCode, String errorMessage);

    //正在下载
    void onComplete();

    String getUrl();

    String getPath();

    int getPriority();

}
