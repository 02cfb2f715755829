/*
 * Minimal list in which add, remove, get and size each lock on the instance, so each call is
 * atomic. A sequence such as size followed by get needs the caller to lock on the instance.
 */
package com.tencent.reading.module.loading;

import java.util.ArrayList;
import java.util.List;

public class SynchronizedList<E> {
    private List<E> items = new ArrayList<>();

    public boolean add(E item) {
        synchronized (this) {
            items.add(item);
            // Always returns true.
            return true;
        }
    }

    public boolean remove(Object item) {
        synchronized (this) {
            return items.remove(item);
        }
    }

    public E get(int i) {
        synchronized (this) {
            return items.get(i);
        }
    }

    public int size() {
        synchronized (this) {
            return items.size();
        }
    }
}
