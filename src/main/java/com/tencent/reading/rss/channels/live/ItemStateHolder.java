package com.tencent.reading.rss.channels.live;

public interface ItemStateHolder<T, U> {
}
