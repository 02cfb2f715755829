package com.tencent.reading.rss.channels.helper;

import com.tencent.reading.log.LogUploader;

/**
 * 频道拉到空列表时留一条记录，便于排查。
 */
public class EmptyListRecorder {

    public static void record(Long count, String channelId, String channelType) {
        LogUploader.d("channel_empty_list", "count=" + count + " chlid=" + channelId + " type=" + channelType);
    }
}
