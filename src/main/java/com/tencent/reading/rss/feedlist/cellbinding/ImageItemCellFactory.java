/*
 * Section handler that claims items whose resolved type is 13 or 76 and builds an ImageItemCell
 * for each.
 */
package com.tencent.reading.rss.feedlist.cellbinding;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;

public class ImageItemCellFactory
        implements FeedSectionHandler<ImageItemCell, Item> {

    public ImageItemCellFactory() {
    }

    @Override
    public boolean matches(Item data) {
        // The type is resolved once, with 0 as the first argument, and then compared against both
        // values.
        int type = ChannelItemTypes.getItemType(0, data);
        return type == 13 || type == 76;
    }

    @Override
    public ImageItemCell createSection(Item data, ChannelConfig config) {
        // Builds a new cell on every call and passes the channel config through unchanged.
        return new ImageItemCell(data, config);
    }
}
