package com.tencent.reading.rss.channels.controller;

import com.tencent.reading.model.pojo.Item;

/**
 * 列表向控制器要数据。direction 为 0 是下拉刷新，为 1 是上拉加载。
 */
public interface ListCallback {

    void requestData(String reason);

    boolean canLoad(int direction);

    boolean canLoad(Item item, int direction);

    void reset();

    boolean hasMore(String from);
}
