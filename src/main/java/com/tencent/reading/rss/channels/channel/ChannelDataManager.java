package com.tencent.reading.rss.channels.channel;

import java.util.List;

/**
 * 频道搜索页取频道的入口，数据来自 {@link ChannelsDatasManager}。
 */
public class ChannelDataManager {

    private static final ChannelDataManager sInstance = new ChannelDataManager();

    public static ChannelDataManager getInstance() {
        return sInstance;
    }

    public List<Channel> getChannelsByType(ChannelType type) {
        return ChannelsDatasManager.getInstance().getChannelsByType(type);
    }
}
