package com.tencent.reading.rss.channels.adapters.binder;

public abstract class NewsListItemBinder {
}
