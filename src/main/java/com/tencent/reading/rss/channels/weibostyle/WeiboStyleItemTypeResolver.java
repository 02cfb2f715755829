package com.tencent.reading.rss.channels.weibostyle;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.weibo.ItemTypeResolver;
import com.tencent.reading.rss.channels.weibo.ItemTypeRule;

import java.util.ArrayList;

/**
 * Type rules for weibo-style rows (the WeiboStyle* binders), tried in order; -1 when none
 * matches.
 */
public class WeiboStyleItemTypeResolver implements ItemTypeResolver {

    private static final WeiboStyleItemTypeResolver INSTANCE = new WeiboStyleItemTypeResolver();

    private final ArrayList<ItemTypeRule> rules = new ArrayList<>();

    private WeiboStyleItemTypeResolver() {
    }

    public static WeiboStyleItemTypeResolver getInstance() {
        return INSTANCE;
    }

    @Override
    public int resolveItemType(Item item) {
        if (item == null) {
            return -1;
        }
        for (ItemTypeRule rule : rules) {
            if (rule.match(item)) {
                return rule.getType();
            }
        }
        return -1;
    }
}
