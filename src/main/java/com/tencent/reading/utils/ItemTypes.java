package com.tencent.reading.utils;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;

/**
 * Coarse kinds of a feed item for the detail preloader, decided by its article type.
 * <p>
 * The rules are rebuilt from how the rest of the app treats article types, not taken from the
 * original class: news is a type the full-news loader caches as news ("0", "1", "20"), video is
 * ChannelItemUtils.isVideoItem, and H5 is a page shown by URL ("17", "36", or "14" with a URL).
 * A null item is none of them.
 */
public final class ItemTypes {
    private ItemTypes() {
    }

    public static boolean isNewsItem(Item item) {
        if (item == null) {
            return false;
        }
        String type = item.getArticletype();
        return "0".equals(type) || "1".equals(type) || "20".equals(type);
    }

    public static boolean isVideoItem(Item item) {
        return item != null && ChannelItemUtils.isVideoItem(item);
    }

    public static boolean isH5Item(Item item) {
        if (item == null) {
            return false;
        }
        String type = item.getArticletype();
        if ("17".equals(type) || "36".equals(type)) {
            return true;
        }
        return "14".equals(type) && !StringUtils.isEmpty(item.getUrl());
    }
}
