package com.tencent.reading.plugin.verticlal;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * Checks the list binders make for vertical channels.
 */
public class VerticalPluginChecker {

    /**
     * A channel with a vertical plugin of its own.
     */
    public static boolean isVerticalChannel(Channel channel) {
        return !VerticalPluginUtils.getPluginType(channel).isEmpty();
    }

    /**
     * A vertical channel, or one whose list brought plugin items.
     */
    public static boolean isVerticalPluginChannel(Channel channel) {
        return isVerticalChannel(channel) || VerticalChannelHelper.hasPluginItems(channel);
    }

    public static boolean isPluginItem(Item item) {
        return VerticalPluginUtils.isPluginItem(item);
    }
}
