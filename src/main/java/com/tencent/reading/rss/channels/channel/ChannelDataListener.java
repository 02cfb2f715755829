package com.tencent.reading.rss.channels.channel;

/**
 * 频道编辑页监听频道数据的变化。
 */
public interface ChannelDataListener {

    void onChannelUpdated(boolean isFound, Channel newChannel, int index, boolean isSelectChannel);

    void onChannelMoved(Channel item, int src, int dst, boolean isSelectChannel);

    void onChannelReplaced(int index, Channel oldChannel, Channel newChannel, boolean isSelectChannel);

    /**
     * 返回 true 时拦下这次变化。
     */
    boolean onChannelBeforeChange(Channel channel, boolean isSelectChannel);
}
