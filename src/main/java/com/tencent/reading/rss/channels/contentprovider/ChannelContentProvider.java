package com.tencent.reading.rss.channels.contentprovider;

import rx.Observable;

/**
 * 频道列表的数据提供者：刷新和加载更多各取一页。
 */
public interface ChannelContentProvider<RefreshDataType, LoadMoreDataType, Params> {

    Observable<RefreshDataType> refresh(Params p);

    Observable<LoadMoreDataType> loadMore(Params p);
}
