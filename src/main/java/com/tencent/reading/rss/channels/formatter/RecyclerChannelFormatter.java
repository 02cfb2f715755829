package com.tencent.reading.rss.channels.formatter;

public class RecyclerChannelFormatter<T> {
}
