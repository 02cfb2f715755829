package com.tencent.reading.hotspot.feeds;

import android.view.View;

import com.tencent.reading.model.pojo.Item;

/**
 * Receives the clicks and exposures of the items in a hot spot card. position is the item's index
 * in the card; action is the list index of the row, -1 for the top image.
 */
public interface HotItemListener {

    void onItemAction(View view, Item item, int itemPos, int action, String ext, String ext2);

    void onItemActionWithFlag(View view, Item item, int position, int action, String param,
                              String fromType, boolean isCorrelated);

    void onReport(View view, Item item, int position, int action, String ext);
}
