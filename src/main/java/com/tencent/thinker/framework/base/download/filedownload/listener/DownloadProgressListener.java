package com.tencent.thinker.framework.base.download.filedownload.listener;

/**
 * Told the progress of a download by its URL.
 */
public interface DownloadProgressListener {

    void onDownloadProgress(String url, int status, int progress, String extra);
}
