package com.tencent.reading.rss;

import android.app.Activity;
import android.content.Context;

import com.tencent.reading.subscription.data.RssMediaManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 搜索媒体号的页面。页面上订阅、取消订阅的结果先记在这里，列表行据此显示订阅状态。
 */
public class RssSearchActivity extends Activity {

    public static final String KEYWORD = "keyword";
    public static final String IS_FROM_SEARCH_RESULT = "is_from_search_result";
    public static final String SHOULD_USE_MULTI_QUERY = "should_use_multi_query";

    private static final Set<String> sAdded = new HashSet<String>();
    private static final Set<String> sDeleted = new HashSet<String>();

    /**
     * 媒体号 channelId 当前是否已订阅：本页的操作优先，其次是订阅数据。
     */
    public static synchronized boolean getIsOrder(String channelId) {
        if (sAdded.contains(channelId)) {
            return true;
        }
        if (sDeleted.contains(channelId)) {
            return false;
        }
        return RssMediaManager.getInstance().isSubscribed(channelId);
    }

    public static synchronized void addChannnel(String channelId) {
        sDeleted.remove(channelId);
        sAdded.add(channelId);
    }

    public static synchronized void delChannnel(String channelId) {
        sAdded.remove(channelId);
        sDeleted.add(channelId);
    }

    /**
     * channelId 是否是用户仅剩的一个订阅。
     */
    public static synchronized boolean isLastMyRss(String channelId, Context context) {
        int count = 0;
        boolean contains = false;
        for (String id : RssMediaManager.getInstance().getItemIds()) {
            if (getIsOrder(id)) {
                count++;
                contains |= id.equals(channelId);
            }
        }
        for (String id : sAdded) {
            if (!RssMediaManager.getInstance().isSubscribed(id)) {
                count++;
                contains |= id.equals(channelId);
            }
        }
        return contains && count == 1;
    }
}
