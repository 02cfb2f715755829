package com.tencent.reading.config;

import com.tencent.reading.utils.io.AppDirs;

/**
 * Paths of the app's update.
 */
public class Constants {
    /**
     * Folder the new version's apk is downloaded to.
     */
    public static final String UPDATE_DOWNLOAD_PATH = AppDirs.downloadDir + "update/";
}
