/*
 * Builds the pieces of the hot channel tab. createHotChannel makes a Channel named from the
 * discover_channel_hot string with server id kb_news_discovery. createTabStyle sets both the
 * normal and the selected text colour to white, so selecting the tab leaves its label colour
 * unchanged.
 */
package com.tencent.reading.bixin.channel;

import com.tencent.reading.bixin.ChannelTabStyle;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.system.Application;
import com.tencent.readingplus.R;

public class HotChannelHelper {
    public static Channel createHotChannel() {
        Channel ruleChannel = new Channel();
        ruleChannel.setChannelName(Application.getInstance()
                .getString(R.string.discover_channel_hot));
        ruleChannel.setServerId("kb_news_discovery");
        return ruleChannel;
    }

    public static ChannelTabStyle createTabStyle() {
        ChannelTabStyle tabStyle = new ChannelTabStyle();
        tabStyle.textColor = Application.getInstance().getResources().getColor(qb.weapp.R.color.white);
        tabStyle.selectedTextColor = Application.getInstance().getResources().getColor(qb.weapp.R.color.white);
        return tabStyle;
    }


}
