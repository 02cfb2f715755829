package com.tencent.reading.mediacenter.bixin;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * One tab of a media page: its title, type and tag, the page it shows, and the channel the tab bar
 * shows it as.
 */
public abstract class MediaPageItem {

    private final MediaPageInfo pageInfo;

    public MediaPageItem(MediaPageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    public MediaPageInfo getPageInfo() {
        return pageInfo;
    }

    public abstract String getTitle();

    public abstract String getTypeName();

    public abstract String getTag();

    public abstract Object createPage();

    /**
     * The type reported for the tab; the same as getTypeName.
     */
    public String getType() {
        return getTypeName();
    }

    public Channel getChannel() {
        Channel channel = new Channel();
        channel.setServerId(getTag());
        channel.setChannelName(getTitle());
        return channel;
    }
}
