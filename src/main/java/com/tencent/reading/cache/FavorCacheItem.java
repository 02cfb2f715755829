package com.tencent.reading.cache;

/**
 * An article kept in the favorites cache.
 */
public interface FavorCacheItem {
    String getFavorId();
}
