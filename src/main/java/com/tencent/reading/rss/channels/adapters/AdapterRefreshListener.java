package com.tencent.reading.rss.channels.adapters;

/**
 * 列表数据刷新了。
 */
public interface AdapterRefreshListener {

    void onDataRefresh();
}
