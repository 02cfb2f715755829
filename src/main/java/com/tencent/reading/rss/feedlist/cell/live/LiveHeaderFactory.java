/*
 * Claims items whose ChannelItemTypes type, looked up with channel id 0, is exactly 7, and wraps
 * each in a LiveHeaderItem.
 */
package com.tencent.reading.rss.feedlist.cell.live;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;

public class LiveHeaderFactory implements FeedSectionHandler<LiveHeaderItem, Item> {

    public LiveHeaderFactory() {

    }

    @Override
    public boolean matches(Item value) {
        int channelId = 0;
        // Type 7 is not in the footer, body or tag factories' lists, so these factories do not
        // overlap on it.
        return ChannelItemTypes.getItemType(channelId, value) == 7;
    }

    @Override
    public LiveHeaderItem createSection(Item data, ChannelConfig feedCfg) {
        return new LiveHeaderItem(data, feedCfg);
    }

}
