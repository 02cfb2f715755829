package com.tencent.reading.cache;

import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.io.AppDirs;

import java.io.File;

/**
 * The cell cache on disk: laid-out list cells and page screenshots, kept per app version.
 */
public class CacheStore {
    private static final CacheStore INSTANCE = new CacheStore();

    public static CacheStore getInstance() {
        return INSTANCE;
    }

    public long getSize() {
        return sizeOf(new File(AppDirs.cellDir));
    }

    public void clearAll() {
        FileUtils.delete(new File(AppDirs.cellDir), true);
    }

    private static long sizeOf(File file) {
        if (!file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
