package com.tencent.reading.rss;

/**
 * 订阅添加列表的 adapter：每一行是一个 {@link BaseListItem}，行的种类见 {@link RowType}。
 */
public class RssAddListAdapter {

    /**
     * 行的种类，ordinal 就是行的 view type（{@link BaseListItem#getViewType()}）。
     */
    public enum RowType {
        LIST_ITEM, KEY_ITEM, RSS_GROUP
    }
}
