package com.tencent.thinker.framework.base.download.filedownload.listener;

/**
 * Told the progress of a download by its key (the URL it loads).
 */
public interface DownloadProgressListener extends FileDownloadListener {

    void onDownloadProgress(String url, int status, int progress, String extra);

    @Override
    default void onProgress(String key, int status, int progress, String message) {
        onDownloadProgress(key, status, progress, message);
    }
}
