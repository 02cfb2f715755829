package com.tencent.reading.rss.channels.contentprovider;

import rx.Observable;

/**
 * 数据提供者抽象层，用于获取各个Channel的数据
 *
 */
public interface DataSource2<RefreshDataType, LoadMoreDataType, Params>
        extends ChannelContentProvider<RefreshDataType, LoadMoreDataType, Params> {

    /**
     * refresh and loadMore may return different result types, fixed by the implementing class.
     */
    Observable<RefreshDataType> refresh(Params p);

    Observable<LoadMoreDataType> loadMore(Params p);

}
