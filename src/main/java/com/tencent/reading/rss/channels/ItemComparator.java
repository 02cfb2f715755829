package com.tencent.reading.rss.channels;

import com.tencent.reading.model.pojo.Item;

/**
 * 给列表条目算一个排版用的值（标题行数或 view 类型）。
 */
public interface ItemComparator {

    int get(Item item);
}
