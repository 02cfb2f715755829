/*
 * Text-only item cell that adds nothing to BaseItemCell beyond setting its display index.
 */
package com.tencent.reading.rss.feedlist.cellbinding;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.source.ChannelConfig;

/**
 * 纯文字版列表Item
 */
public class PlainItemCell extends BaseItemCell {

    public PlainItemCell(Item item, ChannelConfig channelConfig) {
        super(item, channelConfig);
        // Uses the same listImageWidth value as the image and tagged cells.
        setDisplayIndex(ChannelListStyle.listImageWidth);
    }

}
