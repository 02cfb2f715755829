package com.tencent.reading.cache;

import com.tencent.reading.utils.io.AppDirs;

import java.io.File;

/**
 * The channel feeds cached on disk; files not touched for a week are expired.
 */
public class FeedCache {
    private static final long MAX_AGE = 7 * 24 * 60 * 60 * 1000L;
    private static final FeedCache INSTANCE = new FeedCache();

    public static FeedCache getInstance() {
        return INSTANCE;
    }

    public void clearExpired() {
        clearExpired(new File(AppDirs.rssDir), System.currentTimeMillis() - MAX_AGE);
    }

    private static void clearExpired(File dir, long before) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                clearExpired(child, before);
            } else if (child.lastModified() < before) {
                child.delete();
            }
        }
    }
}
