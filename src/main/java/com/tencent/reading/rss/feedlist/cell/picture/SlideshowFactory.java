/*
 * Accepts special-media items whose picShowType is "3" and creates a SlideshowCell for each.
 */
package com.tencent.reading.rss.feedlist.cell.picture;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;
import com.tencent.reading.rss.util.ItemTypes;

/**
 * 图集
 *
 */

public class SlideshowFactory implements FeedSectionHandler<SlideshowCell, Item> {
    /**
     * A null picShowType fails the match instead of throwing.
     */
    @Override
    public boolean matches(Item item) {
        return ItemTypes.isSpecialMediaType(item) && "3".equals(item.getPicShowType());
    }

    @Override
    public SlideshowCell createSection(Item item, ChannelConfig channel) {
        return new SlideshowCell(item, channel);
    }
}
