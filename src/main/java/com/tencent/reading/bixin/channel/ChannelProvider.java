package com.tencent.reading.bixin.channel;

import com.tencent.reading.rss.channels.channel.Channel;

/**
 * Supplies one channel of the bixin tab: the channel shown in the tab bar and the content (a
 * fragment) shown for it.
 */
public abstract class ChannelProvider {

    public abstract Object createContent();

    public abstract Channel createChannel();
}
