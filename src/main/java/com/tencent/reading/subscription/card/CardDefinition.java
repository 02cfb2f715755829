package com.tencent.reading.subscription.card;

import android.util.SparseArray;

import com.tencent.reading.rss.channels.weibo.adapter.AbstractItemAdapter;

/**
 * The cards an item class can be drawn with, keyed by condition. With one card every item uses it;
 * with several, conditionOf picks the key for an item.
 */
public class CardDefinition {

    private final SparseArray<AbstractItemAdapter> adapters;

    public CardDefinition(AbstractItemAdapter adapter) {
        this.adapters = new SparseArray<AbstractItemAdapter>(1);
        this.adapters.put(0, adapter);
    }

    public CardDefinition(SparseArray<AbstractItemAdapter> adapters) {
        this.adapters = adapters != null ? adapters : new SparseArray<AbstractItemAdapter>();
    }

    public SparseArray<AbstractItemAdapter> getAdapters() {
        return adapters;
    }

    /**
     * The position (not the key) of the card for the item; 0 when its condition has no card.
     */
    public int indexOf(Object item) {
        int index = adapters.indexOfKey(conditionOf(item));
        return index < 0 ? 0 : index;
    }

    /**
     * The condition key of the item; the first key by default.
     */
    protected int conditionOf(Object item) {
        return adapters.size() > 0 ? adapters.keyAt(0) : 0;
    }
}
