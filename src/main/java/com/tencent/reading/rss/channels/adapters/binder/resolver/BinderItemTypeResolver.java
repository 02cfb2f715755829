package com.tencent.reading.rss.channels.adapters.binder.resolver;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.adapters.binder.picture.ImageItemTypeResolver;
import com.tencent.reading.rss.channels.weibo.ItemTypeResolver;

/**
 * Gives picture articles the card types their binders are built for (76 to 80, see
 * ImageItemTypeResolver); -1 for anything else.
 */
public class BinderItemTypeResolver implements ItemTypeResolver {

    private final ImageItemTypeResolver imageResolver = new ImageItemTypeResolver();

    @Override
    public int resolveItemType(Item item) {
        return imageResolver.resolveType(item);
    }
}
