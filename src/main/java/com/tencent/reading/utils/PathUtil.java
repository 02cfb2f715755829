package com.tencent.reading.utils;

import com.tencent.reading.utils.io.AppDirs;

/**
 * Paths under the app's folders.
 */
public class PathUtil {

    public static String getRootDir() {
        return AppDirs.rootDir;
    }

    public static String getDataDir() {
        return AppDirs.dataDir;
    }

    /** The file in the temporary folder that the content of a url (or key) is saved to. */
    public static String getCachePath(String key) {
        return AppDirs.tempDir + StringUtils.md5(key);
    }
}
