package com.tencent.thinker.framework.base.model;

/**
 * A content item as the router takes it: the item and the key of the detail route it opens in.
 */
public class Item {

    private final com.tencent.reading.model.pojo.Item item;

    private final String routeKey;

    public Item(com.tencent.reading.model.pojo.Item item, String routeKey) {
        this.item = item;
        this.routeKey = routeKey;
    }

    public com.tencent.reading.model.pojo.Item getItem() {
        return item;
    }

    public String getRouteKey() {
        return routeKey;
    }
}
