/*
 * Claims items of type 13 or 76, as ChannelItemTypes reports with channel id 0, and wraps each in
 * a LiveTagItem.
 */
package com.tencent.reading.rss.feedlist.cell.live;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;

public class LiveTagFactory implements FeedSectionHandler<LiveTagItem, Item> {

    public LiveTagFactory() {

    }

    @Override
    public boolean matches(Item value) {
        int channelId = 0;
        int itemType = ChannelItemTypes.getItemType(channelId, value);
        // Example: type 13 matches; type 7 does not, though LiveHeaderFactory takes it.
        return itemType == 13 || itemType == 76;
    }

    @Override
    public LiveTagItem createSection(Item data, ChannelConfig feedCfg) {
        return new LiveTagItem(data, feedCfg);
    }

}
