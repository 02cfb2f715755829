package com.tencent.reading.mediacenter.manager.article;

import com.tencent.reading.mediacenter.manager.video.VideoContentProvider;
import com.tencent.reading.model.pojo.CyItemsByRefresh;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.rss.RssFetchUtil;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.DataSupplier.request.DataRequest;
import com.tencent.reading.rss.channels.source.ChannelParams;
import com.tencent.reading.rss.channels.support.NullChecker;

import rx.Observable;

/**
 * Fetches a media account's articles. Refresh asks for the article index by openid and media id;
 * load more asks for the items of the cached ids.
 */
public class ArticleContentProvider extends VideoContentProvider {
    @Override
    public Observable<CyItemsByRefresh> requestRefresh(DataRequest param) {
        ChannelParams data = param.getChannelParams();
        ChannelRequestParam requestParam = param.getRequestParam();
        NullChecker.requireNonNull(data);
        NullChecker.requireNonNull(requestParam);
        return RssFetchUtil.getInstance().getCyItems(data.getOpenid(), data.getMediaId());
    }

    @Override
    public Observable<RssItemsByLoadMore> requestLoadMore(DataRequest param) {
        ChannelParams data = param.getChannelParams();
        ChannelRequestParam requestParam = param.getRequestParam();
        NullChecker.requireNonNull(data);
        NullChecker.requireNonNull(requestParam);
        return RssFetchUtil.getInstance().getMoreItems(requestParam.ids, data.getMediaId());
    }
}
