/*
 * Channel list supplier backed by a DefaultChannelDataSupplier cache built from the context's
 * channel id, channel and cache key. A refresh builds a request from the channel id and cursor and
 * fetches it from the provider. It rejects an invalid response with ServerException and merges a
 * valid one into the cache, which returns the wrapper to show. A load-more in direction 1 first
 * asks the cache for up to 20 ids it knows, requests only those ids from the provider, merges the
 * answer and moves the page cursor to the last item received. Any other direction is handled as a
 * refresh.
 */
package com.tencent.reading.rss.channels.DataSupplier;

import android.text.TextUtils;

import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListItemData;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssMediaId;
import com.tencent.reading.rss.channels.DataSupplier.cache.DefaultChannelDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.DataSupplier.request.DataRequest;
import com.tencent.reading.rss.channels.source.ChannelContext;
import com.tencent.reading.rss.channels.source.ChannelParams;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

public abstract class ChannelListSupplier<RefreshDataType extends ListItemData,
        LoadMoreDataType extends RssItemsByLoadMore,
        Provider extends ChannelContentProvider<RefreshDataType, LoadMoreDataType, DataRequest>>
        extends BaseChannelSupplier<RefreshDataType, LoadMoreDataType,
        DataRequest, Provider, ChannelContext> {

    @Override
    protected void createProvider(String key) {
        cache = new DefaultChannelDataSupplier(getContext().getChannelId(),
                getContext().getChannel(), key);
    }

    public ChannelListSupplier(ChannelContext context) {
        super(context, null);
    }

    /**
     * Delegates to the cache, which interprets the type value.
     */
    public boolean hasCache(int type) {
        return cache.hasCache(type);
    }

    @Override
    public Observable<ChannelListResultWrapper> loadMore(final DataTriggerParam param) {

        // Direction 1: read the cached ids first, then request the missing items incrementally
        if (param.getDirection() == 1) {
            // Asks the cache for the next 20 ids with FETCH_MORE. An empty or null id list means
            // nothing is pending, so the cached wrapper itself is the result and no network
            // request is made.
            return cache.fetch(20, true, ChannelFetchType.FETCH_MORE, new ArrayList<String>(), getChannelId())
                    .flatMap(new Func1<ChannelListResultWrapper, Observable<ChannelListResultWrapper>>() {
                        @Override
                        public Observable<ChannelListResultWrapper> call(ChannelListResultWrapper cachedWrapper) {
                            if (cachedWrapper.ids == null || cachedWrapper.ids.size() <= 0) {
                                return Observable.just(cachedWrapper);
                            }
                            return loadIncrement(cachedWrapper.ids, param.getFrom(), param.getDirection());
                        }
                    });

        } else {
            return refresh(param);
        }
    }


    @Override
    public Observable<ChannelListResultWrapper> refresh(final DataTriggerParam param) {
        // fromCallable defers createParam until subscription, so the request reads the cursor as
        // it is then, not as it was when refresh was called.
        return Observable.fromCallable(new Callable<DataRequest>() {
            @Override
            public DataRequest call() throws Exception {

                String channel = getContext().getChannelId();

                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("channel_list", "supplier 全量刷新一次 " + "" + " chlid=" + channel);
                }

                return createParam(param);
            }
        }).flatMap(new Func1<DataRequest, Observable<RefreshDataType>>() {
            @Override
            public Observable<RefreshDataType> call(DataRequest dataRequest) {
                return provider.refresh(dataRequest);
            }
        }).flatMap(new Func1<RefreshDataType, Observable<RefreshDataType>>() {
            @Override
            public Observable<RefreshDataType> call(RefreshDataType refreshDataType) {
                // An invalid response becomes a ServerException error, so subscribers see a
                // failure instead of an empty page.
                if (ResponseValidator.isValid(refreshDataType)) {
                    return Observable.just(refreshDataType);
                } else {
                    LogUploader.debug("channel_list", "supplier 全量刷新 server exception "
                            + " identifier =" + getContext().getChannelId());
                    return Observable.error(new ServerException());
                }
            }
        }).map(new Func1<RefreshDataType, ChannelListResultWrapper>() {
            @Override
            public ChannelListResultWrapper call(RefreshDataType refreshDataType) {

                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("channel_list", "supplier 全量刷新数据返回" + ""
                            + " identifier =" + getContext().getChannelId());
                }

                // The trigger's source is recorded on the data before wrapRefresh merges it into
                // the cache. onRefreshDataReady then runs with the raw response, on the stream's
                // thread, before the wrapper is emitted.
                refreshDataType.insertRefreshFrom(param.getFrom());

                ChannelListResultWrapper wrapper = wrapRefresh(refreshDataType, getChannelId(), true);

                onRefreshDataReady(refreshDataType, param);

                return wrapper;
            }
        });
    }

    /**
     * Hook for subclasses; it is called after the cache has been updated and before the wrapper is
     * emitted.
     */
    protected void onRefreshDataReady(RefreshDataType refreshDataType, DataTriggerParam param) {

    }

    protected Observable<ChannelListResultWrapper> loadIncrement(
            final List<String> cached,
            final String from,
            final int direction) {


        // Same deferred build, provider call and validation as refresh, but the request lists the
        // cached ids to fetch.
        return Observable.fromCallable(new Callable<DataRequest>() {
            @Override
            public DataRequest call() throws Exception {

                String channel = getContext().getChannelId();

                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("channel_list", "supplier 增量刷新一次 " + "" + " chlid=" + channel);
                }
                return buildRequest(cached, from);
            }
        }).flatMap(new Func1<DataRequest, Observable<LoadMoreDataType>>() {
            @Override
            public Observable<LoadMoreDataType> call(DataRequest list) {
                return provider.loadMore(list);
            }
        }).flatMap(new Func1<LoadMoreDataType, Observable<LoadMoreDataType>>() {
            @Override
            public Observable<LoadMoreDataType> call(LoadMoreDataType itemsByLoadMore) {
                if (ResponseValidator.isValid(itemsByLoadMore)) {
                    return Observable.just(itemsByLoadMore);
                } else {
                    LogUploader.debug("channel_list", "supplier 增量刷新 server exception "
                            + " identifier=" + getContext().getChannelId());
                    return Observable.error(new ServerException());
                }

            }
        }).map(new Func1<LoadMoreDataType, ChannelListResultWrapper>() {
            @Override
            public ChannelListResultWrapper call(LoadMoreDataType itemsByLoadMore) {

                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("channel_list", "supplier 增量刷新数据返回 "
                            + " identifier=" + getContext().getChannelId());
                }

                // collectNewIds fills arrayList with requested ids that the server did not return.
                // The cache then gets the item count the listener currently holds, the number of
                // requested ids and that missing list. The cursor is moved only after this merge.
                itemsByLoadMore.setDataIsRss();
                itemsByLoadMore.insertRefreshFrom(from);
                ArrayList<String> arrayList = new ArrayList<String>();
                int ids = collectNewIds(itemsByLoadMore.getNewslist(), cached, arrayList);
                int cacheCount = listener.getItemCount();
                ChannelListResultWrapper wrapper = wrapLoadMore(cacheCount, ids, itemsByLoadMore,
                        direction, arrayList, getChannelId(), true);
                Item[] newslist = itemsByLoadMore.getNewslist();
                updateCursor(newslist, direction);
                return wrapper;
            }
        });
    }

    @Override
    public DataRequest createParam(DataTriggerParam param) {

        // A refresh request carries only the channel id and the current cursor; the other request
        // fields keep their defaults.
        ChannelRequestParam requestParam = new ChannelRequestParam();
        requestParam.channelId = getChannelId();
        requestParam.cursor = getCursorValue(0);
        ChannelParams params = getContext().getParams();
        DataRequest dataRequest = new DataRequest();
        dataRequest.setChannelParams(params);
        dataRequest.setRequestParam(requestParam);

        return dataRequest;
    }

    protected DataRequest buildRequest(final List<String> cached, final String from) {
        // The request carries the wanted ids as text, a fixed type 1 and page 1, the source tag,
        // and the bottom id and timestamp of the shared FetchCursor that updateCursor advances.
        final String text = StringUtils.toText((Object) cached);

        ChannelRequestParam mChannelSource = new ChannelRequestParam();
        FetchCursor state = getState();

        mChannelSource.type = 1;
        mChannelSource.ids = text;
        mChannelSource.page = 1;
        mChannelSource.from = from;
        mChannelSource.lastId = state.bottomId;
        mChannelSource.lastTimestamp = state.bottomTimestamp;
        mChannelSource.channelId = getChannelId();
        mChannelSource.cursor = getCursorValue(0);

        ChannelParams params = getContext().getParams();
        DataRequest dataRequest = new DataRequest();
        dataRequest.setChannelParams(params);
        dataRequest.setRequestParam(mChannelSource);

        return dataRequest;

    }

    // Collects the requested ids missing from the response; returns the number of requested ids
    private int collectNewIds(Item[] newItems, List<String> currentData, ArrayList<String> arrayList) {
        // Example: requested [a, b, c] with response items a and c gives arrayList [b] and returns
        // 3. A null or empty request list returns 0 and adds nothing.
        if (currentData == null || currentData.size() == 0) {
            return 0;
        }

        int currentSize = currentData.size();
        Set<String> set = new HashSet<String>();
        if (newItems != null && newItems.length > 0) {
            for (Item item : newItems) {
                set.add(item.getId());
            }
        }

        for (String s : currentData) {
            if (!set.contains(s)) {
                arrayList.add(s);
            }
        }
        return currentSize;
    }

    /**
     * The bottom always follows the last item of each page, while the top is taken from the first
     * item only while topId is still empty. Example: page [x (t5), y (t3)] on an empty cursor sets
     * top x/t5 and bottom y/t3, and a following page [z] moves only the bottom to z. A null or
     * empty page, or a null last item, leaves the cursor unchanged.
     */
    public void updateCursor(Item[] itemList, int direction) {

        if (itemList == null) {
            return;
        }

        if (itemList.length > 0) {
            FetchCursor cursor = getState();
            Item lastItem = itemList[itemList.length - 1];
            if (lastItem != null) {
                cursor.bottomId = lastItem.getId();
                cursor.bottomTimestamp = lastItem.getTimestamp();
                if (TextUtils.isEmpty(cursor.topId)) {
                    Item firstItem = itemList[0];
                    if (firstItem != null) {
                        cursor.topId = firstItem.getId();
                        cursor.topTimestamp = firstItem.getTimestamp();
                    }
                }
            }
        }
    }

    /**
     * The cache merges the load-more result and builds the wrapper to emit.
     */
    protected ChannelListResultWrapper wrapLoadMore(int cacheCount, int newCount, RssItemsByLoadMore loadMore, int direction, List<String> reqIds, String channelId2, boolean wantData) {
        return cache.updateByLoadMore(cacheCount, newCount, loadMore, direction, reqIds, channelId2, wantData);
    }

    public ChannelListResultWrapper wrapRefresh(ListItemData itemsData, String channelId2, boolean wantData) {
        // A null response yields a null wrapper; otherwise the ids, items and change info go to
        // the cache, which also receives the whole response.
        if (itemsData == null) {
            return null;
        } else {
            return cache.updateByRefresh(itemsData.getIds(), itemsData.getNewslist(), itemsData.getChangeInfo(),
                    channelId2, itemsData, wantData);
        }
    }

    /**
     * Delegates to the cache with this channel's id.
     */
    public void setChannelData(String channelKey, boolean allCached2Cache) {
        cache.setChannelData(channelKey, getChannelId(), allCached2Cache);
    }

    @Override
    public boolean isItemRead(Item item, int type) {
        if (cache != null) {
            return cache.isItemRead(item, type, getChannelId());
        }
        return false;
    }

    @Override
    public boolean hasMore() {
        if (cache != null) {
            return cache.hasMore(getChannelId());
        }
        return false;
    }

    @Override
    public void release() {
        // Replaces the base release entirely, so only this channel's cached entries are cleared.
        cache.clearChannel(getChannelId());
    }

    @Override
    public void updateItem(Item item) {

        if (cache != null && item != null) {
            cache.updateItem(item);
        }
    }

    @Override
    public Observable<ChannelListResultWrapper> getFirstScreenData() {
        // Unlike the base version, this ignores needsFirstScreen. Cached data is shown if present
        // and the initial network refresh otherwise, with first() keeping the earliest item.
        if (cache != null) {
            return Observable.concatDelayError(
                    cache.loadCachedData(getChannelId()),
                    getInitData())
                    .subscribeOn(SchedulerFactory.createNamedThreadScheduler("getSecondScreenData_" + getChannelId()))
                    .first();
        }
        return Observable.empty();
    }

    @Override
    public ChannelListResultWrapper getData() {
        // Placeholder value: an empty network-sourced wrapper with fetch type FETCH_NONE.
        return ChannelListResultWrapper.getInstance(ChannelListResultWrapper.DataFrom.FROM_NET, ChannelFetchType.FETCH_NONE, 0);
    }

    @Override
    protected ChannelListResultWrapper loadCached() {
        // The cached snapshot is a wrapper in the LOADING category, not real cached data.
        return new ChannelListResultWrapper().setCategory(ChannelListResultWrapper.Category.LOADING);
    }

    protected void fillVideoPlayCount(ListItemData itemsData) {
        // For each item with a video id, every hit with the same vid sets its play count, so with
        // duplicate hits the last one wins. A count that is not a number becomes 0; for example
        // "12" gives 12 and "n/a" gives 0.
        if (itemsData != null && itemsData.getVideoHits() != null && itemsData.getVideoHits().length > 0) {
            RssMediaId[] videoHits = itemsData.getVideoHits();

            for (Item item : itemsData.getNewslist()) {
                if (item != null && item.video_channel != null
                        && item.video_channel.video != null) {
                    String vid = item.video_channel.video.vid;
                    for (RssMediaId videoHit : videoHits) {
                        if (videoHit != null) {
                            String vid1 = videoHit.getVid();
                            if (vid != null) {
                                if (vid.equals(vid1)) {
                                    int i = 0;
                                    try {
                                        i = Integer.parseInt(videoHit.getPlaycount());
                                    } catch (NumberFormatException ignore) {
                                    }
                                    item.video_channel.video.playcount = i;
                                }
                            }
                        }
                    }

                }
            }
        }
    }
}
