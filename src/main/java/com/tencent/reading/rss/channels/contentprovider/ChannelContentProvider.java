package com.tencent.reading.rss.channels.contentprovider;

import rx.Observable;

/**
 * 数据提供者抽象层，用于获取各个Channel的数据
 * 频道列表的数据提供者：刷新和加载更多各取一页。
 */
public interface ChannelContentProvider<RefreshDataType, LoadMoreDataType, Params> {

    /**
     * refresh and loadMore may return different result types, fixed by the implementing class.
     */
    Observable<RefreshDataType> refresh(Params p);

    Observable<LoadMoreDataType> loadMore(Params p);
}
