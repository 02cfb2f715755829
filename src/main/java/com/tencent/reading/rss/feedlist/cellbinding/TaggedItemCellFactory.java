/*
 * Section handler that claims only items whose resolved type is 7 and builds a TaggedItemCell for
 * each.
 */
package com.tencent.reading.rss.feedlist.cellbinding;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;

public class TaggedItemCellFactory
        implements FeedSectionHandler<TaggedItemCell, Item> {

    public TaggedItemCellFactory() {
    }

    @Override
    public boolean matches(Item data) {
        // No other handler in this package accepts type 7, so these matches do not overlap with
        // the plain, image or provider handlers.
        return ChannelItemTypes.getItemType(0, data) == 7;
    }

    @Override
    public TaggedItemCell createSection(Item data, ChannelConfig config) {
        return new TaggedItemCell(data, config);
    }
}
