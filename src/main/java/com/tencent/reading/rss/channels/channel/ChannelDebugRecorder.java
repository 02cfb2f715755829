package com.tencent.reading.rss.channels.channel;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;

/**
 * 调试包里把频道拿到的条目打进日志，方便对照服务端下发的顺序。
 */
public class ChannelDebugRecorder {

    private static final ChannelDebugRecorder sInstance = new ChannelDebugRecorder();

    private int batch;

    public static ChannelDebugRecorder getInstance() {
        return sInstance;
    }

    /**
     * 重新开始计批次（整屏刷新时调用）。
     */
    public synchronized void reset() {
        batch = 0;
    }

    public synchronized void dumpItems(Item[] items, String channelId) {
        batch++;
        if (items == null) {
            LogUploader.debug("ChannelDebugRecorder", channelId + " #" + batch + " no items");
            return;
        }
        for (int i = 0; i < items.length; i++) {
            Item item = items[i];
            LogUploader.debug("ChannelDebugRecorder", channelId + " #" + batch + " [" + i + "] "
                    + (item != null ? item.getId() + " " + item.getArticletype() + " " + item.getTitle() : "null"));
        }
    }
}
