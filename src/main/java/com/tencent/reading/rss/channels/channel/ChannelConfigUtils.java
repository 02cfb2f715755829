package com.tencent.reading.rss.channels.channel;

/**
 * 频道配置的判断。
 */
public class ChannelConfigUtils {

    /**
     * 用户选中（开启）了的频道。
     */
    public static boolean isEnabledChannel(Channel channel) {
        return channel != null && channel.isSelected();
    }
}
