/*
 * Holds one process-wide table of per-channel exposure limits, created once through a lazily
 * loaded holder class. getLimit returns -1 for unknown channels or when the stored limit is 3 and
 * young mode is enabled. onChannelShown sets the young-mode-shown flag for any channel whose limit
 * is 3.
 */
package com.tencent.reading.rss.channels.channel;

import com.tencent.reading.shareprefrence.SpConfig;

import java.util.HashMap;

/**
 * 频道内容曝光上限的类
 */
public class ChannelExposureLimits {

    private HashMap<String, Integer> channelLimits = new HashMap<>();

    private ChannelExposureLimits() {
        channelLimits.put("kb_news_young1", 3);
    }

    private static final class InstanceHolder {
        private static final ChannelExposureLimits instance = new ChannelExposureLimits();
    }

    public static ChannelExposureLimits getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取频道内容的曝光上限，-1为无限制
     * @param channelId 入参
     * @return int
     */
    public int getLimit(String channelId) {
        if (null == channelLimits) return -1;
        if (null == channelLimits.get(channelId)) return -1;
        // For the only preset entry, "kb_news_young1", the result is 3 when young mode is off and
        // -1 (no limit) when it is on.
        if (3 == channelLimits.get(channelId) && SpConfig.isYoungModeEnabled()) return -1;
        return channelLimits.get(channelId);
    }

    /**
     * 展示过该频道内容时记录标记
     * @param channelId channelId
     */
    public void onChannelShown(String channelId) {
        if (null == channelLimits) return;
        if (null == channelLimits.get(channelId)) return;
        if (3 == channelLimits.get(channelId) ) {
            SpConfig.setYoungModeShown(true);
        }
    }
}
