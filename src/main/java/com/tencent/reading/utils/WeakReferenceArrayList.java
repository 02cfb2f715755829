package com.tencent.reading.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of weak references; removing an object removes every reference to it, and references
 * whose object is gone go with it.
 */
public class WeakReferenceArrayList<T> extends ArrayList<WeakReference<T>> {

    @Override
    public boolean remove(Object o) {
        boolean removed = false;
        Iterator<WeakReference<T>> it = iterator();
        while (it.hasNext()) {
            WeakReference<T> ref = it.next();
            T item = ref != null ? ref.get() : null;
            if (item == null || item == o || item.equals(o) || ref == o) {
                it.remove();
                removed |= item != null || ref == o;
            }
        }
        return removed;
    }
}
