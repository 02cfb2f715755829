/*
 * Claims items whose ChannelItemTypes type is 0 and wraps each in a LiveBodyItem built with the
 * given channel config.
 */
package com.tencent.reading.rss.feedlist.cell.live;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;

public class LiveBodyFactory implements FeedSectionHandler<LiveBodyItem, Item> {

    public LiveBodyFactory() {

    }

    @Override
    public boolean matches(Item value) {
        // Channel id is fixed at 0, so the match depends only on the item.
        int channelId = 0;
        return ChannelItemTypes.getItemType(channelId, value) == 0;
    }

    @Override
    public LiveBodyItem createSection(Item data, ChannelConfig feedCfg) {
        return new LiveBodyItem(data, feedCfg);
    }

}
