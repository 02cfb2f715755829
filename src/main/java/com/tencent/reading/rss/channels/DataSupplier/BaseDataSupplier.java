/*
 * Turns load requests into a stream of data notifications for one channel list. Callers push
 * DataTriggerParam requests through load(); each becomes a TriggerEvent on triggerSubject, and
 * buildPipeline filters, de-duplicates and routes it to the subclass's refresh or loadMore on a
 * per-channel high-priority scheduler. getNotifications subscribes that pipeline once, and every
 * result or error is wrapped in a Notification and pushed to resultSubject, which callers observe.
 * A shared counter stamps each trigger and is advanced by each result and by each error, so
 * repeated identical triggers are dropped only until a new result or error arrives. After an error
 * ends the subscription, the next emit builds and subscribes a fresh pipeline.
 */
package com.tencent.reading.rss.channels.DataSupplier;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.rss.channels.contentprovider.ChannelContentProvider;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.support.ChannelRefreshManager;
import com.tencent.reading.rss.channels.support.ChannelRefreshPrefs;
import com.tencent.reading.rss.pojo.AutoRefreshTimeInfo;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.TimeSlotHelper;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Notification;
import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.ReplaySubject;
import rx.subjects.SerializedSubject;

public abstract class BaseDataSupplier<Data, RefreshType, LoadMoreType, Param, Provider extends ChannelContentProvider<RefreshType, LoadMoreType, Param>, ListContext extends ChannelConfig> implements DataSource<Data> {
    // Sentinel pushed after an error; the pipeline's filter drops it.
    private TriggerEvent defaultEvent = new TriggerEvent();
    private ListContext context;
    protected SupplierObserver listener;
    protected final String logTag;
    protected Provider provider;
    private FetchCursor state;
    private Subscription subscription;
    /**
     * BehaviorSubject hands its latest event to each new subscriber, which is why an error pushes
     * the sentinel: a rebuilt pipeline then receives the sentinel, which is filtered out, instead
     * of replaying the last real trigger. It is serialized because events arrive both from callers
     * of load and from inside the pipeline's own filter.
     */
    protected SerializedSubject<TriggerEvent, TriggerEvent> triggerSubject = rx.subjects.BehaviorSubject.<TriggerEvent>create().toSerialized();
    /**
     * ReplaySubject keeps every notification, so a subscriber attaching late to getNotifications
     * still receives all earlier results and errors.
     */
    protected SerializedSubject<Notification<Data>, Notification<Data>> resultSubject = ReplaySubject.<Notification<Data>>create().toSerialized();
    /**
     * Snapshot into each TriggerEvent at load time and incremented on each result and each error;
     * it forms part of the de-duplication key.
     */
    protected AtomicInteger counter = new AtomicInteger(0);

    protected abstract Provider createProvider();

    protected abstract Data loadCached();

    protected abstract void onData(Data data);

    /**
     * Pairs a request with the counter value seen when it was issued, so identical requests issued
     * before the next result share a key.
     */
    private class TriggerEvent {
        int counter;
        DataTriggerParam param;

        private TriggerEvent() {
        }
    }

    /**
     * createProvider runs during this constructor, before subclass field initializers have run, so
     * an override must not depend on subclass fields.
     */
    protected BaseDataSupplier(ListContext context) {
        this.logTag = "channel_list";
        this.context = context;
        this.provider = createProvider();
    }

    /**
     * The given provider is used as is and createProvider is not called.
     */
    protected BaseDataSupplier(ListContext context, Provider provider) {
        this.logTag = "channel_list";
        this.context = context;
        this.provider = provider;
    }

    /**
     * subscribeToSource subscribes only when there is no live subscription, so repeated calls
     * reuse the running pipeline and just return the same replaying subject.
     */
    @Override
    public Observable<Notification<Data>> getNotifications() {
        if (this.subscription != null) {
            subscribeToSource(buildPipeline());
        } else {
            subscribeToSource(createDataSource());
        }
        return this.resultSubject;
    }

    private void subscribeToSource(Observable<Data> source) {
        Subscription subscription = this.subscription;
        if (subscription == null || subscription.isUnsubscribed()) {
            // The buffer keeps results from being lost when the consumer is slower than the fetch
            // observables.
            this.subscription = source.onBackpressureBuffer().subscribe(new Action1<Data>() {
                @Override
                public void call(Data data) {
                    BaseDataSupplier.this.onData(data);
                    BaseDataSupplier.this.resultSubject.onNext(Notification.createOnNext(data));
                }
            }, new Action1() {
                @Override
                public void call(Object error) {
                    onError((Throwable) error);
                }

                // An error terminates this subscription; it is reported to observers as an error
                // notification, and emit later notices the unsubscribed state and rebuilds the
                // pipeline.
                public void onError(Throwable error) {
                    String str;
                    String str2 = "channel_list";
                    StringBuilder append = new StringBuilder().append("onError in AbsBaseDataSupplier DataFlow ").append(BaseDataSupplier.this.getChannelName());
                    if (error != null) {
                        str = error.getMessage();
                    } else {
                        str = " no message ";
                    }
                    LogUploader.debug(str2, append.append(str).toString());
                    BaseDataSupplier.this.resultSubject.onNext(Notification.<Data>createOnError(error));
                }
            });
            // Runs once per new subscription, after it is in place.
            onStartup();
        }
    }

    protected void onStartup() {
    }

    /**
     * Pushes straight to resultSubject without calling onData; a null cache emits nothing.
     */
    protected void emitCachedData() {
        Data cache = loadCached();
        if (cache != null) {
            this.resultSubject.onNext(Notification.createOnNext(cache));
        }
    }

    /**
     * The counter is read at call time, so two loads with the same direction and type made before
     * any result arrives produce equal keys and the second is dropped.
     */
    @Override
    public void load(DataTriggerParam param) {
        TriggerEvent triggerEvent = new TriggerEvent();
        triggerEvent.counter = this.counter.get();
        triggerEvent.param = param;
        emit(triggerEvent);
    }

    protected void emit(TriggerEvent event) {
        Subscription subscription = this.subscription;
        // A subscription that exists but is unsubscribed (after an error or release) is rebuilt
        // before the event is sent, so the event reaches a live pipeline.
        if (subscription != null && subscription.isUnsubscribed()) {
            resubscribe();
        }
        this.triggerSubject.onNext(event);
    }

    private void resubscribe() {
        subscribeToSource(buildPipeline());
    }

    protected Observable<Data> buildPipeline() {
        return this.triggerSubject.onBackpressureBuffer().observeOn(SchedulerFactory.createHighPriorityScheduler("list_" + getChannelName())).filter(new Func1<TriggerEvent, Boolean>() {
            public Boolean call(TriggerEvent event) {
                // Identity check against the error sentinel; no other event is this instance.
                if (event == BaseDataSupplier.this.defaultEvent) {
                    return false;
                }
                DataTriggerParam param = event.param;
                param.getTrace().markCheckAutoRefreshStart();
                LogUploader.debug(BaseDataSupplier.this.logTag, "supplier dataSource emit [ type: " + param.getRefreshType() + " ][ from: " + param.getFrom() + " ][ direction: " + param.getDirection() + " ][ counter: " + event.counter + " ][ child: " + BaseDataSupplier.this.getChannelName() + " ]");
                // A CHECK never passes this filter itself: FULL rewrites the event into a REFRESH
                // and AUTO into a MORE, each re-emitted after cached data is shown, and NONE
                // simply drops it.
                if (param.getRefreshType() == DataTriggerParam.RefreshType.CHECK) {
                    AutoRefreshType type = BaseDataSupplier.this.getAutoRefreshType(param.getFrom());
                    if (type == AutoRefreshType.FULL) {
                        if (DisplayUtils.isDebug()) {
                            LogUploader.debug(BaseDataSupplier.this.logTag, "supplier getAutoRefreshType 全量刷新一次 " + BaseDataSupplier.this.getChannelName());
                        }
                        param.setRefreshType(DataTriggerParam.RefreshType.REFRESH);
                        param.setFrom("refresh_auto");
                        BaseDataSupplier.this.emitCachedData();
                        // The same mutated event object is sent back through triggerSubject and
                        // comes round again through observeOn; its counter is unchanged, so its
                        // key is built from the new refresh type.
                        BaseDataSupplier.this.emit(event);
                    } else if (type == AutoRefreshType.AUTO) {
                        if (DisplayUtils.isDebug()) {
                            LogUploader.debug(BaseDataSupplier.this.logTag, "supplier getAutoRefreshType 增量刷新一次  chlid=" + BaseDataSupplier.this.getChannelName());
                        }
                        param.setRefreshType(DataTriggerParam.RefreshType.MORE);
                        param.setFrom("refresh_auto");
                        BaseDataSupplier.this.emitCachedData();
                        BaseDataSupplier.this.emit(event);
                    }
                    param.getTrace().markCheckAutoRefreshEnd();
                    return false;
                }
                param.getTrace().markCheckAutoRefreshEnd();
                return true;
            }
        }).distinctUntilChanged(new Func1<TriggerEvent, String>() {
            public String call(TriggerEvent event) {
                DataTriggerParam param = event.param;
                LogUploader.debug(BaseDataSupplier.this.logTag, "supplier distinctUntilChange [direction" + param.getDirection() + "] [refreshType " + param.getRefreshType() + "] [counter " + event.counter + "] " + BaseDataSupplier.this.getChannelName());
                // Key example: counter 3, direction 0, REFRESH gives "3_0_REFRESH"; a second such
                // event right after is dropped, but once a result raises the counter to 4 the same
                // request passes as "4_0_REFRESH".
                return event.counter + "_" + param.getDirection() + "_" + param.getRefreshType();
            }
        }).map(new Func1<TriggerEvent, DataTriggerParam>() {
            @Override
            public DataTriggerParam call(TriggerEvent event) {
                return event.param;
            }
        }).flatMap(new Func1<DataTriggerParam, Observable<Data>>() {
            @Override
            public Observable<Data> call(DataTriggerParam param) {
                // The flatMap's maxConcurrent argument of 2 limits how many refresh or loadMore
                // observables run at once; any further ones wait.
                param.getTrace().setRefreshFrom(param.getFrom());
                switch (param.getRefreshType()) {
                    case REFRESH:
                        return BaseDataSupplier.this.refresh(param);
                    case MORE:
                        return BaseDataSupplier.this.loadMore(param);
                    default:
                        // CHECK events are already removed by the filter, so this branch yields no
                        // data.
                        return Observable.empty();
                }
            }
        }, 2).doOnNext(new Action1<Data>() {
            @Override
            public void call(Data data) {
                // Advancing the counter on each emitted item lets the next identical request
                // through de-duplication.
                BaseDataSupplier.this.counter.incrementAndGet();
            }
        }).doOnError(new Action1() {
            @Override
            public void call(Object error) {
                onError((Throwable) error);
            }

            public void onError(Throwable e) {
                // The counter advances on failure too, so a retry of the failed request is not
                // treated as a duplicate.
                BaseDataSupplier.this.counter.incrementAndGet();
                // Leaves the sentinel as the subject's latest value, so the pipeline rebuilt by
                // emit does not re-run the failed request.
                BaseDataSupplier.this.triggerSubject.onNext(BaseDataSupplier.this.defaultEvent);
            }
        });
    }

    protected abstract Observable<Data> refresh(DataTriggerParam param);

    protected abstract Observable<Data> loadMore(DataTriggerParam param);

    public abstract Param createParam(DataTriggerParam dataTriggerParam);

    protected Observable<Data> createDataSource() {
        return buildPipeline();
    }

    public Provider getProvider() {
        return this.provider;
    }

    /**
     * Example: last refresh 1000 s ago, full interval 3600, auto interval 900: 1000 is not above
     * 3600, but 1000 > 900 gives AUTO; at 600 s with no matching time slot the result is NONE.
     */
    protected AutoRefreshType getAutoRefreshType(String from) {
        // Elapsed time in whole seconds since the stored refresh time of this channel name and id.
        long fetchWaitTime = (System.currentTimeMillis() - ChannelRefreshPrefs.getLastRefreshTime(getChannelName(), getChannelId())) / 1000;
        int refreshAllTime = StringUtils.parseInt(RemoteConfigHelper.getInstance().getRemoteConfig().getSubRefreshAllTime(), Integer.MAX_VALUE);
        int refreshAutoTime = StringUtils.parseInt(ChannelRefreshManager.getRefreshAutoTime(this.context.getSourceKey(), from), 900);
        if (DisplayUtils.isDebug()) {
            LogUploader.info(this.logTag, "supplier from " + from + " 距离上次刷新间隔：全量刷新间隔= " + refreshAllTime + "  增量刷新间隔= " + refreshAutoTime + " 刷新间隔：" + fetchWaitTime + " " + getChannelName());
        }
        // Full refresh wins over incremental whenever both thresholds are passed.
        if (fetchWaitTime > refreshAllTime) {
            return AutoRefreshType.FULL;
        }
        return (isIntervalElapsed(fetchWaitTime) || fetchWaitTime > refreshAutoTime) ? AutoRefreshType.AUTO : AutoRefreshType.NONE;
    }

    /**
     * Returns true if any configured time slot contains the current slot and the wait exceeds that
     * slot's interval; a null config or an empty or null list gives false.
     */
    private boolean isIntervalElapsed(long intervalWait) {
        RemoteConfigV2 mRemoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        if (mRemoteConfig == null) {
            return false;
        }
        List<AutoRefreshTimeInfo> infoList = mRemoteConfig.getAutoRefreshTimeInfoList();
        if (infoList != null && infoList.size() > 0) {
            // The helper is shared, so it is given the current time before the slot is read.
            TimeSlotHelper.getInstance().setCurrentSeconds(System.currentTimeMillis() / 1000);
            int currentSlot = TimeSlotHelper.getInstance().getCurrentSlot();
            int s = 0;
            int e = 0;
            long inter = 0;
            for (AutoRefreshTimeInfo info : infoList) {
                s = StringUtils.parseInt(info.getStart(), 0);
                e = StringUtils.parseInt(info.getEnd(), 0);
                // With Long.MAX_VALUE as the fallback for the interval, no wait can exceed it and
                // that entry never matches.
                inter = StringUtils.parseLong(info.getInterval(), Long.MAX_VALUE);
                // Slot bounds are inclusive; example: start 7, end 9, interval 300, slot 8 and a
                // 400 s wait returns true.
                if (currentSlot >= s && currentSlot <= e && intervalWait > inter) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Created lazily on first use and then reused for the life of the supplier.
     */
    protected FetchCursor getState() {
        if (this.state == null) {
            this.state = new FetchCursor();
        }
        return this.state;
    }

    protected ListContext getContext() {
        return this.context;
    }

    protected String getChannelName() {
        return this.context.getChannelName();
    }

    @Override
    public void setListener(SupplierObserver listener) {
        this.listener = listener;
    }

    public String getChannelId() {
        return getContext().getChannelId();
    }

    /**
     * Drops the provider and stops the pipeline; a later emit finds the subscription unsubscribed
     * and builds a new one.
     */
    @Override
    public void release() {
        this.provider = null;
        Subscription subscription = this.subscription;
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
