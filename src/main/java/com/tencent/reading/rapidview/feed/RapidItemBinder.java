package com.tencent.reading.rapidview.feed;

import com.tencent.reading.rapidview.binding.TemplateMatcher;

/**
 * Matches the items of a feed with their rapid templates; the matching is TemplateMatcher's.
 */
public class RapidItemBinder {

    public static void bindItems(com.tencent.reading.model.pojo.Item[] items, String channelId) {
        TemplateMatcher.matchItems(items, channelId);
    }
}
