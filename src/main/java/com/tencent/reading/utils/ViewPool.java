package com.tencent.reading.utils;

import java.util.LinkedList;

/**
 * Keeps up to maxSize views (or their holders) for reuse; get gives null when none is kept.
 */
public class ViewPool<T> {
    private final int maxSize;
    private final LinkedList<T> items = new LinkedList<T>();

    public ViewPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public T get() {
        return items.isEmpty() ? null : items.removeFirst();
    }

    public void put(T item) {
        if (item != null && items.size() < maxSize && !items.contains(item)) {
            items.addLast(item);
        }
    }
}
