package com.tencent.reading.rss.channels.weibo;

import com.tencent.reading.model.pojo.Item;

/**
 * 按条目内容算出列表 view 类型；不归它管的条目返回 -1。
 */
public interface ItemTypeProvider {

    int resolveType(Item item);
}
