package com.tencent.reading.rss.channels.weibo;

import com.tencent.reading.model.pojo.Item;

/**
 * 按条目算出列表 view 类型；认不出的条目返回 -1，交给下一个解析器。
 */
public interface ItemTypeResolver {

    int resolveItemType(Item item);
}
