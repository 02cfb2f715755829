package com.tencent.reading.rss.channels.context;

public class ChannelRequestContext {
}
