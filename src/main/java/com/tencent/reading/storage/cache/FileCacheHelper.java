package com.tencent.reading.storage.cache;

import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;

/**
 * Where a file with the given name is cached: the app's temporary folder.
 */
public class FileCacheHelper {

    /** The cache path for the name, or "" for an empty name. */
    public static String getCacheFilePath(String name) {
        if (StringUtils.isEmpty(name)) {
            return "";
        }
        new File(AppDirs.tempDir).mkdirs();
        return AppDirs.tempDir + name;
    }
}
