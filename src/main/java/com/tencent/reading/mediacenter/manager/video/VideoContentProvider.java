/*
 * Turns a DataRequest into fetch calls for a video list. refresh fetches by the channel's open id
 * and media id, and loadMore fetches the next batch by the request's key and media id. The untyped
 * Object parameters from ChannelContentProvider are cast to DataRequest, so callers must pass one.
 */
package com.tencent.reading.mediacenter.manager.video;

import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.DataSupplier.request.DataRequest;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelParams;
import com.tencent.reading.rss.channels.support.NullChecker;

import rx.Observable;

public class VideoContentProvider implements ChannelContentProvider {
    @Override
    public Observable loadMore(Object param) {
        return requestLoadMore((DataRequest) param);
    }

    @Override
    public Observable refresh(Object param) {
        return requestRefresh((DataRequest) param);
    }

    public Observable<CyItemsByRefresh> requestRefresh(DataRequest param) {
        ChannelParams data = param.getChannelParams();
        ChannelRequestParam requestParam = param.getRequestParam();
        // Both parts are checked in each request method. A request missing either part therefore
        // fails before any fetch is issued, even though refresh reads only the channel params.
        NullChecker.requireNonNull(data);
        NullChecker.requireNonNull(requestParam);
        return RssFetchUtil.getInstance().getCyItemsByType(data.getOpenid(), data.getMediaId());
    }

    public Observable<RssItemsByLoadMore> requestLoadMore(DataRequest param) {
        ChannelParams data = param.getChannelParams();
        ChannelRequestParam requestParam = param.getRequestParam();
        NullChecker.requireNonNull(data);
        NullChecker.requireNonNull(requestParam);
        // requestParam.key is the only paging input; the media id scopes the batch to one media
        // page.
        return RssFetchUtil.getInstance().getMoreItemsByKey(requestParam.key, data.getMediaId());
    }
}
