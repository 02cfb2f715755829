/*
 * Specializes the list controller for channel feeds carrying ChannelListResultWrapper data. The
 * formatter and supplier callbacks it installs share two flags: preloading, set through
 * setFooterVisible, and needRefresh, set by the formatter. onFirstScreen reads needRefresh to
 * choose between a CHECK load and an automatic pull-to-refresh. Beside the base events, it
 * registers a "refresh_rose_flag" broadcast receiver and a ClearCacheEvent subscription, and
 * clearSubscriptions removes both. Plugin content views, looked up by server id and context hash,
 * are refreshed, paused and resumed along with the list.
 */
package com.tencent.reading.rss.channels.controller;

import android.content.IntentFilter;

import com.tencent.reading.dynamicload.bridge.channel.DLChannelContentView;
import com.tencent.reading.dynamicload.bridge.netStatus.NetStatusManager;
import com.tencent.reading.event.channel.ClearCacheEvent;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.plugin.verticlal.PluginChannelManager;
import com.tencent.reading.plugin.verticlal.switcher.SwitcherCache;
import com.tencent.reading.plugin.verticlal.switcher.VerticalSwitcher;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.DataSupplier.ChannelSource;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.formatter.FormatterCallback;
import com.tencent.reading.rss.channels.support.ChannelRefreshManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.system.ChannelStatusReceiver;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 用于表示频道的逻辑单元。
 */
public abstract class ChannelListController<F extends ChannelPresenter<? extends RssContentView, ChannelListResultWrapper>, S extends ChannelSource<ChannelListResultWrapper>> extends
        BaseListController<F, ChannelListResultWrapper, S, com.tencent.reading.rss.channels.source.ChannelSource> implements ChannelController<F, ChannelListResultWrapper, S> {
    /**
     * Created and registered in registerEvents; released and unregistered in clearSubscriptions.
     */
    private ChannelStatusReceiver statusReceiver;
    private Subscription refreshSubscription;
    /**
     * Starts true, so the first onFirstScreen always sends a CHECK load.
     */
    private boolean needRefresh = true;

    /**
     * Written only by setFooterVisible; read by both callbacks and by isPreloadingAllowed.
     */
    private boolean preloading;

    public ChannelListController(final com.tencent.reading.rss.channels.source.ChannelSource channelConfig) {
        super(channelConfig);
    }

    public ChannelListController(final com.tencent.reading.rss.channels.source.ChannelSource channelConfig, F formatter, S supplier) {
        super(channelConfig, formatter, supplier);
    }

    /**
     * The list counts as empty when the formatter is gone or shows no items. This lets the
     * supplier check list state after teardown.
     */
    @Override
    protected void subscribeData() {
        super.subscribeData();
        getSupplier().setCallback(new ListStateCallback() {
            @Override
            public boolean isPreloading() {
                return ChannelListController.this.isPreloading();
            }

            @Override
            public boolean isEmpty() {
                return getFormatter() == null || getFormatter().getItemCount() == 0;
            }
        });
    }

    /**
     * The base callbacks are installed first, then the formatter, supplier and list callbacks this
     * class adds.
     */
    @Override
    protected void initCallbacks() {
        super.initCallbacks();
        getFormatter().setFormatterCallback(createFormatterCallback());
        getFormatter().setSupplierCallback(createSupplierCallback());
        getFormatter().setListCallback(createListCallback());
    }

    /**
     * The wrapper's performance marks are recorded before the base dispatch formats it. The
     * preload report follows after the formatter has received the data.
     */
    @Override
    public void onDataLoaded(ChannelListResultWrapper o) {
        if (o!=null) {
            o.performance().markDataTransmitToController();
            o.performance().setDataLength(o.getResultCount());
        }
        if (Application.getInstance().getAppInitTimeTracker()!=null) {
            Application.getInstance().getAppInitTimeTracker().markDataLoaded();
        }
        super.onDataLoaded(o);
        reportPreload();
    }

    /**
     * Sends the report only when the preloading flag is off, tagged with the channel's server id.
     */
    protected void reportPreload() {
        if (!isPreloading()) {
            PropertiesSafeWrapper propertiesSafeWrapper = new PropertiesSafeWrapper();
            propertiesSafeWrapper.put("chlid", getServerId());
            BossReporter.trackEventWithProps(Application.getInstance(), "boss_channel_list_refresh_preload", propertiesSafeWrapper);
        }
    }

    /**
     * The broadcast receiver needs the list context's Context and is removed in
     * clearSubscriptions.
     */
    @Override
    public void registerEvents() {
        super.registerEvents();

        IntentFilter filter = new IntentFilter("refresh_rose_flag");
        statusReceiver = new ChannelStatusReceiver(this);
        BroadcastHelper.registerReceiver(getContext(), statusReceiver, filter);

        refreshSubscription = EventBus.getInstance().toObservable(ClearCacheEvent.class).subscribe(new Action1() {
            @Override
            public void call(Object event) {
                onClearCache((ClearCacheEvent)event);
            }

            private void onClearCache(ClearCacheEvent event) {
                // Only event type 0 acts. It retries the supplier, empties the list, then shows
                // the loading view if the network is available, or ends the pull-refresh state if
                // it is not.
                if (event.mEventType == 0) {
                    onRetry();
                    if (getFormatter()!=null) {
                        getFormatter().clearList();
                        if (NetStatusManager.getInstance().isAvailable()) {
                            getFormatter().showLoadingView();
                        } else {
                            getFormatter().pullRefreshComplete();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void clearSubscriptions() {
        // The receiver is released before it is unregistered from the same Context.
        super.clearSubscriptions();
        if (statusReceiver!=null) {
            statusReceiver.release();
            BroadcastHelper.unregisterReceiver(getContext(), statusReceiver);
        }

        if (refreshSubscription!=null&&!refreshSubscription.isUnsubscribed()) {
            refreshSubscription.unsubscribe();
        }
    }

    /**
     * Showing the channel empties the formatter's list.
     */
    @Override
    public void onChannelShown() {
        if (isDestroyed()) {
            return;
        }
        if (getFormatter()!=null) {
            getFormatter().clearList();
        }
    }

    /**
     * Calls subscribeData again. This replaces the supplier's listener and list-state callback and
     * starts another notification subscription.
     */
    @Override
    public void onChannelHidden() {
        subscribeData();
    }

    @Override
    public void onItemUpdated(Item item) {
        if (isDestroyed()) {
            return;
        }

        if (getFormatter()!=null) {
            // The formatter's own copy of the item is what gets passed to the supplier.
            Item newItem = getFormatter().findItem(item);
            if (getSupplier()!=null) {
                getSupplier().updateItem(newItem);
            }
        }
    }

    /**
     * Returns the channel from the list context. The base class's asLifecycle is private, so this
     * does not replace it, and loadDataFromFlow still binds to the controller itself.
     */
    @Override
    public Channel asLifecycle() {
        return getListContext().getChannel();
    }

    @Override
    public void loadMore(int direction, String from) {
        if(isDestroyed()){
            return;
        }

        // After the MORE load is sent, each plugin view for the channel is refreshed. A view that
        // is still empty hides its switcher cell. Exceptions are printed so a plugin failure does
        // not disturb the list load.
        super.loadMore(direction, from);
        try {
            ArrayList<DLChannelContentView> list = getPluginViews(getServerId());
            if (list!=null&&list.size()>0) {
                for (DLChannelContentView view : list) {
                    view.onRefresh();
                    if (view.hasData()==false&&getContext()!=null) {
                        VerticalSwitcher switcher = SwitcherCache.getSwitcher(getServerId(), getContext().hashCode());
                        if (switcher!=null) switcher.hideCell();
                        LogUploader.debug("VerticalCell", "getMoreData: No Data. Show Search Only");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty server id or a missing Context. Otherwise the key is the id
     * followed by the Context's hash; for example, id "abc" with hash 42 gives "abc42".
     */
    private ArrayList<DLChannelContentView> getPluginViews(String serverId) {
        if (serverId==null||"".equals(serverId)||getContext() == null) {
            return null;
        }
        return PluginChannelManager.INSTANCE.getChannelContentView(serverId + getContext().hashCode());
    }

    private void pausePluginViews() {
        ArrayList<DLChannelContentView> list = getPluginViews(getServerId());
        if (list!=null&&list.size()>0) {
            for (DLChannelContentView view : list) {
                view.onViewPause();
            }
        }
    }

    private void resumePluginViews() {
        ArrayList<DLChannelContentView> list = getPluginViews(getServerId());
        if (list!=null&&list.size()>0) {
            for (DLChannelContentView view : list) {
                view.onViewResume();
            }
        }
    }

    protected String getServerId() {
        return asLifecycle().getServerId();
    }

    /**
     * Runs the base pause steps first, then flushes pending exposure reports and pauses the plugin
     * views.
     */
    @Override
    public void onStart() {
        if (isDestroyed()) {
            return;
        }
        super.onStart();
        ChannelExposureReporter.getInstance().reportPendingExposures();
        pausePluginViews();
    }

    @Override
    public void onFirstScreen() {
        if (isDestroyed()) {
            return;
        }
        super.onFirstScreen();
        resumePluginViews();
        // When needRefresh is true, a CHECK load is sent with the manager's pending reason, and
        // hasRefreshed is cleared. needRefresh stays true, so every show does this until the
        // formatter sets it false. The next show then flips it back to true, and it triggers an
        // automatic pull-to-refresh only if hasRefreshed was set in the meantime.
        if (needRefresh) {//若需要刷新
            onLoadFinished(false, 0, null, ChannelRefreshManager.getInstance().consumeRefreshReason());
            ChannelRefreshManager.getInstance().hasRefreshed = false;
        } else {
            needRefresh = !needRefresh;
            if (ChannelRefreshManager.getInstance().hasRefreshed) {
                ChannelRefreshManager.getInstance().hasRefreshed = false;
                if (getFormatter()!=null) {
                    getFormatter().startPullToRefresh(false, "refresh_auto");
                }
            }
        }
    }

    FormatterCallback createFormatterCallback() {
        return new FormatterCallback() {
            @Override
            public boolean isPreloading() {
                return ChannelListController.this.isPreloading();
            }

            // Through this the formatter can turn off the CHECK load on the next onFirstScreen.
            @Override
            public void setNeedRefresh(boolean refresh) {
                needRefresh = refresh;
            }
        };
    }

    SupplierCallback createSupplierCallback() {
        return new SupplierCallback() {
            @Override
            public void clear() {
                getSupplier().clear();
            }

            @Override
            public boolean hasChannel(String chlid) {
                return getSupplier().hasChannel(chlid);
            }
        };
    }

    ListCallback createListCallback() {
        return new ListCallback() {
            @Override
            public void requestData(String reason) {
                getSupplier().requestData(reason, true);
            }

            @Override
            public boolean canLoad(int direction) {
                return getSupplier().canLoad(direction);
            }

            @Override
            public boolean canLoad(Item item, int direction) {
                return getSupplier().canLoad(item, direction);
            }

            @Override
            public void reset() {
                getSupplier().reset();
            }

            // The source argument is ignored; the supplier alone decides whether more data exists.
            @Override
            public boolean hasMore(String from) {
                return getSupplier().hasMore();
            }
        };
    }

    /**
     * Sets the preloading flag, which also makes isPreloadingAllowed true.
     */
    @Override
    public void setFooterVisible(boolean visible) {
        preloading = visible;
    }

    boolean isPreloading() {
        return preloading;
    }

    @Override
    public boolean isTagSelected(String id) {
        // No tag is ever reported as selected.
        return false;
    }

    @Override
    public boolean isPreloadingAllowed() {
        return isPreloading();
    }

    /**
     * Label changes follow the same path as sub-tag selection: a footer refresh for
     * "back_press_footer", otherwise a pull-to-refresh.
     */
    @Override
    public void onLabelChanged(String id, String labels) {
        onSubTagSelected(id);
    }

    @Override
    public void onRetry() {
        getSupplier().retry();
    }
}
