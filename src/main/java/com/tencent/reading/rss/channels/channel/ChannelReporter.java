package com.tencent.reading.rss.channels.channel;

public class ChannelReporter {
}
