/*
 * Builds the pieces of the rank-list channel tab. createRankChannel makes a Channel named from the
 * bixin_channel_ranklist string with server id sv_talent. createTabStyle reads the channel-bar day
 * and selected text colours from resources, unlike the hot tab's all-white style.
 */
package com.tencent.reading.bixin.channel;

import com.tencent.reading.bixin.ChannelTabStyle;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class RankChannelHelper {
    public static Channel createRankChannel() {
        Channel rankChannel = new Channel();
        rankChannel.setChannelName(Application.getInstance()
                .getString(R.string.bixin_channel_ranklist));
        rankChannel.setServerId("sv_talent");
        return rankChannel;
    }

    public static ChannelTabStyle createTabStyle() {
        ChannelTabStyle tabStyle = new ChannelTabStyle();
        tabStyle.textColor = Application.getInstance().getResources().getColor(R.color.channel_bar_text_color_day);
        tabStyle.selectedTextColor = Application.getInstance().getResources().getColor(R.color.channel_bar_text_color_selected);
        return tabStyle;
    }


}
