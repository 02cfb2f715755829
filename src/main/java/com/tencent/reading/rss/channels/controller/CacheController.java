package com.tencent.reading.rss.channels.controller;

import com.tencent.reading.model.pojo.Item;

/**
 * formatter 读写频道缓存的入口。channelType 是频道页的来源类型。
 */
public interface CacheController {

    boolean hasCache(String channelType);

    boolean isLoadEnabled(String channelType);

    boolean canRefresh(String channelType);

    boolean hasMore(int shownCount);

    void deleteItemById(String itemId);

    void removeFromCache(String itemId);

    void onFirstScreenShown();

    boolean playLive(Item item, int position);
}
