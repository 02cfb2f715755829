package com.tencent.reading.rss.channels.weibo;

import com.tencent.reading.model.pojo.Item;

/**
 * Checks on list items that are weibo posts (article type "301").
 */
public class WeiboItemUtils {

    public static boolean isWeiboItem(Item item) {
        return item != null && "301".equals(item.getArticletype());
    }
}
