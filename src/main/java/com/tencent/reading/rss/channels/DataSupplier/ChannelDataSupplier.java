/*
 * Channel-list supplier built on BaseChannelSupplier that hands result building, cache saving and
 * clearing, channel lookup and fetching to the inherited cache object. Results from that object
 * pass through the onResult hook and are then filtered, so only non-empty results reach the
 * pipeline. The placeholder methods give fixed results: getData returns an empty network result,
 * loadCached returns a LOADING-category wrapper, and isLoading is always false. Switching channels
 * clears the cache before requesting new data.
 */
package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListItemData;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.rss.RssListReporter;
import com.tencent.reading.rss.channels.ChannelSessionUtils;
import com.tencent.reading.rss.channels.DataSupplier.cache.BaseChannelDataSupplier;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.controller.ListStateCallback;
import com.tencent.reading.rss.channels.source.ChannelListContext;
import com.tencent.reading.system.Application;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public abstract class ChannelDataSupplier<R, M, Param, P extends ChannelContentProvider<R, M, Param>> extends BaseChannelSupplier<R, M, Param, P, ChannelListContext> implements ListSupplier<ChannelListResultWrapper> {
    protected ListStateCallback controller;
    protected PageCursor fetchArgs = new PageCursor();

    public ChannelDataSupplier(ChannelListContext source) {
        super(source, null);
    }

    public ChannelDataSupplier(ChannelListContext source, P provider, BaseChannelDataSupplier cache) {
        super(source, provider, cache);
    }

    /**
     * Runs each time the base class makes a new subscription; the tracker is used only when the
     * application has one.
     */
    @Override
    protected void onStartup() {
        super.onStartup();
        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().markStartup();
        }
    }

    /**
     * All arguments go unchanged to the cache's load-more update, which builds the returned
     * wrapper.
     */
    protected ChannelListResultWrapper buildResult(int counter, int refreshType, RssItemsByLoadMore item, int direction, List<String> ids, String params, boolean cache) {
        return this.cache.updateByLoadMore(counter, refreshType, item, direction, ids, params, cache);
    }

    public ChannelListResultWrapper buildResultFromItem(ListItemData item, String refreshNews, boolean cacheOnly) {
        // A null item returns null without touching the cache.
        if (item == null) {
            return null;
        }
        return this.cache.updateByRefresh(item.getIds(), item.getNewslist(), item.getChangeInfo(), refreshNews, item, cacheOnly);
    }

    @Override
    public ChannelListResultWrapper getData() {
        return createEmptyResult();
    }

    /**
     * Since this result is never null, the base class's emitCachedData always sends a LOADING
     * placeholder instead of stored items.
     */
    @Override
    protected ChannelListResultWrapper loadCached() {
        return createLoadingResult();
    }

    @Override
    public void saveCache(String key, boolean isMemoryCache) {
        this.cache.saveCache(key, getChannelId(), isMemoryCache);
    }

    @Override
    public void clear() {
        this.cache.clear();
    }

    @Override
    public boolean hasChannel(String channelId) {
        return this.cache.hasChannel(channelId);
    }

    protected String getChannelId2() {
        return getContext().getChannelName();
    }

    protected Channel getChannel() {
        return getContext().getChannel();
    }

    /**
     * onResult sees every result, even null or empty ones, before the filter keeps only non-null,
     * non-empty results.
     */
    protected Observable<ChannelListResultWrapper> fetchChannelObservable(int direction, boolean background, ChannelFetchType type, ArrayList<String> ids, String channelType) {
        Observable<ChannelListResultWrapper> result = this.cache.fetchChannelObservable(direction, background, type, ids, channelType);
        return result.filter(new Func1<ChannelListResultWrapper, Boolean>() {
            public Boolean call(ChannelListResultWrapper result) {
                ChannelDataSupplier.this.onResult(result);
                return (result == null || result.isResultEmpty()) ? false : true;
            }
        });
    }

    @Override
    public void setCallback(ListStateCallback listener) {
        this.controller = listener;
    }

    protected void reportListEvent(String name) {
        // The module label depends on the channel name: "kb_news_sub" reports as list_followed,
        // every other name as list_article.
        String module = "kb_news_sub".equals(getChannelId2()) ? "list_followed" : "list_article";
        RssListReporter.reportElementClick(name, module, null);
    }

    @Override
    public void setChannelData(String source, String id) {
        // The first argument is stored as lastId and the second as lastTimestamp on the shared
        // fetchArgs cursor.
        PageCursor pageCursor = this.fetchArgs;
        pageCursor.lastId = source;
        pageCursor.lastTimestamp = id;
    }

    public ChannelListResultWrapper createEmptyResult() {
        return ChannelListResultWrapper.getInstance(ChannelListResultWrapper.DataFrom.FROM_NET, ChannelFetchType.FETCH_NONE, 0);
    }

    public void onResult(ChannelListResultWrapper data) {
    }

    protected ChannelListResultWrapper createLoadingResult() {
        return new ChannelListResultWrapper().setCategory(ChannelListResultWrapper.Category.LOADING);
    }

    @Override
    public boolean isLoading(String channelId) {
        return false;
    }

    /**
     * A null data object leaves the stored session unchanged.
     */
    protected void saveSession(ListItemData data) {
        if (data != null) {
            ChannelSessionUtils.saveSession(getContext().getChannelName(), data.getSessionid());
        }
    }

    /**
     * The cached list belongs to the old channel, so it is dropped and the new one is requested.
     */
    @Override
    public void switchChannel(String oldChannelId, String newChannelId) {
        clear();
        requestData("switch_channel", true);
    }
}
