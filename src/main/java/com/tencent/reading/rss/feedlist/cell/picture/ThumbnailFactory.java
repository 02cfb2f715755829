/*
 * Accepts special-media items whose picShowType is "2" and creates a ThumbnailCell for each match.
 */
package com.tencent.reading.rss.feedlist.cell.picture;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;
import com.tencent.reading.rss.util.ItemTypes;

/**
 * 缩略图
 *
 */

public class ThumbnailFactory implements FeedSectionHandler<ThumbnailCell, Item> {

    @Override
    public boolean matches(Item item) {
        // A null picShowType fails this check instead of throwing.
        return ItemTypes.isSpecialMediaType(item) && "2".equals(item.getPicShowType());
    }

    @Override
    public ThumbnailCell createSection(Item item, ChannelConfig channel) {
        return new ThumbnailCell(item, channel);
    }
}
