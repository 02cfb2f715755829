/*
 * Accepts items of a special media type whose picShowType is "5" and builds a GifCell for each one
 * in the given channel.
 */
package com.tencent.reading.rss.feedlist.cell.picture;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;
import com.tencent.reading.rss.util.ItemTypes;

public class GifFactory implements FeedSectionHandler<GifCell, Item> {
    @Override
    public boolean matches(Item item) {
        // Calling equals on the literal means a null picShowType fails the match instead of
        // throwing.
        return ItemTypes.isSpecialMediaType(item) && "5".equals(item.getPicShowType());
    }

    @Override
    public GifCell createSection(Item item, ChannelConfig channel) {
        return new GifCell(item, channel);
    }
}
