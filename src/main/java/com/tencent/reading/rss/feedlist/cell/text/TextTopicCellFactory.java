package com.tencent.reading.rss.feedlist.cell.text;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;
import com.tencent.reading.rss.feedlist.cellbinding.PlainItemCell;
import com.tencent.reading.rss.util.ItemTypes;

/**
 * 纯文字的话题
 */
public class TextTopicCellFactory implements FeedSectionHandler<PlainItemCell, Item> {

    /**
     * Special media items without pictures that carry topic PK data.
     */
    @Override
    public boolean matches(Item item) {
        return ItemTypes.isSpecialMediaType(item) && !ItemTypes.hasThumbnails(item) && ItemTypes.getTopicPkData(item) != null;
    }

    @Override
    public PlainItemCell createSection(Item item, ChannelConfig channel) {
        return new PlainItemCell(item, channel);
    }
}
