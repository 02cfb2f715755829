/*
 * Assigns a feed item to one of three filter slots, by rss type and by subscription state.
 * findFilterIndex tries the filters in list order and returns the index of the first one that
 * accepts the item. It returns -1 when none accepts, which includes a null item. The singleton
 * builds the list once in its constructor. List order decides the result: an item that several
 * filters accept gets the lowest index.
 */
package com.tencent.reading.rss;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssExpressionInfo;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.subscription.data.RssMediaManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Item筛选处理器<br>
 * 按以下顺序匹配, 返回第一个匹配的筛选器下标:
 * <ol>
 *   <li>rssType为0或10</li>
 *   <li>rssType为1</li>
 *   <li>已订阅, 且expressionInfo为null或expressionInfo.order大于或等于50</li>
 * </ol>
 */
public class RssFilterRouter {

    private class SubscribedOrderFilter implements ChannelListAdapter.ItemFilter {

        @Override
        public boolean accept(Item item) {
            // The subscription check runs before isOrderHigh, so isOrderHigh only sees non-null
            // items whose media is subscribed.
            return item != null && RssMediaManager.getInstance().isSubscribed(item.getRealMediaId()) && isOrderHigh
                    (item);
        }
    }

    private class SpecialTypeFilter implements ChannelListAdapter.ItemFilter {

        @Override
        public boolean accept(Item item) {
            return item != null && "1".equals(item.getRssType());
        }
    }

    private class NormalTypeFilter implements ChannelListAdapter.ItemFilter {

        @Override
        public boolean accept(Item item) {
            return item != null && ("0".equals(item.getRssType()) || "10".equals(item.getRssType
                    ()));
        }
    }

    private static volatile RssFilterRouter instance;

    private List<ChannelListAdapter.ItemFilter> filters;

    private RssFilterRouter() {
        initFilters();
    }

    private void initFilters() {
        filters = new ArrayList<>();
        filters.add(new NormalTypeFilter());
        filters.add(new SpecialTypeFilter());
        filters.add(new SubscribedOrderFilter());
    }

    public int findFilterIndex(Item item) {
        // The constructor already fills filters, so this branch is only a fallback.
        if (filters == null) {
            initFilters();
        }

        // Example: an item with rssType "1" is rejected by index 0 and accepted by index 1, so the
        // method returns 1 even if its media is also subscribed.
        for (int i = 0; i < filters.size(); i++) {
            ChannelListAdapter.ItemFilter filter = filters.get(i);
            if (filter != null && filter.accept(item)) {
                return i;
            }
        }
        return -1;
    }

    public static RssFilterRouter getInstance() {
        // Double-checked locking. Because instance is volatile, other threads see a fully
        // constructed router.
        if (instance == null) {
            synchronized (RssFilterRouter.class) {
                if (instance == null) {
                    instance = new RssFilterRouter();
                }
            }
        }

        return instance;
    }

    private boolean isOrderHigh(Item item) {
        RssExpressionInfo expressionInfo = item.getRssExpressionInfo();
        if (expressionInfo == null) return true;
        try {
            // An order of 50 or 120 passes and 49 fails. An order that does not parse as an
            // integer is logged and treated as low.
            return Integer.valueOf(expressionInfo.getOrder()) >= 50;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }
}
