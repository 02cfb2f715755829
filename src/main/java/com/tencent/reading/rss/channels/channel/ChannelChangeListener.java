package com.tencent.reading.rss.channels.channel;

/**
 * 首页监听已选频道的变化。isHand 为 true 表示用户手动操作。
 */
public interface ChannelChangeListener {

    void onChannelSelectChanged(boolean isSelected, Channel currentChannel, int postion, boolean isHand);

    void onChannelMoved(Channel fromChannel, int from, int to, boolean isHand);

    void onChannelReplaced(int index, Channel oldChannel, Channel newChannel, boolean isHand);

    boolean onSetDefaultSelected(Channel defaultChannel, boolean isHand);
}
