package com.tencent.reading.rss.channels.track;

import com.tencent.reading.log.LogUploader;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录每个频道列表第一次画出来的时刻，每个频道只记一次。
 */
public class ChannelLoadTracker {

    private static final ChannelLoadTracker INSTANCE = new ChannelLoadTracker();

    private final Set<String> drawnChannels = new HashSet<>();

    public static ChannelLoadTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void onFirstDraw(String channelId) {
        if (drawnChannels.add(channelId)) {
            LogUploader.d("channel_load", "first draw " + channelId + " at " + System.currentTimeMillis());
        }
    }
}
