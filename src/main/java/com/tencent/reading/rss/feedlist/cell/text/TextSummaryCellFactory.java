package com.tencent.reading.rss.feedlist.cell.text;

import android.text.TextUtils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;
import com.tencent.reading.rss.feedlist.cellbinding.PlainItemCell;
import com.tencent.reading.rss.util.ItemTypes;

/**
 * 纯文字带摘要
 */
public class TextSummaryCellFactory implements FeedSectionHandler<PlainItemCell, Item> {

    /**
     * Special media items without pictures that carry an abstract.
     */
    @Override
    public boolean matches(Item item) {
        return ItemTypes.isSpecialMediaType(item) && !ItemTypes.hasThumbnails(item) && !TextUtils.isEmpty(item.getBstract());
    }

    @Override
    public PlainItemCell createSection(Item item, ChannelConfig channel) {
        return new PlainItemCell(item, channel);
    }
}
