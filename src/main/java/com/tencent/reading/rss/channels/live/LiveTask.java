package com.tencent.reading.rss.channels.live;

public interface LiveTask<T> {
}
