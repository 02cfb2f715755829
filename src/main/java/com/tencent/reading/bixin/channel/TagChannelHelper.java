/*
 * Builds the pieces of the tag channel tab. createTagChannel makes a Channel named from the
 * bixin_channel_tag string with server id kb_news_sv_tag. createTabStyle reads the channel-bar day
 * and selected text colours, and each call returns new objects.
 */
package com.tencent.reading.bixin.channel;

import com.tencent.reading.bixin.ChannelTabStyle;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class TagChannelHelper {
    public static Channel createTagChannel() {
        Channel tagChannel = new Channel();
        tagChannel.setChannelName(Application.getInstance()
                .getString(R.string.bixin_channel_tag));
        tagChannel.setServerId("kb_news_sv_tag");
        return tagChannel;
    }

    public static ChannelTabStyle createTabStyle() {
        ChannelTabStyle tabStyle = new ChannelTabStyle();
        tabStyle.textColor = Application.getInstance().getResources().getColor(R.color.channel_bar_text_color_day);
        tabStyle.selectedTextColor = Application.getInstance().getResources().getColor(R.color.channel_bar_text_color_selected);
        return tabStyle;
    }
}
