package com.tencent.reading.mrcard;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.ItemTypeResolver;

/**
 * Gives list items that carry recommended media the media recommend card type (42).
 */
public class MrCardItemTypeResolver implements ItemTypeResolver {

    public static final int TYPE_MEDIA_RECOMMEND_CARD = 42;

    /**
     * A media recommend card is an item that carries a list of recommended media.
     */
    public static boolean isMrCard(Item item) {
        return item != null && item.getCardList() != null && !item.getCardList().isEmpty();
    }

    @Override
    public int resolveItemType(Item item) {
        return isMrCard(item) ? TYPE_MEDIA_RECOMMEND_CARD : -1;
    }
}
