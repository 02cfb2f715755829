package com.tencent.reading.rss.channels.report;

public class ChannelPageReporter {
}
