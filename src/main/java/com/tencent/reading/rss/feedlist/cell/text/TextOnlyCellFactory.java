package com.tencent.reading.rss.feedlist.cell.text;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;
import com.tencent.reading.rss.feedlist.cellbinding.PlainItemCell;
import com.tencent.reading.rss.util.ItemTypes;

/**
 * 纯文字
 */
public class TextOnlyCellFactory implements FeedSectionHandler<PlainItemCell, Item> {

    /**
     * Any other special media item without pictures; registered after the other text factories.
     */
    @Override
    public boolean matches(Item item) {
        return ItemTypes.isSpecialMediaType(item) && !ItemTypes.hasThumbnails(item);
    }

    @Override
    public PlainItemCell createSection(Item item, ChannelConfig channel) {
        return new PlainItemCell(item, channel);
    }
}
