package com.tencent.reading.rss.channels.weibo;

public interface ItemTypeProvider {
}
