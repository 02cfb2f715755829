/*
 * Section handler that claims only items whose resolved type is 0 and wraps each in a new
 * PlainItemCell with the given channel config.
 */
package com.tencent.reading.rss.feedlist.cellbinding;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;

/**
 * 纯文本版列表视图生成器
 */
public class PlainItemCellFactory
        implements FeedSectionHandler<PlainItemCell, Item> {

    public PlainItemCellFactory() {
    }

    @Override
    public boolean matches(Item data) {
        // None of the image (13, 76), provider (62, 64, 77, 79, 1) or tagged (7) handlers in this
        // package accepts type 0, so a match here overlaps with none of them.
        return ChannelItemTypes.getItemType(0, data) == 0;
    }

    @Override
    public PlainItemCell createSection(Item data, ChannelConfig config) {
        return new PlainItemCell(data, config);
    }
}
