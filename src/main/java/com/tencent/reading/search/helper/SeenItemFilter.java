package com.tencent.reading.search.helper;

import java.util.HashSet;

/**
 * Seen item filter.
 * @param <T> The type of item
 */
public class SeenItemFilter<T> {

    /**
     * Membership relies on equals and hashCode of T.
     */
    protected HashSet<T> seen;

    public SeenItemFilter() {
        this.seen = new HashSet<T>();
    }

    public boolean isUnseen(T item) {
        return !seen.contains(item);
    }

    public void markSeen(T item) {
        seen.add(item);
    }

    public void clearSeen() {
        seen.clear();
    }
}
