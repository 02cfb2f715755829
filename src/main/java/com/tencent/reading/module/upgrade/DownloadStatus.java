package com.tencent.reading.module.upgrade;

import com.tencent.reading.config.AppConstants;
import com.tencent.reading.model.pojo.NewsVersion;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.thinker.framework.base.download.filedownload.FileDownloadManager;

import java.io.File;

/**
 * Download state of an upgrade package in the upgrade download slot, as FileDownloadManager
 * codes: 769 not started, 770 partly downloaded, 772 downloaded, 774 downloading.
 */
final class DownloadStatus {

    static final int NOT_STARTED = 769;
    static final int PARTIAL = 770;
    static final int DOWNLOADED = 772;
    static final int DOWNLOADING = 774;

    private DownloadStatus() {
    }

    /** A finished file of another version counts as not started; null gives NOT_STARTED. */
    static int getStatus(NewsVersion version) {
        if (version == null) {
            return NOT_STARTED;
        }
        String key = FileDownloadManager.getUpgradeFileId();
        String dir = DeviceIdentity.getDownloadDir();
        String path = new File(dir, AppConstants.DOWNLOAD_FILE_NAME).getAbsolutePath();
        FileDownloadManager manager = FileDownloadManager.getInstance();
        int status = manager.getDownloadStatus(key, path, version.getUrl());
        if (status == DOWNLOADED
                && !manager.isDownloadTaskExist(key, dir, version.getUrl(), version.md5, version.getVersion())) {
            return NOT_STARTED;
        }
        return status;
    }
}
