/*
 * Base for cells that wrap one feed Item. It tags each cell with the item's id and keys it by the
 * item's article type.
 */
package com.tencent.reading.rss.feedlist.cell2;

import com.tencent.reading.model.pojo.Item;

public abstract class BaseCell extends BaseFeedItem<Item> {

    public BaseCell(Item item) {
        super(item);
    }

    @Override
    public String getTag() {
        return getData().getId();
    }

    @Override
    public String getKey() {
        return getData().getArticletype();
    }
}
