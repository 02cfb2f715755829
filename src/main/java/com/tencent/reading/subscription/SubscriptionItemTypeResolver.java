package com.tencent.reading.subscription;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.ItemTypeResolver;

/**
 * Gives the local discover entry of the feed ("local_discover_item") the discover card type (49,
 * bound by RssDiscoverBinder); its clicks are reported as LocalDiscoverCard.
 */
public class SubscriptionItemTypeResolver implements ItemTypeResolver {

    private static final int TYPE_LOCAL_DISCOVER = 49;

    @Override
    public int resolveItemType(Item item) {
        return item != null && "local_discover_item".equals(item.getArticletype()) ? TYPE_LOCAL_DISCOVER : -1;
    }
}
