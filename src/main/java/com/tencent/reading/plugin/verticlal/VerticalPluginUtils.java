package com.tencent.reading.plugin.verticlal;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.Channel;

/**
 * Which channels carry a vertical plugin and which list items stand for plugin content.
 */
public class VerticalPluginUtils {

    private static final String[] VERTICALS = {"car", "finance", "sports", "nba"};

    /**
     * The vertical of the channel, taken from its server id ("kb_news_car" gives "car"), or ""
     * for a channel without one.
     */
    public static String getPluginType(Channel channel) {
        String serverId = channel == null ? null : channel.getServerId();
        if (serverId == null) {
            return "";
        }
        for (String vertical : VERTICALS) {
            if (serverId.contains(vertical)) {
                return vertical;
            }
        }
        return "";
    }

    /**
     * Items of the plugin article types "40001" and "2501" hold plugin content, not news.
     */
    public static boolean isPluginItem(Item item) {
        if (item == null) {
            return false;
        }
        String type = item.getArticletype();
        return "40001".equals(type) || "2501".equals(type);
    }
}
