package com.tencent.thinker.imagelib.glide.loader;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.tencent.thinker.imagelib.ImageLibrary;

import java.io.File;

/**
 * Where the image library keeps its disk cache.
 */
public final class CacheDirectory {

    private CacheDirectory() {
    }

    /**
     * Glide's usual cache folder in the cache directory of the library's cache context.
     */
    public static File getDefault() {
        Context context = ImageLibrary.getCacheContext();
        return new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR);
    }
}
