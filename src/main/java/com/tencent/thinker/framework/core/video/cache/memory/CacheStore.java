package com.tencent.thinker.framework.core.video.cache.memory;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * In-memory cache whose entries expire after their time to live; the least recently used entries
 * go first when it is full.
 */
public class CacheStore {

    private static final int MAX_ENTRIES = 100;

    private static final class Entry {
        final Object value;
        final long expireAt;

        Entry(Object value, long expireAt) {
            this.value = value;
            this.expireAt = expireAt;
        }
    }

    private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    /**
     * @param ttlSeconds how long the value stays; 0 or less stores nothing
     */
    public synchronized void put(String key, Object value, long ttlSeconds) {
        if (key == null || value == null || ttlSeconds <= 0) {
            return;
        }
        entries.put(key, new Entry(value, SystemClock.elapsedRealtime() + ttlSeconds * 1000));
    }

    public synchronized Object get(String key) {
        Entry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        if (SystemClock.elapsedRealtime() >= entry.expireAt) {
            entries.remove(key);
            return null;
        }
        return entry.value;
    }
}
