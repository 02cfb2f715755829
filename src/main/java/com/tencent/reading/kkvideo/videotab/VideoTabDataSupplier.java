/*
 * Supplies video channel list data. A VideoDataProvider fetches the data, and a KkVideoCache built
 * per channel id holds the items. Every refresh or load-more result stores its autoPlayNextVideo
 * flag in shared preferences. A load-more from one of three video footers becomes a foreground
 * refresh when remote config asks for a channel jump. Non-empty results are reported as refreshes.
 */
package com.tencent.reading.kkvideo.videotab;

import android.text.TextUtils;

import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.kkvideo.cache.KkVideoCache;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByLoadMore;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByRefresh;
import com.tencent.reading.kkvideo.model.VideosEntity;
import com.tencent.reading.kkvideo.report.KkVideoReporter;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.DataSupplier.DataTriggerParam;
import com.tencent.reading.rss.channels.DataSupplier.ListDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.RssChannelDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.cache.BaseChannelDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;

import java.util.HashMap;

import rx.Observable;

public final class VideoTabDataSupplier extends RssChannelDataSupplier<KkVideoRssItemsByRefresh, KkVideoRssItemsByLoadMore,
        ChannelContentProvider<KkVideoRssItemsByRefresh, KkVideoRssItemsByLoadMore, ChannelRequestParam>>
        implements ListDataSupplier<ChannelListResultWrapper> {

    @Override
    protected ChannelContentProvider createProvider() {
        // Two overloads are kept apart: this one returns the content provider, while
        // createProvider(String) builds the cache.
        return createVideoProvider();
    }

    public VideoTabDataSupplier(ChannelSource source) {
        super(source);
    }

    /**
     * Takes a ready provider and cache, which is how VideoTabDataSupplierProxy shares its own with
     * this supplier.
     */
    public VideoTabDataSupplier(ChannelSource listContext,
                                ChannelContentProvider<KkVideoRssItemsByRefresh, KkVideoRssItemsByLoadMore, ChannelRequestParam> provider,
                                BaseChannelDataSupplier cache) {
        super(listContext, provider, cache);
    }

    @Override
    protected void createProvider(String channelID) {
        // Each call replaces the cache with a new KkVideoCache keyed by channel key, channel and
        // channel id.
        cache = new KkVideoCache(getContext().getChannelKey(), getChannel(), channelID);
    }

    @Override
    public void saveItemsToCache(Item[] items, int mEnv, HashMap<String, VideosEntity> vidMap, RssChangeInfo rssChangeInfo) {
        // If the cache is not a KkVideoCache, the items are not saved.
        if (cache instanceof KkVideoCache) {
            ((KkVideoCache)cache).saveItems(items, mEnv, getChannelId(), vidMap, rssChangeInfo);
        }
    }

    @Override
    protected void onMoreReceived(KkVideoRssItemsByLoadMore result, DataTriggerParam param) {
        // Refresh and load-more both overwrite the same preference, so the most recent result's
        // flag is the one kept.
        SharedPrefsHelper.setAutoPlayNextVideo(result.autoPlayNextVideo);
    }

    @Override
    protected void onRefreshReceived(KkVideoRssItemsByRefresh result, DataTriggerParam param) {
        SharedPrefsHelper.setAutoPlayNextVideo(result.autoPlayNextVideo);
    }

    protected VideoDataProvider createVideoProvider() {
        return new VideoDataProvider((ChannelSource) getContext());
    }

    @Override
    public Observable<ChannelListResultWrapper> loadMore(DataTriggerParam param) {
        // Example: direction 0, from "refresh_video_footer" and jump type 1 means background is
        // set to false and a refresh is done instead of loading more. Any other direction always
        // loads more.
        if (param.getDirection() == 0 && shouldJumpToChannel(param.getFrom())) {
            param.setBackground(false);
            return super.refresh(param);
        }

        return super.loadMore(param);
    }

    /**
     * 是否需要跳转频道
     *
     * @param from 当前触发场景
     * @return 来自视频底部刷新且远程配置要求跳转时返回 true
     */
    protected boolean shouldJumpToChannel(String from){
        // TextUtils.equals treats a null source as unequal, so a null source never causes a jump.
        if (TextUtils.equals(from, "refresh_video_footer")
                || TextUtils.equals(from, "refresh_small_video_footer")
                || TextUtils.equals(from, "refresh_video_special_footer")){
            RemoteConfigV2 config = RemoteConfigHelper.getInstance().getRemoteConfig();
            // With no remote config, or any jump type other than 1, the load stays a load-more.
            if (config != null && config.getJumpToChlType() == 1){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResult(ChannelListResultWrapper result) {
        super.onResult(result);
        // The base result handling runs first. A null or empty result is not reported.
        if (result != null && !result.isResultEmpty()) {
            KkVideoReporter.reportRefresh("refreshModule", "up", "local", "", "", "", "");
        }
    }
}
