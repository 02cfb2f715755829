package com.tencent.reading.utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of weak references, each object held once: adding an object again replaces its earlier
 * reference. Removing an object removes its reference, and references whose object is gone go
 * with it.
 */
public class WeakReferenceArrayList<T> extends ArrayList<WeakReference<T>> {

    @Override
    public boolean add(WeakReference<T> ref) {
        remove(ref.get());
        return super.add(ref);
    }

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
