package com.tencent.reading.rss.channels.formatter;

public abstract class BaseChannelFormatter<T> {
}
