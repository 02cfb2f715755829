package com.tencent.reading.rss.channels.report;

import android.content.Context;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * 频道页上的用户操作上报。
 */
public class ChannelPageReporter {

    /**
     * 用户在频道 channelId 上手动刷新。
     */
    public static void onChannelRefresh(Context context, String channelId) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("channel", channelId != null ? channelId : "");
        BossReporter.trackEventWithProps(context, "boss_channel_page_refresh", properties);
    }

    /**
     * 用户点了列表底部的“更多频道”。
     */
    public static void onMoreChannelClick(Context context) {
        BossReporter.trackEvent(context, "boss_channel_page_more_channel_click");
    }
}
