package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;

import java.util.HashMap;

/**
 * 能把外部拿到的条目直接写进频道缓存的列表 Supplier。
 */
public interface ListDataSupplier<T> extends ListSupplier<T> {

    void saveItemsToCache(Item[] items, int type, HashMap<String, VideosEntity> vidMap, RssChangeInfo changeInfo);
}
