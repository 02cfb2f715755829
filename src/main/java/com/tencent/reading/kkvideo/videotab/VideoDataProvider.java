/*
 * Builds the video channel's feed requests as Observables. The untyped refresh and loadMore from
 * ChannelContentProvider cast their argument to ChannelRequestParam and call the typed overloads.
 * Those overloads pass the server form of the held channel source's key twice to
 * KkVideoRequestFactory, then the param's fields. The channel source comes only from the
 * constructor and is read on every call.
 */
package com.tencent.reading.kkvideo.videotab;

import com.tencent.reading.kkvideo.model.KkVideoRssItemsByLoadMore;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByRefresh;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.kkvideo.request.KkVideoRequestFactory;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.channels.support.ChannelDataStore;

import rx.Observable;

public class VideoDataProvider implements ChannelContentProvider {
    public static String VIDEO_CHANNEL_ID = "kb_video_news";
    private ChannelSource channelInfo;

    @Override
    public Observable loadMore(Object obj) {
        // The cast throws ClassCastException if obj is not a ChannelRequestParam; refresh(Object)
        // behaves the same way.
        return loadMore((ChannelRequestParam) obj);
    }

    @Override
    public Observable refresh(Object obj) {
        return refresh((ChannelRequestParam) obj);
    }

    public VideoDataProvider(ChannelSource channelSource) {
        this.channelInfo = channelSource;
    }

    public Observable<KkVideoRssItemsByRefresh> refresh(ChannelRequestParam channelRequestParam) {
        // Passes the constants 1 and an empty string in the two slots where loadMore passes the
        // param's direction and fetchType, so a refresh never depends on those fields.
        return KkVideoRequestFactory.refreshVideoChannel(ChannelDataStore.toServerChannelId(this.channelInfo.getChannelKey()), ChannelDataStore.toServerChannelId(this.channelInfo.getChannelKey()), 1, "", channelRequestParam.channelId, channelRequestParam.channelName, channelRequestParam.anchorId, channelRequestParam.tag, channelRequestParam.sessionKey, channelRequestParam.userId, channelRequestParam.cacheKey, channelRequestParam.channelTag, channelRequestParam.extra);
    }

    public Observable<KkVideoRssItemsByLoadMore> loadMore(ChannelRequestParam channelRequestParam) {
        // Direction 1 is reported as "up" and any other value as "down". The report is sent before
        // the request Observable is built.
        if (channelRequestParam.direction == 1) {
            KkVideoReporter.report("refreshModule", "up", "new", "", "", "", "");
        } else {
            KkVideoReporter.report("refreshModule", "down", "new", "", "", "", "");
        }
        return KkVideoRequestFactory.loadMoreVideoChannel(ChannelDataStore.toServerChannelId(this.channelInfo.getChannelKey()), ChannelDataStore.toServerChannelId(this.channelInfo.getChannelKey()), channelRequestParam.direction, channelRequestParam.fetchType, channelRequestParam.channelId, channelRequestParam.channelName, channelRequestParam.anchorId, channelRequestParam.tag, channelRequestParam.sessionKey, channelRequestParam.userId, channelRequestParam.cacheKey, channelRequestParam.channelTag, channelRequestParam.extra);
    }
}
