/*
 * Stands in as the list data supplier for the video tab while an inner VideoTabDataSupplier does
 * the work. The proxy builds a VideoDataSupplier provider and passes that provider and its cache
 * to the inner supplier at construction. Refresh and load-more results are cast to the video
 * result types and handed to the inner supplier, so the auto-play flag is stored there. Every list
 * operation, along with getData and the empty result, is forwarded, so callers see the inner
 * supplier's state.
 */
package com.tencent.reading.kkvideo.videotab;

import com.tencent.reading.kkvideo.cache.KkVideoCache;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByLoadMore;
import com.tencent.reading.kkvideo.model.KkVideoRssItemsByRefresh;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.rss.RssChangeInfo;
import com.tencent.reading.rss.channels.DataSupplier.DataTriggerParam;
import com.tencent.reading.rss.channels.DataSupplier.ListDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.RssChannelDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.SupplierObserver;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.controller.ListStateCallback;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.videotab.VideoDataSupplier;

import java.util.HashMap;

import rx.Notification;
import rx.Observable;

/**
 * 数据处理器，结果与列表操作都转交给内部的 VideoTabDataSupplier
 */
public final class VideoTabDataSupplierProxy extends RssChannelDataSupplier
        implements ListDataSupplier {
    /**
     * Assigned in the constructor; every forwarding method below dereferences it.
     */
    private VideoTabDataSupplier videoSupplier; // 真正的视频Tab数据处理器

    @Override
    protected ChannelContentProvider createProvider() {
        // Here the provider is a VideoDataSupplier, and the inner supplier receives this provider
        // rather than building its own VideoDataProvider.
        return createContentProvider();
    }

    @Override
    public ChannelListResultWrapper getData() {
        // Always returns the inner supplier's empty result rather than any list data.
        return createEmptyResult();
    }

    @Override
    protected void onMoreReceived(RssItemsByLoadMore result, DataTriggerParam param) {
        // The result must be a KkVideoRssItemsByLoadMore, or this cast throws ClassCastException.
        delegateLoadMore((KkVideoRssItemsByLoadMore) result, param);
    }

    @Override
    protected void onRefreshReceived(RssItemsByRefresh result, DataTriggerParam param) {
        // The result must be a KkVideoRssItemsByRefresh, or the cast fails.
        delegateRefresh((KkVideoRssItemsByRefresh) result, param);
    }

    public VideoTabDataSupplierProxy(ChannelSource listContext) {
        super(listContext);
        // The inner supplier gets the references held at this moment. Later reassigning this
        // proxy's cache field does not change the one the inner supplier holds.
        videoSupplier = new VideoTabDataSupplier(listContext, (ChannelContentProvider) provider, cache);
    }

    protected VideoDataSupplier createContentProvider() {
        return new VideoDataSupplier((ChannelSource) getContext());
    }

    @Override
    protected void createProvider(String channelID) {
        // The cache is built with the same key, channel and id as the inner supplier's cache.
        cache = new KkVideoCache(getContext().getChannelKey(), getChannel(), channelID);
    }

    protected void delegateLoadMore(KkVideoRssItemsByLoadMore result, DataTriggerParam param) {
        videoSupplier.onMoreReceived(result, param);
    }

    protected void delegateRefresh(KkVideoRssItemsByRefresh result, DataTriggerParam param) {
        videoSupplier.onRefreshReceived(result, param);
    }

    @Override
    public void saveItemsToCache(Item[] items, int mEnv, HashMap vidMap, RssChangeInfo rssChangeInfo) {
        // The inner supplier writes only if its own cache is a KkVideoCache.
        videoSupplier.saveItemsToCache(items, mEnv, vidMap, rssChangeInfo);
    }

    /**
     * From here on, each override passes its arguments unchanged to the inner supplier and returns
     * its result. Loading state, cursors, callbacks and the listener all live there, not in this
     * proxy's base state.
     */
    @Override
    public void clear() {
        videoSupplier.clear();
    }

    @Override
    public boolean hasChannel(String channelName) {
        return videoSupplier.hasChannel(channelName);
    }

    @Override
    public void setChannelData(String channelName, String source) {
        videoSupplier.setChannelData(channelName, source);
    }

    @Override
    public boolean isLoading(String channelName) {
        return videoSupplier.isLoading(channelName);
    }

    @Override
    public void setCallback(ListStateCallback callback) {
        videoSupplier.setCallback(callback);
    }

    @Override
    public void loadSecondScreen() {
        videoSupplier.loadSecondScreen();
    }

    @Override
    public boolean hasMore() {
        return videoSupplier.hasMore();
    }

    @Override
    public void saveCache(String channelName, boolean forceUpdate) {
        videoSupplier.saveCache(channelName, forceUpdate);
    }

    @Override
    public boolean isSupportedType(int pos) {
        return videoSupplier.isSupportedType(pos);
    }

    @Override
    public boolean isItemRead(Item result, int count) {
        return videoSupplier.isItemRead(result, count);
    }

    @Override
    public void updateItem(Item item) {
        videoSupplier.updateItem(item);
    }

    @Override
    public void clearCache() {
        videoSupplier.clearCache();
    }

    @Override
    public int getCursorValue(int direction) {
        return videoSupplier.getCursorValue(direction);
    }

    @Override
    public void release() {
        videoSupplier.release();
    }

    @Override
    public void setListener(SupplierObserver listener) {
        videoSupplier.setListener(listener);
    }

    @Override
    public Observable<Notification<ChannelListResultWrapper>> getNotifications() {
        // Observers subscribe to the inner supplier's notification stream, not to one owned by the
        // proxy.
        return videoSupplier.getNotifications();
    }

    @Override
    public void load(DataTriggerParam param) {
        videoSupplier.load(param);
    }

    @Override
    public ChannelListResultWrapper createEmptyResult() {
        return videoSupplier.createEmptyResult();
    }
}
