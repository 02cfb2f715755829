package com.tencent.reading.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Keeps up to maxSize released objects for reuse. acquire gives null when none is kept.
 */
public class ObjectPool<T> {
    private final int maxSize;
    private final ArrayList<T> pool;

    public ObjectPool(int maxSize) {
        this.maxSize = maxSize;
        this.pool = new ArrayList<T>(maxSize);
    }

    public synchronized T acquire() {
        int size = pool.size();
        return size > 0 ? pool.remove(size - 1) : null;
    }

    public synchronized void release(T item) {
        if (item != null && pool.size() < maxSize) {
            pool.add(item);
        }
    }

    public synchronized void releaseAll(Collection<? extends T> items) {
        if (items == null) {
            return;
        }
        for (T item : items) {
            release(item);
        }
    }
}
