/*
 * Section handler that claims items whose resolved type is one of five values and builds a
 * ProviderItemCell for each.
 */
package com.tencent.reading.rss.feedlist.cellbinding;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;

public class ProviderItemCellFactory
        implements FeedSectionHandler<ProviderItemCell, Item> {

    public ProviderItemCellFactory() {
    }

    @Override
    public boolean matches(Item data) {
        // Accepts 62, 64, 77, 79 and 1. For example, an item resolving to 64 gets a
        // ProviderItemCell, while one resolving to 0 returns false here.
        int type = ChannelItemTypes.getItemType(0, data);
        return type == 62
                || type == 64
                || type == 77
                || type == 79
                || type == 1;
    }

    @Override
    public ProviderItemCell createSection(Item data, ChannelConfig config) {
        return new ProviderItemCell(data, config);
    }
}
