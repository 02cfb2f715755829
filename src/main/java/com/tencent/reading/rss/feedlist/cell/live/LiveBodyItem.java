/*
 * Live body cell that, once its children are registered, sets its display index to
 * ChannelListStyle.listImageWidth.
 */
package com.tencent.reading.rss.feedlist.cell.live;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;

public class LiveBodyItem extends LiveBaseItem {

    public LiveBodyItem(Item value, ChannelConfig feedCfg) {
        super(value, feedCfg);
        setDisplayIndex(ChannelListStyle.listImageWidth);
    }

}
