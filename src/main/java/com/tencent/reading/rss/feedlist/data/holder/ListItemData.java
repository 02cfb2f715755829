package com.tencent.reading.rss.feedlist.data.holder;

/**
 * 列表上的一行数据。
 */
public interface ListItemData<T> {

    T getData();

    /**
     * 这一行的 id，用来在列表里找回它
     */
    String getId();
}
