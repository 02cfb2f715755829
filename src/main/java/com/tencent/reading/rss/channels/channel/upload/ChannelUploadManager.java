package com.tencent.reading.rss.channels.channel.upload;

/**
 * 频道上报的入口：首页起来时建好已订阅频道的上报器，之后频道变化由它自己监听上报。
 */
public class ChannelUploadManager {

    private static SubChannelReporter subChannelReporter;

    public static synchronized void init() {
        if (subChannelReporter == null) {
            subChannelReporter = new SubChannelReporter();
        }
    }
}
