package com.tencent.thinker.framework.base.model;

/**
 * The route that opens an item's detail.
 */
public class ItemRouteUtils {

    public static String getDetailPath(com.tencent.reading.model.pojo.Item item) {
        return ItemDetailModelMapper.toDetailScheme(item);
    }
}
