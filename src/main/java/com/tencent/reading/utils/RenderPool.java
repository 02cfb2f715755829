package com.tencent.reading.utils;

import java.util.LinkedList;

/**
 * Keeps up to maxSize renderers for reuse; get gives null when none is kept.
 */
public class RenderPool<T> {
    private final int maxSize;
    private final LinkedList<T> items = new LinkedList<T>();

    public RenderPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public T get() {
        return items.isEmpty() ? null : items.removeFirst();
    }

    public void add(T item) {
        if (item != null && items.size() < maxSize && !items.contains(item)) {
            items.addLast(item);
        }
    }
}
