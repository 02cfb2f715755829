package com.tencent.reading.rss;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.PropertiesSafeWrapper;

/**
 * 频道列表的刷新上报，refreshType 是刷新的触发方式。
 */
public class RefreshReporter {

    public static void reportRefresh(String refreshType, Channel channel) {
        PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
        properties.put("refresh_type", refreshType != null ? refreshType : "");
        properties.put("channel", channel != null && channel.getServerId() != null ? channel.getServerId() : "");
        BossReporter.trackEventWithProps(Application.getInstance(), "boss_channel_list_refresh", properties);
    }
}
