package com.tencent.reading.lua;

import android.text.TextUtils;

import com.tencent.reading.utils.ResultCallback;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;

/**
 * Where the resources listed in the KB config are kept on disk: one folder per download type
 * under the app root, the file named after its URL, so the same URL of the same type always maps
 * to the same file. Also fetches single resources to a caller-chosen place (mini-program
 * packages).
 */
public final class ConfigItem {
    public static final String RES_DIR = "kbres/";

    private static final ConfigItem INSTANCE = new ConfigItem();

    private ConfigItem() {
    }

    public static ConfigItem getInstance() {
        return INSTANCE;
    }

    /**
     * The local file for {@code url} of download type {@code type}; null for an empty URL.
     */
    public static String buildResFilePath(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return AppDirs.rootDir + RES_DIR + type + "/" + StringUtils.toFileName(url);
    }

    /**
     * Fetches {@code url} to {@code cachePath} (or, when that is empty, to the place of its
     * resource type) and hands the file, or null on failure, to {@code callback} on the main
     * thread. No MD5 is known here, so a file already at the path is taken as it is.
     *
     * @param pkg          the package the resource belongs to; only for logs
     * @param downloadType the caller's download type; not used for the path
     */
    public void downloadRes(String url, final String cachePath, final int resType, String pkg,
                            int downloadType, ResultCallback<File> callback) {
        LuaDownloader.getInstance().addTask(new LuaDownloader.DownloadTask(url, null, callback) {
            @Override
            protected String getFilePath() {
                return TextUtils.isEmpty(cachePath) ? buildResFilePath(url, resType) : cachePath;
            }
        });
    }
}
