/*
 * Supplies a channel's list data by combining a per-channel cache with a network provider. The
 * data source plays, in order, the first screen (cached data, or else an initial refresh), the
 * cached second-screen pages, and then the trigger pipeline for later loads. Construction attaches
 * the given cache, or asks the subclass to build one through createProvider, and tags it with the
 * context's cache key. Most queries, such as read state, more pages and cursor, go to that cache
 * keyed by channel id. requestData remembers its trigger so that retry can replay it.
 */
package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.rss.channels.DataSupplier.cache.BaseChannelDataSupplier;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.support.ChannelRefreshManager;

import rx.Notification;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public abstract class BaseChannelSupplier<R, M, Param,
        P extends ChannelContentProvider<R, M, Param>,
        ListContext extends ChannelConfig> extends BaseDataSupplier<ChannelListResultWrapper, R, M, Param, P, ListContext>
        implements SecondScreenSupplier<ChannelListResultWrapper> {

    /**
     * Subscription of the latest loadSecondScreen run; it is replaced on each call and cancelled
     * on release.
     */
    private Subscription refreshSubscription;
    protected BaseChannelDataSupplier cache;

    /**
     * Called from attachCache when no cache was passed in, so it runs during this class's
     * constructor, before any subclass field initializers; it may use only state already set by
     * the base constructors.
     */
    protected abstract void createProvider(String key);

    @Override
    protected void onData(ChannelListResultWrapper result) {
        onResultReceived(result);
    }

    /**
     * Hook that receives every result passed to onData; empty by default.
     */
    protected void onResultReceived(ChannelListResultWrapper result) {

    }

    protected BaseChannelSupplier(ListContext context, BaseChannelDataSupplier cache) {
        super(context);
        attachCache(getContext().getCacheKey(), cache);
    }

    protected BaseChannelSupplier(ListContext context, P provider, BaseChannelDataSupplier cache) {
        super(context, provider);
        attachCache(getContext().getCacheKey(), cache);
    }

    /**
     * A non-null cache replaces the field, while a null one leaves creation to createProvider; the
     * key is then set on whichever cache ended up in the field, if any.
     */
    public void attachCache(String key, BaseChannelDataSupplier cache) {

        if (cache == null) {
            createProvider(key);
        } else {
            this.cache = cache;
        }

        if (this.cache != null) {
            this.cache.setChannelKey(key);
        }
    }

    /**
     * The first source: the first and second screens, then the trigger pipeline for refreshes and
     * load-mores. The trigger subject keeps the last load sent while the screens ran, and the
     * pipeline takes it on subscribing.
     */
    @Override
    protected Observable<ChannelListResultWrapper> createDataSource() {
        // concat subscribes to each part only after the previous one completes, so the second
        // screen waits for the first and the pipeline waits for both.
        return Observable.concat(getFirstScreenData().doOnNext(new Action1<ChannelListResultWrapper>() {
            @Override
            public void call(ChannelListResultWrapper channelListResultWrapper) {
                applyPerformance(channelListResultWrapper);
            }

            // Copies the wrapper's source, direction and fetch type, plus this channel's name,
            // onto its performance record; a null wrapper passes through untouched.
            private void applyPerformance(ChannelListResultWrapper channelListResultWrapper) {
                if (channelListResultWrapper != null) {
                    channelListResultWrapper.performance().setDataFrom(channelListResultWrapper.getmFrom());
                    channelListResultWrapper.performance().setDirection(channelListResultWrapper.getDirection());
                    channelListResultWrapper.performance().setIdentifier(getChannelName());
                    channelListResultWrapper.performance().setFetchType(channelListResultWrapper.getFetchType());
                }
            }
        }), getSecondScreenData(), buildPipeline());

    }

    public Observable<ChannelListResultWrapper> getFirstScreenData() {
        // With preloading allowed, the cache and then an initial refresh are concatenated with
        // errors delayed, and first() keeps only the earliest item. Cached data wins and the
        // network is never subscribed; a cache error or empty cache falls through to the network;
        // if neither emits, the stream ends in an error.
        if (needsFirstScreen()) {

            if (cache != null) {
                return Observable.concatDelayError(
                        cache.loadCachedData(getChannelId()),
                        getInitData())
                        .subscribeOn(SchedulerFactory.createNamedThreadScheduler("firstScreen " + getChannelName()))
                        .first();
            }

            return Observable.empty();
        } else {

            // Preload forbidden: only cached data is offered, with no network fallback, and every
            // cached item passes through.
            if (cache != null) {
                return cache.loadCachedData(getChannelId())
                        .subscribeOn(SchedulerFactory.createNamedThreadScheduler("firstScreen " + getChannelName()));
            }

            return Observable.empty();
        }
    }

    /**
     * The cached pages after the first screen; nothing without a cache.
     */
    public Observable<ChannelListResultWrapper> getSecondScreenData() {
        if (cache != null) {
            return cache.loadSecondScreenData(getChannelId())
                    .subscribeOn(SchedulerFactory.createNamedThreadScheduler("getSecondScreenData_" + getChannelName()));
        }
        return Observable.empty();
    }

    protected boolean needsFirstScreen() {
        // Whether preloading is allowed is decided per context identifier by
        // ChannelRefreshManager.
        return !ChannelRefreshManager.isPreloadForbidden((getContext().getIdentifier()));
    }

    protected Observable<ChannelListResultWrapper> getInitData() {
        // The initial load is a foreground refresh in direction 0, tagged refresh_init.
        return refresh(DataTriggerParam.create()
                .setDirection(0)
                .setFrom("refresh_init")
                .setBackground(false));

    }


    @Override
    public void loadSecondScreen() {
        // Cancels a still-running earlier load, so that results of a superseded load stop
        // arriving.
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }

        refreshSubscription = cache.loadSecondScreenData(getChannelId())
                .subscribeOn(SchedulerFactory.createNamedThreadScheduler("getSecondScreenData_" + getChannelName()))
                .subscribe(new Action1<ChannelListResultWrapper>() {
                    @Override
                    public void call(ChannelListResultWrapper channelListResultWrapper) {
                        // Same performance stamping as the first screen; each page then goes
                        // straight to resultSubject as an onNext notification, while errors and
                        // completion from this load are dropped.
                        channelListResultWrapper.performance().setDataFrom(channelListResultWrapper.getmFrom());
                        channelListResultWrapper.performance().setDirection(channelListResultWrapper.getDirection());
                        channelListResultWrapper.performance().setIdentifier(getChannelName());
                        channelListResultWrapper.performance().setFetchType(channelListResultWrapper.getFetchType());
                        resultSubject.onNext(Notification.createOnNext(channelListResultWrapper));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                }, new Action0() {
                    @Override
                    public void call() {

                    }
                });

    }

    @Override
    public void updateItem(Item item) {
        if (cache != null && item != null) {
            cache.updateItem(item);
        }
    }

    @Override
    public boolean isItemRead(Item item, int type) {
        if (cache != null) {
            return cache.isItemRead(item, type, getChannelId());
        }
        return false;
    }

    @Override
    public void clearCache() {
        if (cache != null) {
            cache.clearAllCache();
        }
    }

    @Override
    public boolean hasMore() {
        if (cache != null) {
            return cache.hasMore(getChannelId());
        }
        return false;
    }

    /**
     * The last request made, kept so that retry can send it again.
     */
    private DataTriggerParam lastRequest;

    @Override
    public void requestData(String reason, boolean userAction) {
        // A user action is a foreground load and anything else runs in the background. Example:
        // requestData("pull", true) stores from=pull, direction 0, background false.
        lastRequest = DataTriggerParam.create().setFrom(reason).setDirection(0).setBackground(!userAction);
        load(lastRequest);
    }

    @Override
    public void retry() {
        if (lastRequest != null) {
            load(lastRequest);
        }
    }

    /**
     * A refresh (direction 0) can always load; a load-more only while the server has more.
     */
    @Override
    public boolean canLoad(int direction) {
        return direction == 0 || hasMore();
    }

    @Override
    public boolean canLoad(Item item, int direction) {
        // A null anchor item never loads, whatever the direction.
        return item != null && canLoad(direction);
    }

    @Override
    public void reset() {
        // Dropping the stored request makes a later retry do nothing until requestData runs again.
        lastRequest = null;
        if (cache != null) {
            cache.clear();
        }
    }

    public int getCursorValue(int cursor) {
        return cache.getCursorValue(cursor);
    }


    @Override
    public void release() {
        // The base release runs first, then the second-screen subscription is cancelled and the
        // channel's cached entries are cleared.
        super.release();
        if (refreshSubscription != null && !refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
        cache.clearChannel(getChannelId());
    }


}
