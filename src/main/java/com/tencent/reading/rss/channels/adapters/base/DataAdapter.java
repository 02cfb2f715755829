/*
 * Read side of a list's data source: callers ask for a count, fetch one element by a PositionRange
 * that carries an index and an optional count, and ask the source to refresh.
 */
package com.tencent.reading.rss.channels.adapters.base;

public interface DataAdapter<T> {

    public static class PositionRange {
        public int count;
        public int index;

        public PositionRange(int i, int i2) {
            this.index = i;
            this.count = i2;
        }

        /**
         * Leaves count at 0, for lookups of a single index.
         */
        public PositionRange(int i) {
            this.index = i;
        }
    }

    int getCount();

    T getItem(PositionRange positionRange);

    void notifyDataSetChanged();
}
