package com.tencent.reading.rss.channels;

public class ChannelUpdater {
}
