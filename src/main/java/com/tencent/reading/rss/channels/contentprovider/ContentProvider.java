package com.tencent.reading.rss.channels.contentprovider;

import rx.Observable;

/**
 * 按请求参数拉取一页数据：刷新和加载更多。
 */
public interface ContentProvider<RefreshDataType, LoadMoreDataType, Params> {

    Observable<RefreshDataType> fetchRefresh(Params params);

    Observable<LoadMoreDataType> fetchMore(Params params);
}
