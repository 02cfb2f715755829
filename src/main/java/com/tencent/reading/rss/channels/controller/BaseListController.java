/*
 * Coordinates one feed list by joining a formatter that renders the list with a supplier that
 * loads its data. After construction, openChannel optionally binds the formatter to the view and
 * its load callbacks, then subscribes to the supplier's notification stream and listens on the
 * event bus. Data travels from the supplier through loadDataFromFlow into onDataLoaded, onError or
 * onLoadComplete, and from there into formatter.onFormatResult. User actions travel the other way,
 * through loadMore and onLoadFinished into supplier.load. A lifecycle subject emits CREATE at
 * construction and DESTROY in setLoading, which ends the data stream, releases the supplier and
 * drops the formatter; methods that check isDestroyed then return early.
 */
package com.tencent.reading.rss.channels.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.tencent.reading.common.rx.scheduler.SchedulerFactory;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.DataSupplier.DataSource;
import com.tencent.reading.rss.channels.DataSupplier.DataTriggerParam;
import com.tencent.reading.rss.channels.DataSupplier.SupplierObserver;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter.ScrollListener;
import com.tencent.reading.rss.channels.contentprovider.HttpError;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.support.NullChecker;
import com.tencent.reading.rss.event.ClassEvent;
import com.tencent.reading.rss.event.EmptyEvent;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.startup.StartupGuard;
import com.tencent.reading.videotab.card.FullScreenHost;
import com.tencent.thinker.framework.base.event.EventBus;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;

import rx.Notification;
import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * 用于表示信息流的逻辑单元。<br/>
 * <ul>
 * <li>它拥有formatter，与dataSupplier进行绑定，通过formatter渲染列表，通过dataSupplier提供数据</li>
 * </ul>
 */
public abstract class BaseListController<Formater extends ChannelPresenter<? extends RssContentView, Data>, Data, Supplier extends DataSource<Data>, ListContext extends ChannelConfig> implements
        ChannelControllerView<Formater, Data, Supplier, ListContext>, LifecycleProvider<ListControllerLifecycleEvent> {
    /**
     * Prefix for the debug log written by onError.
     */
    protected final String tag = "BaseListController";
    @Deprecated
    protected int loadCount = 0;
    /**
     * Set to true only by setLoading and never cleared, so teardown is one-way for this instance.
     */
    private boolean destroyed = false;
    protected Formater formatter;
    /**
     * Holds the event-bus subscriptions from registerEvents. Once clearSubscriptions unsubscribes
     * it, RxJava's CompositeSubscription unsubscribes anything added later right away, so
     * registerEvents cannot re-register on the same controller.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    protected HomeContentManager.StickCallback parentHolder;
    protected RssContentView.RssContentListener contentListener;
    protected ChannelEventListener callback;
    protected Supplier supplier;
    /**
     * Null until openChannel creates it; setLoading clears any callbacks still queued on it.
     */
    protected Handler mainHandler;
    /**
     * A BehaviorSubject replays the latest event to each new subscriber. Because of this, a stream
     * bound after DESTROY ends at once instead of waiting for a later event.
     */
    private final rx.subjects.BehaviorSubject<ListControllerLifecycleEvent> lifecycleSubject = rx.subjects.BehaviorSubject.create();
    private final rx.subjects.BehaviorSubject<ActivityEvent> activitySubject = rx.subjects.BehaviorSubject.create();
    private ListContext listContext;
    /**
     * Cached from the list context at construction and never refreshed.
     */
    private String channelId;

    /**
     * createFormatter and createSupplier are called here, inside the base constructor, so they run
     * before any subclass constructor body has assigned its own fields.
     */
    public BaseListController(ListContext listContext) {
        this.listContext = listContext;
        this.channelId = listContext.getChannelId();
        lifecycleSubject.onNext(ListControllerLifecycleEvent.CREATE);
        this.formatter = createFormatter();
        this.supplier = createSupplier();
    }

    /**
     * Takes the formatter and supplier as given instead of calling the factory methods; a missing
     * one is only checked later, in openChannel.
     */
    public BaseListController(ListContext listContext, Formater formatter, Supplier supplier) {
        this.listContext = listContext;
        this.channelId = listContext.getChannelId();
        lifecycleSubject.onNext(ListControllerLifecycleEvent.CREATE);
        this.formatter = formatter;
        this.supplier = supplier;
    }

    /**
     * 非常重要的方法，用于绑定组件到请求数据时需要的内容。<br/>
     * 需要将注册formatter封装的回调，并且绑定请求数据时传递的回调对象。<br/>
     */
    @Override
    public void openChannel(Intent intent, ContentHolder<? extends RssContentView> stub, ScrollListener listener,
                            RssContentView.RssContentListener contentListener, FullScreenHost host, boolean initUI, HomeContentManager.StickCallback stickCallback) {
        // The supplier must exist before subscribeData, and the formatter must exist before
        // bindChannel.
        NullChecker.requireNonNull(formatter);
        NullChecker.requireNonNull(supplier);
        this.contentListener = contentListener;
        this.parentHolder = stickCallback;
        // A Handler on the main looper runs whatever is posted to it on the UI thread, whichever
        // thread does the posting.
        this.mainHandler = new Handler(Application.getInstance().getMainLooper());
        // With initUI false, the view is not bound and initCallbacks does not run. The formatter
        // then has no event listener or load controller until bindChannel is called separately.
        if (initUI) {
            bindChannel(intent, stub, listener, contentListener, host, parentHolder);
        }

        // The data stream is subscribed before the bus listeners are registered, so events that
        // trigger loads find the supplier already observed.
        subscribeData();

        registerEvents();
    }

    /**
     * The full-screen host is set before bindFormatter so it is available while the formatter
     * binds. initCallbacks runs last and is the hook subclasses extend with more callbacks.
     */
    public void bindChannel(Intent intent, ContentHolder<? extends RssContentView> stub, ScrollListener listener,
                            RssContentView.RssContentListener contentListener, FullScreenHost host,
                            HomeContentManager.StickCallback stickCallback) {
        NullChecker.requireNonNull(formatter);
        formatter.setFullScreenCommunicator(host);
        formatter.bindFormatter(intent, stub, listener, contentListener, stickCallback);
        initCallbacks();
    }

    protected void initCallbacks() {
        bindCallback();
    }

    /**
     * EmptyEvent starts a REFRESH load with direction -1 and source "refresh_clear_cache" on the
     * posting thread. ClassEvent is moved to the main thread and then redraws the list through
     * onRefreshData. Calling this method twice registers each listener twice.
     */
    public void registerEvents() {
        Subscription emptyEventSubscription = EventBus.getInstance().toObservable(EmptyEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object event) {
                onEmptyEvent((EmptyEvent)event);
            }

            public void onEmptyEvent(EmptyEvent d) {
                onLoadFinished(true, -1, "", "refresh_clear_cache");
            }
        });
        // Observed on the main thread because onRefreshData changes the formatter's list.
        Subscription classEventSubscription = EventBus.getInstance().toObservable(ClassEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
            @Override
            public void call(Object event) {
                onClassEvent((ClassEvent)event);
            }

            public void onClassEvent(ClassEvent s) {
                onRefreshData();
            }
        });

        if (subscriptions != null) {
            subscriptions.add(emptyEventSubscription);
            subscriptions.add(classEventSubscription);
        }
    }

    /**
     * Builds the listener the formatter uses for results and errors. A result becomes a CHECK or
     * REFRESH load with direction 0, using the channel id as its source. An error becomes a MORE
     * load through loadMore. Whether the listener is enabled follows isPreloadingAllowed.
     */
    private void bindCallback() {
        callback = new ChannelEventListener() {
            @Override
            public void onResult(boolean isSuccess, String chlid) {
                onLoadFinished(isSuccess, 0, "", chlid);
            }

            @Override
            public void onError(int direction, String id) {
                loadMore(direction, id);
            }

            @Override
            public boolean isEnabled() {
                return isPreloadingAllowed();
            }
        };
        formatter.setEventListener(callback);
        // The formatter's pulls, footer taps and retries load through this controller.
        formatter.setLoadController(new LoadController() {
            @Override
            public void refresh(boolean isRefresh, String from) {
                // isRefresh false gives a CHECK load; true gives a REFRESH load. Direction is
                // always 0.
                onLoadFinished(isRefresh, 0, "", from);
            }

            @Override
            public void refreshByType(int direction, String from) {
                // Always a REFRESH load, but with the caller's direction instead of 0.
                onLoadFinished(true, direction, "", from);
            }

            @Override
            public void load(int direction, String from) {
                // load and loadData are handled the same way: both become MORE loads.
                loadMore(direction, from);
            }

            @Override
            public void loadData(int direction, String from) {
                loadMore(direction, from);
            }

            @Override
            public boolean isPreloadEnabled() {
                return isPreloadingAllowed();
            }
        });
    }

    /**
     * The observer lets the supplier ask how many items the formatter currently shows. After that,
     * the supplier's notification stream is handed to loadDataFromFlow.
     */
    protected void subscribeData() {
        NullChecker.requireNonNull(supplier);
        supplier.setListener(new SupplierObserver() {
            @Override
            public int getItemCount() {
                return formatter.getItemCount();
            }
        });
        Observable<Notification<Data>> notifications = supplier.getNotifications();
        loadDataFromFlow(notifications, "load data use subject " + getChannelId());
    }

    public abstract Supplier createSupplier();

    public abstract Formater createFormatter();

    public ListContext getListContext() {
        return listContext;
    }

    /**
     * The startup guard is marked before dispatch, so it records the first list delivery even if
     * formatting then fails.
     */
    public void onDataLoaded(final Data o) {
        StartupGuard.getInstance().markListLoaded();
        dispatchData(o);
    }

    public void onLoadComplete() {
    }

    /**
     * Passes the supplier's current data along with the error code, so the formatter gets both
     * together.
     */
    public void onError(Throwable e) {
        LogUploader.debug("channel_list", tag + " 刷新数据ret返回 error " + e.getMessage()+" "+getChannelId());
        formatter.onFormatResult(HttpError.ERROR, supplier.getData());
    }

    @Override
    public Formater getFormatter() {
        return formatter;
    }

    protected Supplier getSupplier() {
        return supplier;
    }

    /**
     * Unsubscribing a CompositeSubscription is terminal; this only guards against doing it twice.
     */
    public void clearSubscriptions() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public RssContentView getContentView() {
        // Returns null after teardown, because setLoading drops the formatter.
        if (isDestroyed()) {
            return null;
        }
        return formatter.getContentView();
    }

    /**
     * The stream carries Notification objects, so supplier errors arrive as ordinary items and do
     * not end the subscription. It is bound until DESTROY, and its handlers run on the
     * high-priority scheduler from SchedulerFactory rather than on the subscribing thread.
     */
    private void loadDataFromFlow(
            Observable<Notification<Data>> subject,
            final String reason) {
        if (subject == null) {
            return;
        }
        subject.compose(asLifecycle().bindUntilEvent(ListControllerLifecycleEvent.DESTROY))
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .observeOn(SchedulerFactory.createHighPriorityScheduler("loadDataFromFlow"))
                .subscribe(new Action1() {
                               @Override
                               public void call(Object o) {
                                   onNotification((Notification<Data>)o);
                               }

                               public void onNotification(Notification<Data> dataNotification) {
                                   // A handler that throws is sent to onError. If onError also
                                   // throws, the exception is only printed, so one bad delivery
                                   // does not cancel the stream.
                                   try {
                                       if (dataNotification.isOnNext()) {
                                           onDataLoaded(dataNotification.getValue());
                                       } else if (dataNotification.isOnError()) {
                                           onError(dataNotification.getThrowable());
                                       } else if (dataNotification.isOnCompleted()) {
                                           onLoadComplete();
                                       }
                                   } catch (Exception e) {
                                       e.printStackTrace();
                                       try {
                                           onError(e);
                                       } catch (Exception ex) {
                                           ex.printStackTrace();
                                       }
                                   }
                               }
                           },
                        new Action1() {
                            @Override
                            public void call(Object o) {
                                onThrowable((Throwable)o);
                            }

                            // Only reached if the stream itself fails, not for wrapped errors.
                            public void onThrowable(Throwable e) {
                                onError(e);
                            }
                        },
                        new Action0() {
                            @Override
                            public void call() {
                                onLoadComplete();
                            }
                        });
    }

    /**
     * Emits START on the activity subject and starts the formatter.
     */
    @Override
    public void onRefresh() {
        if (isDestroyed()) {
            return;
        }
        activitySubject.onNext(ActivityEvent.START);
        if (formatter != null) {
            formatter.onStart();
        }
    }

    /**
     * Emits RESUME, then marks the page selected before showing it.
     */
    @Override
    public void onFirstScreen() {
        if (isDestroyed()) {
            return;
        }
        activitySubject.onNext(ActivityEvent.RESUME);
        if (formatter != null) {
            formatter.onPageSelected();
            formatter.onShow();
        }
    }

    /**
     * The host's resume; the controller resumes as on its first screen.
     */
    @Override
    public void onResume() {
        onFirstScreen();
    }


    /**
     * Emits PAUSE and unselects the formatter's page, even though the method is named onStart.
     */
    @Override
    public void onStart() {
        if (isDestroyed()) {
            return;
        }
        activitySubject.onNext(ActivityEvent.PAUSE);
        if (formatter != null) {
            formatter.onPageUnselected();
        }
    }

    /**
     * Emits DESTROY on the activity subject and destroys the formatter. The controller itself is
     * not marked destroyed, and the formatter reference is kept.
     */
    @Override
    public void onLoadMore() {
        if (isDestroyed()) {
            return;
        }
        activitySubject.onNext(ActivityEvent.DESTROY);
        if (formatter != null) {
            formatter.destroy();
        }
    }

    @Override
    public void onPause() {
        if (isDestroyed()) {
            return;
        }
        if (formatter != null) {
            formatter.postListState("");
        }
    }

    /**
     * The id "back_press_footer" starts a footer refresh; any other id starts a pull-to-refresh.
     * In both cases the id is passed on as the source.
     */
    @Override
    public void onSubTagSelected(String id) {
        if (isDestroyed()) {
            return;
        }
        if ("back_press_footer".equals(id)) {
            formatter.startFooterRefresh(true, id);
        } else {
            formatter.startPullToRefresh(true, id);
        }

    }

    @Override
    public void onDataLoaded() {
        if (formatter != null) {
            formatter.notifyAdapter();
        }
    }

    /**
     * Full teardown; the refresh argument is not read. The flag is set first so later callbacks
     * return early. DESTROY ends the data stream, then queued handler work is dropped and the
     * formatter and supplier let go of their resources. The formatter is nulled last because the
     * earlier steps still use it.
     */
    @Override
    public void setLoading(boolean refresh) {
        destroyed = true;
        lifecycleSubject.onNext(ListControllerLifecycleEvent.DESTROY);
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (formatter != null) {
            formatter.unsubscribeAll();
        }
        if (supplier != null) {
            supplier.release();
        }
        clearSubscriptions();
        this.formatter = null;
    }

    public void onRefreshData() {
        getFormatter().notifyListChanged();
    }

    /**
     * The load runs in the background when the formatter asks to intercept. For example,
     * loadMore(1, "footer") with shouldIntercept true sends a MORE load with background true,
     * direction 1 and source "footer"; with no formatter, background is false.
     */
    public void loadMore(int direction, String from) {
        if (isDestroyed()) {
            return;
        }
        boolean isBGRefresh;
        if (formatter != null) {
            isBGRefresh = formatter.shouldIntercept();
        } else {
            isBGRefresh = false;
        }
        DataTriggerParam dataParam = DataTriggerParam.create()
                .setBackground(isBGRefresh)
                .setFrom(from)
                .setDirection(direction)
                .setRefreshType(DataTriggerParam.RefreshType.MORE);
        supplier.load(dataParam);
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public void onLoadFinished(final boolean isRefresh, int direction, String mChlidWhenDataLoaded2, String from) {
        if (isDestroyed()) {
            return;
        }
        // isRefresh picks REFRESH or CHECK. These loads are never marked as background, unlike
        // loadMore.
        DataTriggerParam param = DataTriggerParam.create().setRefreshType(isRefresh ? DataTriggerParam.RefreshType.REFRESH : DataTriggerParam.RefreshType.CHECK)
                .setDirection(direction)
                .setFrom(from)
                .setBackground(false);
        supplier.load(param);
    }

    /**
     * A null error code tells the formatter that this delivery succeeded.
     */
    protected void dispatchData(Data contentDatas) {
        if (Application.getInstance().getAppInitTimeTracker()!=null) {
            Application.getInstance().getAppInitTimeTracker().markDataLoaded();
        }
        if (formatter != null) {
            formatter.onFormatResult(null, contentDatas);
        }
    }

    @Override
    public void onStop() {
        if (isDestroyed()) {
            return;
        }
        if (formatter != null) {
            formatter.onStop();
        }
    }

    /**
     * True when this controller is an instance of the given type. For example,
     * supportsClass(BaseListController.class) is always true, while null gives false.
     */
    @Override
    public boolean supportsClass(Class<?> clazz) {
        if (clazz == null) {
            return false;
        } else {
            return clazz.isInstance(this);
        }
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    public Handler getHandler() {
        return mainHandler;
    }

    public Context getContext() {
        return listContext.getContext();
    }


    @Override
    public Observable<ListControllerLifecycleEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @Override
    public <T> LifecycleTransformer<T> bindUntilEvent(ListControllerLifecycleEvent event) {
        return bindLifecycleEvent(event);
    }

    /**
     * Binds until the controller is destroyed.
     */
    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return bindLifecycleEvent(ListControllerLifecycleEvent.DESTROY);
    }

    /**
     * RxLifecycle completes the bound stream when the lifecycle subject emits the given event.
     */
    public <T> LifecycleTransformer<T> bindLifecycleEvent(final ListControllerLifecycleEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * Exposes this controller as its own lifecycle provider for loadDataFromFlow.
     */
    private LifecycleProvider<ListControllerLifecycleEvent> asLifecycle() {
        return this;
    }

    /**
     * Decides both the event listener's isEnabled and the load controller's isPreloadEnabled.
     */
    public abstract boolean isPreloadingAllowed();


}
