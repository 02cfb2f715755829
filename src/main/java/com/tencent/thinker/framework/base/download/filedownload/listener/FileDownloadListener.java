package com.tencent.thinker.framework.base.download.filedownload.listener;

/**
 * Told how a file download goes, by the task's key: the status (769 none, 770 paused, 772 done,
 * 774 downloading, 776 failed, 517 file check failed), the progress in percent and a message.
 * A listener overrides the form it follows.
 */
public interface FileDownloadListener {

    default void onDownloadStatusChanged(String key, int status, int progress, String message) {
    }

    default void onProgress(String key, int status, int progress, String message) {
    }
}
