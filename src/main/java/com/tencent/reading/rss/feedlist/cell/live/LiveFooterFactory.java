/*
 * Claims items of types 62, 64, 77, 79 or 1, as reported by ChannelItemTypes with channel id 0,
 * and wraps each in a LiveFooterItem.
 */
package com.tencent.reading.rss.feedlist.cell.live;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.support.ChannelItemTypes;
import com.tencent.reading.rss.feedlist.FeedSectionHandler;

public class LiveFooterFactory implements FeedSectionHandler<LiveFooterItem, Item> {

    public LiveFooterFactory() {

    }

    @Override
    public boolean matches(Item value) {
        int channelId = 0;
        int itemType = ChannelItemTypes.getItemType(channelId, value);
        // Any other type, including 0, 7, 13 and 76 that the other live factories take, returns
        // false.
        if(itemType == 62 ||
                itemType == 64 ||
                itemType == 77 ||
                itemType == 79 ||
                itemType == 1){
            return true;
        }
        return false;
    }

    @Override
    public LiveFooterItem createSection(Item data, ChannelConfig feedCfg) {
        return new LiveFooterItem(data, feedCfg);
    }

}
