/*
 * Serves a video channel's content by turning refresh and load-more requests into
 * KkVideoRequestFactory calls. Each call is keyed by a KkTag built from the channel's name and
 * server id. The constructor fixes the channel and tag, and every later request reuses them. The
 * untyped ChannelContentProvider entry points only cast their argument to ChannelRequestParam and
 * delegate to the typed fetch methods.
 */
package com.tencent.reading.videotab;

import com.tencent.reading.kkvideo.model.KkTag;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByLoadMore;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByRefresh;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.request.KkVideoRequestFactory;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelSource;

import rx.Observable;

/**
 * 视频频道请求类
 */
public class VideoDataSupplier implements ChannelContentProvider {

    private KkTag tag;
    private Channel channel;

    /**
     * Throws ClassCastException if param is not a ChannelRequestParam; the same applies to
     * refresh.
     */
    @Override
    public Observable loadMore(Object param) {
        return fetchLoadMore((ChannelRequestParam) param);
    }

    @Override
    public Observable refresh(Object param) {
        return fetchRefresh((ChannelRequestParam) param);
    }

    public VideoDataSupplier(ChannelSource channelSource) {
        this.channel = channelSource.getChannel();
        tag = new KkTag();
        tag.setName(channel.getChannelName());
        tag.setId(channel.getServerId());
    }

    public Observable<KkVideoRssItemsByRefresh> fetchRefresh(ChannelRequestParam requestParam) {
        // The channel's server id is also passed as the business refresh type alongside the tag.
        String businessRefreshType = channel.getServerId();
        // Asks for 10 items and passes the flag pair true, false; both load-more branches below
        // pass false as the first flag instead.
        return KkVideoRequestFactory.refreshTagChannel(tag, 10,
                true, false,
                businessRefreshType, requestParam.cacheEnabled, requestParam.extra, requestParam.pageIndex);
    }

    public Observable<KkVideoRssItemsByLoadMore> fetchLoadMore(ChannelRequestParam requestParam) {
        // An empty refresh type is used when channel is null.
        String businessRefreshType = channel != null ? channel.getServerId() : "";
        // A direction of 0 reports "down" and sends true as the second flag. Any other value, for
        // example 1, reports "up" and sends false. The report is issued before the request
        // observable is built.
        if (requestParam.direction == 0) {
            KkVideoReporter.report("refreshModule", "down", "new", "", "", KkVideoManager.getPageSource());
            return KkVideoRequestFactory.loadMoreTagChannel(tag, 10,
                    false, true,
                    businessRefreshType, requestParam.cacheEnabled, requestParam.extra, requestParam.pageIndex);
        } else {
            KkVideoReporter.report("refreshModule", "up", "new", "", "", KkVideoManager.getPageSource());
            return KkVideoRequestFactory.loadMoreTagChannel(tag, 10,
                    false, false,
                    businessRefreshType, requestParam.cacheEnabled, requestParam.extra, requestParam.pageIndex);
        }
    }
}
