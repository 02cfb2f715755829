package com.tencent.reading.cache;

public interface FavorCacheItem {
}
