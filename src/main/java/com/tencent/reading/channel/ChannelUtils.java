/*
 * Tells whether a channel id is the discovery channel; a null or empty id never counts as it.
 */
package com.tencent.reading.channel;

import android.text.TextUtils;

public class ChannelUtils {

    /**
     * 是否为"发现"频道
     */
    public static boolean isDiscoveryChannel(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        return "kb_news_discovery".equals(channelId);
    }
}
