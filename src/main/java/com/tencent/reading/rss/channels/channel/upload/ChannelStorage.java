package com.tencent.reading.rss.channels.channel.upload;

import com.tencent.reading.rss.channels.channel.Channel;

import java.util.List;

/**
 * 上报成功的频道列表的存取，作为下次比较变化的基线。
 */
interface ChannelStorage {

    void saveChannels(List<Channel> channels);

    List<Channel> loadChannels();
}
