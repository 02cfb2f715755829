/*
 * Map whose values are held only through weak references, so a value can be garbage collected
 * while its key stays mapped until the entry is purged. Each value is wrapped in a KeyedWeakRef
 * that remembers its key and is registered with staleQueue. When the collector clears a reference
 * it is enqueued, and expungeStale, called at the start of most operations, removes its mapping;
 * remove and clear skip that step. Lookups dereference the wrapper, so a value that was collected
 * but not yet purged reads as null.
 */
package com.tencent.reading.subscription.index;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Weak Value Map
 */
public class WeakValueMap<K, V> extends AbstractMap<K, V> {

    private HashMap<K, KeyedWeakRef<V>> entries;
    private ReferenceQueue<V> staleQueue;

    /**
     * Construct an empty WeakValueMap with the specified initial capacity.
     *
     * @param capacity Initial capacity of entry set.
     */
    public WeakValueMap(int capacity) {
        this.entries = new HashMap<K, KeyedWeakRef<V>>(capacity);
        this.staleQueue = new ReferenceQueue<V>();
    }

    /**
     * Construct an empty WeakValueMap.
     */
    public WeakValueMap() {
        // Defaults to an initial capacity of 1.
        this(1);
    }

    @Override
    public V put(K key, V value) {
        expungeStale();
        KeyedWeakRef<V> ref = new KeyedWeakRef<V>(key, value, staleQueue);
        // Returns the previous value, or null if there was none or it was already collected.
        return dereference(entries.put(key, ref));
    }

    @Override
    public V get(Object key) {
        expungeStale();
        return dereference(entries.get(key));
    }

    @Override
    public V remove(Object key) {
        return dereference(entries.remove(key));
    }

    @Override
    public void clear() {
        entries.clear();
    }

    @Override
    public boolean containsKey(Object key) {
        expungeStale();
        return entries.containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        expungeStale();
        for (Entry<K, KeyedWeakRef<V>> e : entries.entrySet()) {
            // Compares by identity (==), not by equals.
            if (value == dereference(e.getValue())) return true;
        }
        return false;
    }

    @Override
    public Set<K> keySet() {
        expungeStale();
        // Returns the backing HashMap's live key view, so removing keys through it changes this
        // map.
        return entries.keySet();
    }

    @Override
    public int size() {
        expungeStale();
        return entries.size();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        expungeStale();
        Set<Map.Entry<K, V>> set = new LinkedHashSet<Map.Entry<K, V>>();
        for (Entry<K, KeyedWeakRef<V>> e : entries.entrySet()) {
            // Builds a snapshot copy, so setValue on these entries does not write back, and a
            // value collected after the purge appears as null.
            set.add(new SimpleEntry<K, V>(e.getKey(), dereference(e.getValue())));
        }
        return set;
    }

    @Override
    public Collection<V> values() {
        expungeStale();

        Collection<V> collection = new ArrayList<V>();

        for (KeyedWeakRef<V> ref : entries.values()) {
            collection.add(dereference(ref));
        }

        return collection;
    }

    /*
     * Private utilities.
     */

    private V dereference(KeyedWeakRef<V> ref) {
        if (ref == null) {
            return null;
        }
        return ref.get();
    }

    // Remove mappings whose values have been garbage collected
    @SuppressWarnings("unchecked")
    private void expungeStale() {
        KeyedWeakRef<V> ref;
        while ((ref = (KeyedWeakRef<V>) staleQueue.poll()) != null) {
            // A later put may have remapped the key to a new reference, so the mapping is removed
            // only if it still holds this stale one.
            if (entries.get(ref.getKey()) == ref) {
                entries.remove(ref.getKey());
            }
        }
    }

    private class KeyedWeakRef<T> extends WeakReference<T> {
        /**
         * Kept so expungeStale can find the mapping after the value is gone.
         */
        private final K key;

        private KeyedWeakRef(K key, T ref, ReferenceQueue<T> queue) {
            super(ref, queue);
            this.key = key;
        }

        private K getKey() {
            return key;
        }
    }
}
