package com.tencent.reading.rss.channels.formatter;

public interface ContentFormatter<T, U> {
}
