/*
 * Fetches a channel's feed list through RxJava pipelines. refresh replaces the list and loadMore
 * extends it. Both build a ChannelRequestParam from the supplier's fetch cursor, ask the provider
 * for data, turn invalid responses into a ServerException, and map valid ones to a
 * ChannelListResultWrapper. Handling a response updates shared per-channel state: the top/bottom
 * cursor in getState(), the ChannelRefreshCounter page count, the last refresh time and a stored
 * timestamp. refresh sends page 0 and sets the counter to 1. Each emitted loadMore result
 * increments the counter, and the next loadMore reads it as its page index.
 */
package com.tencent.reading.rss.channels.DataSupplier;

import android.text.TextUtils;

import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.cache.RssChannelCacheProxy;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListItemData;
import com.tencent.reading.model.pojo.rss.FeedsFeedBack;
import com.tencent.reading.model.pojo.rss.RssItemsByLoadMore;
import com.tencent.reading.model.pojo.rss.RssItemsByRefresh;
import com.tencent.reading.model.pojo.rss.RssItemsData;
import com.tencent.reading.rss.channels.DataSupplier.cache.BaseChannelDataSupplier;
import com.tencent.reading.rss.channels.DataSupplier.request.ChannelRequestParam;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.controller.ChannelRefreshCounter;
import com.tencent.reading.rss.channels.performance.FetchPerformance;
import com.tencent.reading.rss.channels.source.ChannelSource;
import com.tencent.reading.rss.channels.support.ChannelRefreshPrefs;
import com.tencent.reading.rss.feedback.model.FeedbackItem;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public abstract class RssChannelDataSupplier<F extends RssItemsByRefresh, M extends RssItemsByLoadMore, P extends ChannelContentProvider<F, M, ChannelRequestParam>> extends ChannelDataSupplier<F, M, ChannelRequestParam, P> {
    public RssChannelDataSupplier(ChannelSource channelSource) {
        super(channelSource);
    }

    public RssChannelDataSupplier(ChannelSource channelSource, P p, BaseChannelDataSupplier config) {
        super(channelSource, p, config);
    }

    @Override
    protected void createProvider(String str) {
        // The cache comes from RssChannelCacheProxy, keyed by both channel ids, the channel object
        // and the RECOMMEND cache type, with str passed through unchanged.
        this.cache = RssChannelCacheProxy.getInstance().getCache(getChannelId2(), getChannel(), RssChannelCacheProxy.RssCacheType.RECOMMEND, str);
    }

    @Override
    public boolean isSupportedType(int i) {
        // Every type value is accepted, so callers cannot filter on this check.
        return true;
    }

    /**
     * concatDelayError subscribes to the server observable only after the cache observable
     * finishes, and it holds back a cache error until the server attempt is done. first() then
     * keeps the earliest emission. If the cache emits nothing, the server result is returned. If
     * neither source emits, first() ends with an error.
     */
    @Override
    public Observable<ChannelListResultWrapper> loadMore(final DataTriggerParam dataTriggerParam) {
        // Direction 1 tries the cached list first and falls back to the server.
        return dataTriggerParam.getDirection() == 1 ? Observable.concatDelayError(fetchChannelObservable(20, true, ChannelFetchType.FETCH_MORE, new ArrayList<String>(), getChannelId()), loadMoreFromServer(dataTriggerParam)).first() : loadMoreFromServer(dataTriggerParam);
    }

    /**
     * fromCallable defers building the parameters until subscription, so the cursor state in the
     * request is whatever it is when the subscriber arrives, not when this method is called.
     */
    private Observable<ChannelListResultWrapper> loadMoreFromServer(final DataTriggerParam dataTriggerParam) {
        return Observable.fromCallable(new Callable<ChannelRequestParam>() {
            @Override
            public ChannelRequestParam call() throws Exception {
                dataTriggerParam.getTrace().markConstructParamStart();
                String channelId2 = RssChannelDataSupplier.this.getChannelId2();
                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("channel_list", "supplier loadMoreFromServer 增量刷新一次  chlid=" + channelId2);
                }
                ChannelRequestParam buildRequestParam = RssChannelDataSupplier.this.buildRequestParam(dataTriggerParam);
                dataTriggerParam.getTrace().markConstructParamEnd();
                return buildRequestParam;
            }
        }).flatMap(new Func1<ChannelRequestParam, Observable<M>>() {
            public Observable<M> loadMoreFromProvider(ChannelRequestParam channelRequestParam) {
                dataTriggerParam.getTrace().markRetrieveDataStart();
                // The page index is read from the per-channel refresh counter. The counter only
                // advances in the doOnNext below, so a failed or rejected fetch leaves the next
                // request on the same page.
                channelRequestParam.pageIndex = ChannelRefreshCounter.getInstance().getCount(RssChannelDataSupplier.this.getChannelId2());
                Observable call = RssChannelDataSupplier.this.provider.loadMore(channelRequestParam);
                dataTriggerParam.getTrace().markRetrieveDataEnd();
                return call;
            }

            @Override
            public Observable<M> call(ChannelRequestParam channelRequestParam) {
                return loadMoreFromProvider(channelRequestParam);
            }
        }).flatMap(new Func1<M, Observable<M>>() {
            public Observable<M> checkMore(M m) {
                // Rejected responses become a ServerException, which skips the map and doOnNext
                // stages. A bad response therefore never moves the cursor, counter, prefs or last
                // refresh time.
                if (ResponseValidator.isValid(m)) {
                    return Observable.just(m);
                }
                LogUploader.debug("channel_list", "supplier 增量刷新 server exception  chlid=" + RssChannelDataSupplier.this.getChannelId2());
                return Observable.error(new ServerException());
            }

            @Override
            public Observable<M> call(M m) {
                return checkMore(m);
            }
        }).map(new Func1<M, ChannelListResultWrapper>() {
            public ChannelListResultWrapper toMoreResult(M m) {
                dataTriggerParam.getTrace().markStartProcessDataInSupplier();
                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("channel_list", "supplier 增量刷新数据返回  chlid=" + RssChannelDataSupplier.this.getChannelId2());
                }
                // The session is saved, and the data marked as RSS and tagged with its trigger
                // source, before the wrapper is built, so buildResult sees the tagged items.
                RssChannelDataSupplier.this.saveSession(m);
                m.setDataIsRss();
                m.insertRefreshFrom(dataTriggerParam.getFrom());
                long timestamp = m.getTimestamp();
                // The response timestamp is recorded in shared prefs together with channelId2. The
                // refresh path does the same.
                SharedPrefsHelper.putString(String.valueOf(timestamp), RssChannelDataSupplier.this.getChannelId2());
                dataTriggerParam.getTrace().markStartProcessDataInCache();
                // The trace marks around this call time only the cache-side result building,
                // separately from the rest of the supplier processing.
                ChannelListResultWrapper buildResult = RssChannelDataSupplier.this.buildResult(0, 0, m, dataTriggerParam.getDirection(), new ArrayList(), RssChannelDataSupplier.this.getChannelId(), true);
                dataTriggerParam.getTrace().markEndProcessDataInCache();
                buildResult.setTipWords(m.getTipWords());
                Item[] newslist = m.getNewslist();
                // The cursor is updated from the returned items after the result is built. The
                // next buildRequestParam call therefore sends the new edges.
                RssChannelDataSupplier.this.updateCursor(newslist, dataTriggerParam.getDirection());
                RssChannelDataSupplier.this.logItems(newslist);
                // A successful load-more also counts as a refresh for the last-refresh-time
                // record.
                ChannelRefreshPrefs.saveLastRefreshTime(Long.valueOf(System.currentTimeMillis()), RssChannelDataSupplier.this.getChannelId2(), RssChannelDataSupplier.this.getChannelId());
                RssChannelDataSupplier.this.handleFeedback(m);
                RssChannelDataSupplier.this.onMoreReceived(m, dataTriggerParam);
                // Performance data is filled last, so the trace carries the direction and fetch
                // type of the finished wrapper.
                RssChannelDataSupplier.this.fillPerformance(buildResult, dataTriggerParam.getTrace(), m);
                dataTriggerParam.getTrace().markEndProcessDataInSupplier();
                return buildResult;
            }

            @Override
            public ChannelListResultWrapper call(M m) {
                return toMoreResult(m);
            }
        }).doOnNext(new Action1<ChannelListResultWrapper>() {
            public void onResultEmitted(ChannelListResultWrapper channelListResultWrapper) {
                // Incrementing only on emission keeps the counter equal to the successful fetches
                // since the last refresh. Example: after a refresh sets it to 1, the first
                // loadMore sends page 1 and moves it to 2.
                ChannelRefreshCounter.getInstance().increment(RssChannelDataSupplier.this.getChannelId2());
            }

            @Override
            public void call(ChannelListResultWrapper channelListResultWrapper) {
                onResultEmitted(channelListResultWrapper);
            }
        });
    }

    @Override
    public Observable<ChannelListResultWrapper> refresh(final DataTriggerParam dataTriggerParam) {
        return Observable.fromCallable(new Callable<ChannelRequestParam>() {
            @Override
            public ChannelRequestParam call() throws Exception {
                dataTriggerParam.getTrace().markConstructParamStart();
                String channelId2 = RssChannelDataSupplier.this.getChannelId2();
                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("channel_list", "supplier 强制全量刷新一次  chlid=" + channelId2);
                }
                // Only the full refresh reports a list event before building its parameters.
                // loadMoreFromServer skips this step.
                RssChannelDataSupplier.this.reportListEvent(dataTriggerParam.getFrom());
                ChannelRequestParam buildRequestParam = RssChannelDataSupplier.this.buildRequestParam(dataTriggerParam);
                dataTriggerParam.getTrace().markConstructParamEnd();
                return buildRequestParam;
            }
        }).flatMap(new Func1<ChannelRequestParam, Observable<F>>() {
            public Observable<F> refreshFromProvider(ChannelRequestParam channelRequestParam) {
                dataTriggerParam.getTrace().markRetrieveDataStart();
                // A full refresh always asks for the first page, whatever the counter holds.
                channelRequestParam.pageIndex = 0;
                Observable refresh = RssChannelDataSupplier.this.provider.refresh(channelRequestParam);
                dataTriggerParam.getTrace().markRetrieveDataEnd();
                return refresh;
            }

            @Override
            public Observable<F> call(ChannelRequestParam channelRequestParam) {
                return refreshFromProvider(channelRequestParam);
            }
        }).flatMap(new Func1<F, Observable<F>>() {
            public Observable<F> checkRefresh(F f) {
                if (ResponseValidator.isValid(f)) {
                    return Observable.just(f);
                }
                LogUploader.debug("channel_list", "supplier 全量刷新 server exception  chlid=" + RssChannelDataSupplier.this.getChannelId2());
                return Observable.error(new ServerException());
            }

            @Override
            public Observable<F> call(F f) {
                return checkRefresh(f);
            }
        }).map(new Func1<F, ChannelListResultWrapper>() {
            public ChannelListResultWrapper toResult(F f) {
                dataTriggerParam.getTrace().markStartProcessDataInSupplier();
                if (DisplayUtils.isDebug()) {
                    LogUploader.debug("channel_list", "supplier 全量刷新数据返回  chlid=" + RssChannelDataSupplier.this.getChannelId2());
                }
                RssChannelDataSupplier.this.saveSession(f);
                f.setDataIsRss();
                f.insertRefreshFrom(dataTriggerParam.getFrom());
                long timestamp = f.getTimestamp();
                SharedPrefsHelper.putString(String.valueOf(timestamp), RssChannelDataSupplier.this.getChannelId2());
                dataTriggerParam.getTrace().markStartProcessDataInCache();
                // Unlike loadMore, the wrapper is built straight from the response with
                // buildResultFromItem, with no direction or extra list arguments.
                ChannelListResultWrapper buildResultFromItem = RssChannelDataSupplier.this.buildResultFromItem(f, RssChannelDataSupplier.this.getChannelId(), true);
                dataTriggerParam.getTrace().markEndProcessDataInCache();
                buildResultFromItem.setTipWords(f.getTipWords());
                Item[] newslist = f.getNewslist();
                RssChannelDataSupplier.this.updateCursor(newslist, dataTriggerParam.getDirection());
                RssChannelDataSupplier.this.logItems(newslist);
                ChannelRefreshPrefs.saveLastRefreshTime(Long.valueOf(System.currentTimeMillis()), RssChannelDataSupplier.this.getChannelId2(), RssChannelDataSupplier.this.getChannelId());
                RssChannelDataSupplier.this.handleFeedback(f);
                // Setting the counter to 1 here, after a successful refresh, means the following
                // loadMore requests page 1.
                ChannelRefreshCounter.getInstance().setCount(1, RssChannelDataSupplier.this.getChannelId2());
                RssChannelDataSupplier.this.onRefreshReceived(f, dataTriggerParam);
                RssChannelDataSupplier.this.fillPerformance(buildResultFromItem, dataTriggerParam.getTrace(), f);
                dataTriggerParam.getTrace().markEndProcessDataInSupplier();
                return buildResultFromItem;
            }

            @Override
            public ChannelListResultWrapper call(F f) {
                return toResult(f);
            }
        });
    }

    /**
     * The hook is empty here. It runs after the cursor, refresh time, feedback and counter are
     * updated, and before performance data is attached.
     */
    protected void onRefreshReceived(F f, DataTriggerParam dataTriggerParam) {
    }

    /**
     * The hook is empty here. It runs after the cursor, refresh time and feedback are handled. The
     * counter is not yet incremented when it runs, because that happens in doOnNext.
     */
    protected void onMoreReceived(M m, DataTriggerParam dataTriggerParam) {
    }

    /**
     * Copies the response's network metrics and the wrapper's source, direction and fetch type
     * into the trace, tags it with the channel name, and attaches the trace to the wrapper it
     * describes.
     */
    private void fillPerformance(ChannelListResultWrapper channelListResultWrapper, FetchPerformance fetchPerformance, ListItemData listItemData) {
        fetchPerformance.setNetPerformance(listItemData.getNetworkPerformance());
        fetchPerformance.setDataFrom(channelListResultWrapper.getmFrom());
        fetchPerformance.setDirection(channelListResultWrapper.getDirection());
        fetchPerformance.setIdentifier(getChannelName());
        fetchPerformance.setFetchType(channelListResultWrapper.getFetchType());
        channelListResultWrapper.setPerformanceBean(fetchPerformance);
    }

    @Override
    public ChannelRequestParam createParam(DataTriggerParam dataTriggerParam) {
        return buildRequestParam(dataTriggerParam);
    }

    /**
     * Assembles the request from the current cursor (top/bottom ids and timestamps, last item id),
     * getCursorValue(0), the trigger's source, direction, background flag and refresh type, and
     * the supplier counter.
     */
    public ChannelRequestParam buildRequestParam(DataTriggerParam dataTriggerParam) {
        int i;
        int cursorValue = getCursorValue(0);
        ChannelRequestParam channelRequestParam = new ChannelRequestParam();
        FetchCursor state = getState();
        channelRequestParam.topId = state.topId;
        channelRequestParam.topTimestamp = state.topTimestamp;
        channelRequestParam.bottomId = state.bottomId;
        channelRequestParam.bottomTimestamp = state.bottomTimestamp;
        channelRequestParam.cursorValue = cursorValue;
        channelRequestParam.channelId = getChannelId();
        channelRequestParam.from = dataTriggerParam.getFrom();
        channelRequestParam.direction = dataTriggerParam.getDirection();
        channelRequestParam.lastItemId = state.lastItemId;
        // hasMore is sent as an int. It is 1 only when a controller exists and is not empty; a
        // null controller gives 0.
        if (this.controller == null || this.controller.isEmpty()) {
            i = 0;
        } else {
            i = 1;
        }
        channelRequestParam.hasMore = i;
        // The lastId/lastTimestamp pair is copied into key/value only when both are non-empty, and
        // then setChannelData(null, null) is called. If either is empty, key and value are left
        // unset.
        if (!StringUtils.isEmpty(this.fetchArgs.lastId) && !StringUtils.isEmpty(this.fetchArgs.lastTimestamp)) {
            channelRequestParam.key = this.fetchArgs.lastId;
            channelRequestParam.value = this.fetchArgs.lastTimestamp;
            setChannelData(null, null);
        }
        channelRequestParam.background = dataTriggerParam.isBackground();
        channelRequestParam.refreshType = dataTriggerParam.getRefreshType();
        channelRequestParam.counter = this.counter.get();
        return channelRequestParam;
    }

    /**
     * Posts a FeedbackItem on the default EventBus when the response carries feedback whose
     * labelType is positive. Label type 2 additionally needs a non-empty label list. Example: type
     * 1 with no labels is posted, type 2 with an empty list is not, and type 0 or below is never
     * posted.
     */
    private void handleFeedback(RssItemsData rssItemsData) {
        if (rssItemsData != null && rssItemsData.feedback != null) {
            FeedsFeedBack feedsFeedBack = rssItemsData.feedback;
            if (feedsFeedBack.labelType > 0 && (feedsFeedBack.labelType != 2 || (feedsFeedBack.labelList != null && feedsFeedBack.labelList.size() > 0))) {
                EventBus.getDefault().post(new FeedbackItem(feedsFeedBack));
            }
        }
    }

    @Override
    public boolean isLoading(String str) {
        // A channel counts as loading while its auto-refresh type for the given key is anything
        // other than NONE.
        return getAutoRefreshType(str) != AutoRefreshType.NONE;
    }

    /**
     * Moves the fetch cursor to the edges of a newly received batch. A null or empty array leaves
     * the state unchanged.
     */
    public void updateCursor(Item[] itemArr, int i) {
        Item item;
        if (itemArr == null) {
            return;
        }
        if (itemArr.length > 0) {
            FetchCursor state = getState();
            // Direction 1 extends the bottom edge from the last item. The top is seeded from the
            // first item only when no topId exists yet. Example: with an empty topId and items [A,
            // B, C], top becomes A and bottom becomes C. If the last item is null, neither edge
            // changes.
            if (1 == i) {
                Item item2 = itemArr[itemArr.length - 1];
                if (item2 != null) {
                    state.bottomId = item2.getId();
                    state.bottomTimestamp = item2.getTimestamp();
                    if (TextUtils.isEmpty(state.topId) && (item = itemArr[0]) != null) {
                        state.topId = item.getId();
                        state.topTimestamp = item.getTimestamp();
                    }
                }
            } else {
                // Any other direction moves only the top edge to the first item and keeps the
                // existing bottom edge.
                Item item3 = itemArr[0];
                if (item3 != null) {
                    state.topId = item3.getId();
                    state.topTimestamp = item3.getTimestamp();
                }
            }
            // lastItemId always follows the last non-null item of the batch, whatever the
            // direction.
            Item item4 = itemArr[itemArr.length - 1];
            if (item4 != null) {
                state.lastItemId = item4.getId();
            }
        }
    }

    /**
     * Always logs the item count, or "items == null", with the channel's server id. An empty
     * string stands in when there is no channel.
     */
    protected void logItems(Item[] itemArr) {
        if (itemArr != null) {
            String str = "";
            if (getChannel() != null) {
                str = getChannel().getServerId();
            }
            LogUploader.verbose("频道请求记录返回数据条数", itemArr.length + " " + str);
        } else {
            String str2 = "";
            if (getChannel() != null) {
                str2 = getChannel().getServerId();
            }
            LogUploader.verbose("频道请求记录返回数据条数", "items == null" + str2);
        }
        // In debug builds this also logs one JSON object, keyed by channelId2, that maps each item
        // id to its text, channel name and article type.
        if (DisplayUtils.isDebug() && itemArr != null) {
            try {
                if (itemArr.length > 0) {
                    JSONObject jSONObject = new JSONObject();
                    for (Item item : itemArr) {
                        if (item != null) {
                            String id = item.getId();
                            StringBuilder sb = new StringBuilder(50);
                            sb.append(item.toString());
                            sb.append(", ");
                            sb.append(item.getChlname());
                            sb.append(", ");
                            sb.append(item.getArticletype());
                            // Type-202 items also list their special sub-items inside brackets, so
                            // grouped entries show their contents.
                            if (ItemTypes.isType202(item)) {
                                sb.append(", [");
                                for (Item item2 : item.getSpecialListItems()) {
                                    sb.append(item2.toString());
                                    sb.append(", ");
                                }
                                sb.append("]");
                            }
                            // Items sharing an id overwrite each other here, so the JSON can hold
                            // fewer entries than the count logged above.
                            jSONObject.put(id, sb);
                        }
                    }
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put(getChannelId2(), jSONObject);
                    LogUploader.verbose("Record List Data", jSONObject2.toString());
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
