package com.tencent.reading.ui.adapter;

import java.util.List;

/**
 * A list of items told of changes that arrive from other pages: counts, a rose item and the
 * stuck items of a channel.
 */
public interface ItemListCallback<T> {
    void updateLikeNumber(String itemId, long number);

    void updateMarkNumber(String itemId, long number);

    void updateRoseItem(String chlid, T item);

    void updateStickItems(List<T> items, int stickType, String chlid);

    void updateUpCount(T item);
}
