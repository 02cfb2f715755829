package com.tencent.reading.rss.channels.weibo;

import com.tencent.reading.model.pojo.Item;

import java.util.ArrayList;

/**
 * Type rules for weibo rows, tried in order; the first match wins. No rule matches, and -1 is
 * returned, for anything the rules do not know. Weibo posts ("301") are typed by ChannelItemTypes
 * before any resolver is asked.
 */
public class WeiboItemTypeResolver implements ItemTypeResolver {

    private final ArrayList<ItemTypeRule> rules = new ArrayList<>();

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
