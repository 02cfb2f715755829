/*
 * A two-level cache for preloaded page entries: an in-memory LruCache in front of serialized files
 * that each PreloadCache can locate and save. checkCache reports whether a usable entry exists. It
 * serves memory hits directly and loads disk hits either inline or on a single-thread executor.
 * cacheItems stamps an expiry on fresh entries, puts them in memory, and writes them to disk on a
 * two-thread executor. Expiry is recomputed for each fetchTime through ExpiryCalculator, so one
 * entry can be valid for one fetch and expired for another. Loaded entries reach callers through
 * cache.setContent.
 */
package com.tencent.reading.module.webdetails.preload;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.tencent.reading.lua.KBConfigData;
import com.tencent.reading.lua.LuaController;
import com.tencent.reading.module.webdetails.preload.cache.PreloadCache;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.Provider;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p> 文件缓存管理 </p>
 */
public class CacheManager<T extends CacheManager.CacheEntry> {

    public interface CacheEntry {

        String getCacheKey();

        boolean valid();

        /**
         * CacheManager calls this with 0 and treats a result of 0 as an entry that has never been
         * given an expiry.
         */
        long expiredAt(long fetchTime);

        void setExpiredAt(long expiredAt);

        void setExpiredAt();

        void markPreloaded(boolean bPreload);


        class ExpiryCalculator {

            // 默认缓存1小时 3600
            private static long DEFAULT_CACHE_SECONDS = 3600;

            /**
             * Compute cache expiry time.
             * <ul>
             * <li>If dateline is 0, just use the expiredAt.</li>
             * <li>If cache_seconds configured, move expiredAt back by cache_seconds
             * and forward by dateline seconds.</li>
             * <li>If cache_seconds not set and expiredAt is not earlier than the default
             * cache time from now, the cache is treated as expired. Otherwise, move
             * expiredAt back by the default cache time and forward by dateline seconds.</li>
             * </ul>
             *
             * @return compute cache expiry time from expiredAt, dateline and cache_seconds.
             */
            public static long computeExpiredAt(long dateline, long expiredAt,
                                                String cacheSeconds, CacheEntry entry) {
                // Remote config maxCacheSeconds replaces the 3600-second default only when it is
                // positive.
                long defaultCacheSecs = DEFAULT_CACHE_SECONDS;
                KBConfigData configData = LuaController.getInstance().getConfigData();
                if (configData != null && configData.data != null
                        && configData.data.maxCacheSeconds > 0) {
                    defaultCacheSecs = configData.data.maxCacheSeconds;
                }
                PagePreloadController.log("expiredAt: " + entry + " " + defaultCacheSecs
                        + " " + dateline + " " + new Date(expiredAt) + " " + cacheSeconds);
                if (dateline == 0) {
                    return expiredAt;
                }

                // -1 means no cache_seconds. An unparsable string also stays -1 and falls through
                // to the default-lifetime branches, and so does a literal "-1".
                long cacheSecs = -1L;
                if (!TextUtils.isEmpty(cacheSeconds)) {
                    try {
                        cacheSecs = Long.parseLong(cacheSeconds);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // If cache_seconds configured, use cache_seconds to compute cache expiry time.
                // Otherwise mark the cache as expired when its expiry time is too late.
                if (cacheSecs != -1L) {
                    // Take an entry stamped by computeExpiredAtNow with cache_seconds "600" at
                    // time T, so expiredAt is T+600s. With dateline 300, the result is
                    // T+600s-600s+300s = T+300s: the stamp time plus dateline seconds.
                    return expiredAt - cacheSecs * 1000L + dateline * 1000L;
                } else if (expiredAt >= System.currentTimeMillis()
                        + defaultCacheSecs * 1000L) {
                    // One millisecond in the past, so every caller's "expiry > now" test fails.
                    return System.currentTimeMillis() - 1;
                } else {
                    // Same arithmetic as above, using the default lifetime. With a default of
                    // 3600, an entry stamped at T with expiredAt T+3600s and dateline 60 expires
                    // at T+60s.
                    return expiredAt - defaultCacheSecs * 1000L + dateline * 1000L;
                }
            }

            public static long computeExpiredAtNow(String cacheSeconds, CacheEntry entry) {
                long defaultCacheSecs = DEFAULT_CACHE_SECONDS;
                KBConfigData configData = LuaController.getInstance().getConfigData();
                if (configData != null && configData.data != null
                        && configData.data.maxCacheSeconds > 0) {
                    defaultCacheSecs = configData.data.maxCacheSeconds;
                }
                // With cache_seconds "120", the result is now+120000 ms. A negative value is
                // clamped to 0, so the entry expires at once. Unparsable text keeps the default
                // lifetime.
                long expiredAt = System.currentTimeMillis() + defaultCacheSecs * 1000L;
                if (!TextUtils.isEmpty(cacheSeconds)) {
                    try {
                        long cacheSecsMs = Math.max(0, Long.parseLong(cacheSeconds) * 1000L);
                        expiredAt = System.currentTimeMillis() + cacheSecsMs;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                PagePreloadController.log("expiredAt: " + entry + " " + defaultCacheSecs
                        + " " + new Date(expiredAt) + " " + cacheSeconds);
                return expiredAt;
            }
        }

    }


    /**
     * Capacity is three times batchPreContentNum entries. The override only logs removals and
     * evictions.
     */
    private LruCache<String, T> lruCache = new LruCache<String, T>(
            PagePreloadController.batchPreContentNum * 3) {
        @Override
        protected void entryRemoved(boolean evicted, String key, T oldValue, T newValue) {
            PagePreloadController.log("lru entryRemoved: " + evicted + " " + key + " " + oldValue + " " + newValue);
        }
    };


    private ExecutorService diskExecutor, loadExecutor;

    public CacheManager() {
        // With the queue capped at twice batchPreContentNum, DiscardOldestPolicy drops the oldest
        // queued task when a new one does not fit. In a burst, older disk writes can be skipped.
        diskExecutor = new ThreadPoolExecutor(2, 2,
                60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(
                        PagePreloadController.batchPreContentNum * 2),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "CacheManager: ");
                    }
                }, new ThreadPoolExecutor.DiscardOldestPolicy());

        // A single thread, so disk loads run one at a time in submission order, subject to the
        // same drop-oldest limit.
        loadExecutor = new ThreadPoolExecutor(1, 1,
                60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(
                        PagePreloadController.batchPreContentNum * 2),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "CacheManager: ");
                    }
                }, new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    boolean checkCache(final PreloadCache<T, ?> cache, boolean synchronously, final long fetchTime) {

        final String key = cache.getKey();
        T cacheEntry = lruCache.get(key);
        String reason = "no cache";
        boolean hasCache = false;

        // A memory entry counts only when its expiry for this fetchTime is strictly later than
        // now.
        if (cacheEntry != null && cacheEntry.expiredAt(fetchTime) > System.currentTimeMillis()) {
            hasCache = true;
            reason = "cache in memory";
        }

        if (!hasCache) {
            File file = cache.getCacheFile(key);
            if (file.exists()) {
                File expiryFile = cache.getExtraFile(key);
                // Long.MAX_VALUE stands for no expiry file. Unparsable expiry text also keeps this
                // value, so the file is still loaded.
                long expiredAt = Long.MAX_VALUE;
                if (expiryFile.exists()) {
                    String expiryStr = FileUtils.readString(expiryFile.getAbsolutePath());
                    if (!TextUtils.isEmpty(expiryStr)) {
                        try {
                            expiredAt = Long.parseLong(expiryStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A stored 0 means no recorded expiry and loads. A past timestamp skips
                        // the load and reports the disk copy as expired.
                        if (expiredAt == 0 || expiredAt > System.currentTimeMillis()) {
                            loadFromDisk(file, key, expiredAt, cache, synchronously, fetchTime);
                            reason = "cache in disk";
                            hasCache = true;
                        }
                    } else {
                        loadFromDisk(file, key, expiredAt, cache, synchronously, fetchTime);
                        reason = "cache in disk";
                        hasCache = true;
                    }
                } else {
                    loadFromDisk(file, key, expiredAt, cache, synchronously, fetchTime);
                    reason = "cache in disk";
                    hasCache = true;
                }

                if (!hasCache) {
                    reason = "cache in disk expired";
                }
            }
        }

        PagePreloadController.log("hasCache: " + key + " " + reason);

        // On a disk hit, content is set by loadFromDisk, which may still be running when this
        // returns true if synchronously is false.
        if (!hasCache) {
            cache.setContent(null);
        } else if (cacheEntry != null && "cache in memory".equals(reason)) {
            cache.setContent(cacheEntry);
        }

        return hasCache;
    }

    private void loadFromDisk(final File file, final String key, final long lastExpiredAt,
                              final PreloadCache<T, ?> cache, final boolean synchronously,
                              final long fetchTime) {
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PagePreloadController.log("loadFromDisk start: " + key);
                // Memory is checked again because an earlier queued load or cacheItems may have
                // filled it since checkCache ran.
                T entry = lruCache.get(key);
                if (entry != null && entry.expiredAt(fetchTime) >= System.currentTimeMillis()) {
                    cache.setContent(entry);
                } else {
                    Object object = FileUtils.readObject(file);
                    // A file whose object is not of the entity class yields null content instead
                    // of a ClassCastException.
                    if (object != null && cache.getEntityClass().isAssignableFrom(object.getClass())) {
                        entry = (T) object;
                        if (entry.expiredAt(fetchTime) > System.currentTimeMillis()) {
                            PagePreloadController.log("lruCache.put: " + key + " " + object);
                            lruCache.put(key, entry);
                            // An entry saved without an expiry takes the value from the expiry
                            // file, which may be Long.MAX_VALUE. It is the same object that was
                            // just put in the LRU, so the memory copy changes too.
                            if (entry.expiredAt(0) == 0) {
                                entry.setExpiredAt(lastExpiredAt);
                            }
                            cache.setContent(entry);
                        } else {
                            cache.setContent(null);
                        }
                    } else {
                        cache.setContent(null);
                    }
                }

                final T result = entry;
                PagePreloadController.logLazily(new Provider<String>() {
                    @Override
                    public String get() {
                        return "loadFromDisk end: " + key + " " + result + " " + CacheManager.this;
                    }
                });
            }
        };

        if (synchronously) {
            runnable.run();
        } else {
            loadExecutor.execute(runnable);
        }
    }

    public void cacheItems(final List<PreloadCache<T, ?>> items) {

        PagePreloadController.logLazily(new Provider<String>() {
            @Override
            public String get() {
                return "cache: " + items + " " + CacheManager.this;
            }
        });

        for (PreloadCache<T, ?> item : items) {
            final T entry = item.getContent();
            // Each item must have content. Only entries with no expiry get one stamped from now,
            // so entries that already have one keep it.
            if (entry.expiredAt(0) == 0) {
                entry.setExpiredAt();
                entry.markPreloaded(false);
            }
            lruCache.put(entry.getCacheKey(), entry);
        }

        // All files are written in one background task after every memory put, so memory lookups
        // succeed before the files exist.
        diskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (PreloadCache<T, ?> item : items) {
                    item.saveToCache();
                }
            }
        });
    }


    @Override
    public String toString() {
        return " lruCache=" + lruCache.snapshot().values() + " ";
    }
}
