package com.tencent.reading.rss.channels.adapters.listener;

public interface ScrollListener {
}
