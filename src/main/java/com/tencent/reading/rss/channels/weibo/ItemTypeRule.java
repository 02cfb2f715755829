package com.tencent.reading.rss.channels.weibo;

import com.tencent.reading.model.pojo.Item;

/**
 * 一条类型规则：条目满足 match 时用 type。
 */
public abstract class ItemTypeRule {

    private final int type;

    public ItemTypeRule(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public abstract boolean match(Item item);
}
