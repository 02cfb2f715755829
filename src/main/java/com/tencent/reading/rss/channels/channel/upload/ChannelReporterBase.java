package com.tencent.reading.rss.channels.channel.upload;

/**
 * 频道上报器的基类。
 */
abstract class ChannelReporterBase {
}
