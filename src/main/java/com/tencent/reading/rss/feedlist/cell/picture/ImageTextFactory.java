/*
 * Accepts special-media items whose picShowType is "0" and creates an ImageTextCell for each
 * match.
 */
package com.tencent.reading.rss.feedlist.cell.picture;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;
import com.tencent.reading.rss.util.ItemTypes;

/**
 * 左图右文
 *
 */

public class ImageTextFactory implements FeedSectionHandler<ImageTextCell, Item> {
    /**
     * A null picShowType simply fails the match, because the comparison is made on the literal.
     */
    @Override
    public boolean matches(Item item) {
        return ItemTypes.isSpecialMediaType(item) && "0".equals(item.getPicShowType());
    }

    @Override
    public ImageTextCell createSection(Item item, ChannelConfig channel) {
        return new ImageTextCell(item, channel);
    }
}
