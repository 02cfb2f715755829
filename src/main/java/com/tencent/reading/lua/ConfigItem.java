package com.tencent.reading.lua;

import android.text.TextUtils;

import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;

/**
 * Where the resources listed in the KB config are kept on disk: one folder per download type
 * under the app root, the file named after its URL, so the same URL of the same type always maps
 * to the same file.
 */
public final class ConfigItem {
    public static final String RES_DIR = "kbres/";

    private ConfigItem() {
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
}
