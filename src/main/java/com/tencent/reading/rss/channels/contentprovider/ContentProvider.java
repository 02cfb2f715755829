package com.tencent.reading.rss.channels.contentprovider;

public interface ContentProvider {
}
