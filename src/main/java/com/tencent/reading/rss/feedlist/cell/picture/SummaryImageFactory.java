/*
 * Accepts special-media items whose picShowType is "1" and creates a SummaryImageCell for each one
 * in the given channel.
 */
package com.tencent.reading.rss.feedlist.cell.picture;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;
import com.tencent.reading.rss.util.ItemTypes;

/**
 * 摘要文图
 *
 */

public class SummaryImageFactory implements FeedSectionHandler<SummaryImageCell, Item> {
    @Override
    public boolean matches(Item item) {
        // The literal comes first in the comparison, so a null picShowType just fails the match.
        return ItemTypes.isSpecialMediaType(item) && "1".equals(item.getPicShowType());
    }

    @Override
    public SummaryImageCell createSection(Item item, ChannelConfig channel) {
        return new SummaryImageCell(item, channel);
    }
}
