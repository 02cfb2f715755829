package com.tencent.thinker.imagelib.glide.cache;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;

import java.io.File;

/**
 * Makes the disk cache of the image library: a size-limited LRU cache in a directory.
 */
public final class DiskCacheProvider {

    private DiskCacheProvider() {
    }

    /**
     * The directory is made when missing. The cache drops its least recently used entries once
     * it holds more than maxSize bytes.
     */
    public static DiskCache create(File directory, long maxSize) {
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
        return DiskLruCacheWrapper.create(directory, maxSize);
    }
}
