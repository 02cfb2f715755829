package com.tencent.reading.plugin.verticlal;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers the channels whose list brought plugin items.
 */
public class VerticalChannelHelper {

    private static final Set<String> pluginChannels = ConcurrentHashMap.newKeySet();

    public static boolean checkItem(Item item) {
        return VerticalPluginUtils.isPluginItem(item);
    }

    /**
     * Records whether the newest list of the channel holds a plugin item.
     */
    public static void checkChannel(Channel channel, List<Item> items) {
        if (channel == null || channel.getServerId() == null) {
            return;
        }
        boolean hasPlugin = false;
        if (items != null) {
            for (Item item : items) {
                if (checkItem(item)) {
                    hasPlugin = true;
                    break;
                }
            }
        }
        if (hasPlugin) {
            pluginChannels.add(channel.getServerId());
        } else {
            pluginChannels.remove(channel.getServerId());
        }
    }

    public static boolean hasPluginItems(Channel channel) {
        return channel != null && channel.getServerId() != null && pluginChannels.contains(channel.getServerId());
    }
}
