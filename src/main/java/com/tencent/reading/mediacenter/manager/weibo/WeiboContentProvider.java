/*
 * Loads weibo pages for a channel through RssFetchUtil.getSearchItems. refresh asks for the first
 * page with an empty anchor and no page token. loadMore passes the anchor id and page token
 * carried in the request. Both take a DataRequest holding the channel params and request params.
 */
package com.tencent.reading.mediacenter.manager.weibo;

import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.DataSupplier.request.DataRequest;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelParams;
import com.tencent.reading.rss.channels.support.NullChecker;

import rx.Observable;

public class WeiboContentProvider implements ChannelContentProvider {
    @Override
    public Observable loadMore(Object params) {
        return fetchNextPage((DataRequest) params);
    }

    @Override
    public Observable refresh(Object params) {
        return fetchFirstPage((DataRequest) params);
    }

    public Observable<RssItemsByLoadMore> fetchFirstPage(DataRequest dataRequest) {
        ChannelParams params = dataRequest.getChannelParams();
        ChannelRequestParam requestParam = dataRequest.getRequestParam();
        // Both parts of the request are checked before any fetch starts.
        NullChecker.requireNonNull(params);
        NullChecker.requireNonNull(requestParam);
        // The first page uses an empty anchor and a null page token.
        return RssFetchUtil.getInstance().getSearchItems(params.getName(), params.getMediaId(), "", params.getType(), null);
    }

    public Observable<RssItemsByLoadMore> fetchNextPage(DataRequest dataRequest) {
        ChannelParams params = dataRequest.getChannelParams();
        ChannelRequestParam requestParam = dataRequest.getRequestParam();
        NullChecker.requireNonNull(params);
        NullChecker.requireNonNull(requestParam);
        // Later pages carry on from the anchor id and page token in the request param.
        return RssFetchUtil.getInstance().getSearchItems(params.getName(), params.getMediaId(), requestParam.anchorId,
                params.getType(), requestParam.pageToken);
    }

}
