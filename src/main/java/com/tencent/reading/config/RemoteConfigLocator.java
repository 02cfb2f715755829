/*
 * Process-wide singleton that builds the location of the remote config file, a config/remote.json
 * path resolved by FileUtils under the app's files directory.
 */
package com.tencent.reading.config;

import android.content.Context;

import com.tencent.reading.utils.FileUtils;

import java.io.File;

public class RemoteConfigLocator {

    private static RemoteConfigLocator instance = null;
    private String configPath = null;
    private String backupPath = null;
    private String cachedPath = null;
    private String legacyPath = null;

    private RemoteConfigLocator() {
    }

    public static synchronized RemoteConfigLocator getInstance() {
        if (instance == null) {
            instance = new RemoteConfigLocator();
        }
        return instance;
    }

    /**
     * 获取配置文件路径
     *
     * @param context 上下文
     */
    public String getConfigPath(Context context) {
        long now = System.currentTimeMillis();
        // The relative path is joined with the platform separator before FileUtils adds the files
        // directory.
        String configPathTmp = "config" + File.separator + "remote.json";
        return FileUtils.getFilesDirPath(configPathTmp);
    }

    @Deprecated
    public String getLegacyConfigPath() {
        return "";
    }

}
