package com.tencent.reading.rss.channels.adapters;

public interface TextSizeChangeListener {
}
