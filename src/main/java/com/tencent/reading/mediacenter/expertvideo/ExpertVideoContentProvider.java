/*
 * Turns the channel's refresh and load-more requests into fetch observables. A refresh asks for
 * items by the channel's openid and media id. A load-more asks for items after the request's
 * cursor for the same media id. Both methods check the channel params and request param for null
 * before making the call.
 */
package com.tencent.reading.mediacenter.expertvideo;

import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.DataSupplier.request.DataRequest;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelParams;
import com.tencent.reading.rss.channels.support.NullChecker;

import rx.Observable;

public class ExpertVideoContentProvider implements ChannelContentProvider {
    @Override
    public Observable loadMore(Object obj) {
        return requestMore((DataRequest) obj);
    }

    @Override
    public Observable refresh(Object obj) {
        return requestRefresh((DataRequest) obj);
    }

    public Observable<CyItemsByRefresh> requestRefresh(DataRequest params) {
        ChannelParams channelParams = params.getChannelParams();
        ChannelRequestParam channelRequestParam = params.getRequestParam();
        // Both parts are checked even though a refresh reads only the channel params.
        NullChecker.requireNonNull(channelParams);
        NullChecker.requireNonNull(channelRequestParam);
        return RssFetchUtil.getInstance().getCyItemsWithFunc(channelParams.getOpenid(), channelParams.getMediaId());
    }

    public Observable<RssItemsByLoadMore> requestMore(DataRequest params) {
        ChannelParams channelParams = params.getChannelParams();
        ChannelRequestParam channelRequestParam = params.getRequestParam();
        NullChecker.requireNonNull(channelParams);
        NullChecker.requireNonNull(channelRequestParam);
        // The cursor comes from the request param, so each load-more continues from where the
        // previous page ended.
        return RssFetchUtil.getInstance().getMoreItemsWithFunc(channelRequestParam.cursor, channelParams.getMediaId());
    }
}
