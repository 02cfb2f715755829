/*
 * Builds the pieces of the sub channel tab. createSubChannel makes a Channel named from the
 * discover_channel_sub string with server id sv_sub. createTabStyle uses the same channel-bar day
 * and selected colour pair that the rank and tag helpers use.
 */
package com.tencent.reading.bixin.channel;

import com.tencent.reading.bixin.ChannelTabStyle;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class SubChannelHelper {
    public static Channel createSubChannel() {
        Channel ruleChannel = new Channel();
        ruleChannel.setChannelName(Application.getInstance().getString(R.string.discover_channel_sub));
        ruleChannel.setServerId("sv_sub");
        return ruleChannel;
    }

    public static ChannelTabStyle createTabStyle() {
        ChannelTabStyle tabStyle = new ChannelTabStyle();
        tabStyle.textColor = Application.getInstance().getResources().getColor(R.color.channel_bar_text_color_day);
        tabStyle.selectedTextColor = Application.getInstance().getResources().getColor(R.color.channel_bar_text_color_selected);
        return tabStyle;
    }
}
