/*
 * Drives one channel's feed list: it owns the pull-to-refresh list view, the feed adapter and the
 * net-tip, guide and stick-header views, and reacts to load results, list gestures and app-wide
 * bus events. bindFormatter must run first; it builds the views, reuses or creates the adapter,
 * then wires listeners and subscriptions, and destroy or unsubscribeAll tear these down. A load
 * result enters through onFormatResult, which builds a ChannelListHolder with sections and title
 * layouts and posts it as a message to uiHandler. On the main looper handleResult then runs
 * dispatchResult, which picks the network, local or error path and calls bindData's hook chain,
 * and finally showRefreshResultTips. Idle scroll states, Wi-Fi changes and onShow call
 * checkAutoPlay, which finds a visible video holder and plays it through the host's
 * GlobalVideoPlayManager. Subclasses supply createAdapter and override the many empty hooks.
 */
package com.tencent.reading.rss.channels.formatter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.api.RequestFactory;
import com.tencent.reading.articlehistory.readhistory.ReadHistoryHelper;
import com.tencent.reading.boss.good.params.common.BossParams;
import com.tencent.reading.boss.good.event.click.BossClickEvent;
import com.tencent.reading.boss.good.params.page.ElementParams;
import com.tencent.reading.boss.good.params.page.PageParams;
import com.tencent.reading.cache.ChannelFetchType;
import com.tencent.reading.config.RemoteConfigManager;
import com.tencent.reading.debug.channellist.ChannelListDebugEvent;
import com.tencent.reading.debug.channellist.ChannelListDebugHolder;
import com.tencent.reading.debug.channellist.ChannelListItemViewUIDebugDialog;
import com.tencent.reading.debug.channellist.DebugItemTypes;
import com.tencent.reading.dynamicload.bridge.netStatus.NetStatusManager;
import com.tencent.reading.event.newsdetail.NewsDeletionEvent;
import com.tencent.reading.hotspot.feeds.HotspotFeedUtils;
import com.tencent.reading.kkvideo.VideoPreloader;
import com.tencent.reading.kkvideo.model.KkItemInfo;
import com.tencent.reading.kkvideo.player.KkVideoClickListener;
import com.tencent.reading.kkvideo.report.VideoClickReporter;
import com.tencent.reading.kkvideo.videotab.VideoPlayList;
import com.tencent.reading.kkvideo.view.KkVideoViewProvider;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.ChannelListResultWrapper;
import com.tencent.reading.model.pojo.IGetName;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.ListTitleTextLayoutParam;
import com.tencent.reading.model.pojo.video.VideoInfo;
import com.tencent.reading.module.fullscreensurprise.envelope.newusersignenvelope.SignEnvelopeEvent;
import com.tencent.reading.module.home.core.PageFragment;
import com.tencent.reading.module.home.main.HomeContentManager;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.NavigateTipsManager;
import com.tencent.reading.module.rad.RadUtils;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.webdetails.preload.PagePreloadController;
import com.tencent.reading.operational.OperationalActivity;
import com.tencent.reading.plugin.verticlal.VerticalPluginUtils;
import com.tencent.reading.report.ArticleReport;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.SearchReporter;
import com.tencent.reading.rss.RefreshReporter;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.channels.ChannelFilterHelper;
import com.tencent.reading.rss.channels.ChannelInterfaceType;
import com.tencent.reading.rss.channels.ChannelNameGetter;
import com.tencent.reading.rss.channels.ChannelView;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.ItemComparator;
import com.tencent.reading.rss.channels.adapters.ChannelAdapter;
import com.tencent.reading.rss.channels.adapters.ChannelListAdapter;
import com.tencent.reading.rss.channels.adapters.binder.BinderContract;
import com.tencent.reading.rss.channels.adapters.base.DataAdapter.PositionRange;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.channel.ChannelGuideHelper;
import com.tencent.reading.rss.channels.channel.ChannelItemUtils;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.channel.ChannelGazeExposureReporter;
import com.tencent.reading.rss.channels.contentprovider.HttpError;
import com.tencent.reading.rss.channels.controller.CacheController;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.controller.LoadController;
import com.tencent.reading.rss.channels.controller.ChannelEventListener;
import com.tencent.reading.rss.channels.controller.ListCallback;
import com.tencent.reading.rss.channels.controller.SupplierCallback;
import com.tencent.reading.rss.channels.support.ChannelItemCache;
import com.tencent.reading.rss.channels.support.ChannelRefreshManager;
import com.tencent.reading.rss.channels.helper.EmptyListRecorder;
import com.tencent.reading.rss.channels.support.ItemWidthCache;
import com.tencent.reading.rss.channels.support.TitleLayoutHelper;
import com.tencent.reading.rss.channels.source.ChannelConfig;
import com.tencent.reading.rss.channels.report.ChannelPageReporter;
import com.tencent.reading.rss.channels.style.EmptyTips;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.track.ChannelLoadTracker;
import com.tencent.reading.rss.channels.weibo.WeiboEventBinder;
import com.tencent.reading.rss.channels.weibostyle.WeiboVideoBinder;
import com.tencent.reading.rss.event.NetTipsEvent;
import com.tencent.reading.rss.event.RefreshFeedEvent;
import com.tencent.reading.rss.event.VideoPlayRequestEvent;
import com.tencent.reading.rss.event.ViewMarkEvent;
import com.tencent.reading.rss.feedback.event.FeedbackEvent;
import com.tencent.reading.rss.feedlist.FeedItemDispatcher;
import com.tencent.reading.rss.feedlist.FeedListAdapter;
import com.tencent.reading.rss.feedlist.MixedFeedListAdapter;
import com.tencent.reading.rss.feedlist.factory.FeedTypeRegistry;
import com.tencent.reading.rss.feedlist.factory.VideoFeedPresenter;
import com.tencent.reading.rss.feedlist.cell2.ChannelListHolder;
import com.tencent.reading.rss.feedlist.data.holder.ListItemData;
import com.tencent.reading.rss.feedlist.view.FeedViewHolder;
import com.tencent.reading.rss.util.ItemTypes;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.share.ShareOperator;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.shareprefrence.NewsReadPrefs;
import com.tencent.reading.shareprefrence.VideoPlayRecord;
import com.tencent.reading.subscription.card.LocalDiscoverCard;
import com.tencent.reading.subscription.event.CardClickEvent;
import com.tencent.reading.subscription.report.SubscriptionBossReporter;
import com.tencent.reading.subscription.report.SubscriptionReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.CaptivePortalState;
import com.tencent.reading.system.NetTipsMonitor;
import com.tencent.reading.system.event.DisplayChangeEvent;
import com.tencent.reading.task.NamedRunnable;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.LiveVideoActivity;
import com.tencent.reading.ui.ManuStickHeaderContainer;
import com.tencent.reading.ui.OnDispatchDrawListener;
import com.tencent.reading.ui.view.DoublyPullRefreshListView;
import com.tencent.reading.ui.view.ListVideoHolderView;
import com.tencent.reading.ui.view.LoadAndRetryBar;
import com.tencent.reading.ui.view.ManualStickHeaderView;
import com.tencent.reading.ui.view.NetTipsBar;
import com.tencent.reading.ui.view.PullHeadView;
import com.tencent.reading.ui.view.PullRefreshListView;
import com.tencent.reading.ui.view.PullToRefreshFrameLayout;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.reading.utils.AppUtils;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.PlayerSupport;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.utils.perf.OpenTimeTracker;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.videotab.card.CommonActionListener;
import com.tencent.reading.videotab.card.FullScreenHost;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.apn.ApnUtils;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.NetErrorMessage;
import com.tencent.thinker.bizmodule.news.web.WebDetailActivity;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.callback.RouteCallback;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.event.RxBus;
import com.tencent.thinker.framework.base.lifecycle.AppLifecycleEvent;
import com.tencent.thinker.framework.base.model.ItemRouteUtils;
import com.tencent.thinker.framework.base.share.ShareDismissListener;
import com.tencent.thinker.framework.core.video.util.VideoItemUtils;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.tencent.thinker.imagelib.Priority;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Implements the adapter, pull-list, share and video-holder callback interfaces so all of them
 * call back into this one object, and Action1 of NewsDeletionEvent lets subscribeEvents subscribe
 * the formatter itself to the bus.
 */
public abstract class BaseRssContentFormatter<T extends RssContentView> implements ChannelListAdapter.ItemActionListener,
        ChannelListAdapter.PlaceholderListener, ChannelPresenter<T, ChannelListResultWrapper>, ItemComparator,
        ChannelView, ShareOperator.FavorChangeListener, ListVideoHolderView.VideoHolderViewListener,
        PullRefreshListView.ScrollListener, Action1<NewsDeletionEvent> {
    protected Intent launchIntent;
    protected Handler uiHandler;
    protected HomeContentManager.StickCallback pageSwitchListener;
    protected RssContentView.RssContentListener contentViewListener;
    /**
     * The root view of the page; taken from the ContentHolder passed to bindFormatter or inflated,
     * and set to null by destroy, after which the methods that check it for null do nothing.
     */
    protected T contentView;
    protected ChannelListAdapter.ItemEventListener adapterListener;
    /**
     * Notified through onScrolledIdle at the end of every pull refresh; returned as is by
     * getAdapterCallback.
     */
    @Deprecated
    protected ChannelListAdapter.ScrollListener adapterCallback;
    /**
     * A separate adapter that holds the stick-header items (getStickItems, setStickItems) and
     * supplies title line counts to stickItemTypeCalculator; it is not the list's adapter.
     */
    protected ChannelAdapter adapter;
    protected ChannelController channelController;
    protected CacheController cacheController;
    protected LoadController loadController;
    protected FormatterCallback formatterCallback;
    protected SupplierCallback supplierCallback;
    protected ListCallback listCallback;
    protected ChannelEventListener eventListener;
    /**
     * Pairs the content view with the list adapter; when bindFormatter receives a holder that
     * already has an adapter, that adapter is reused instead of creating a new one.
     */
    protected ContentHolder<RssContentView> dataHolder;
    /**
     * Handed to NetTipsMonitor in subscribeEvents, so it must exist (initHelpers) before
     * subscribeEvents runs.
     */
    protected WeakHandler netStatusHandler;
    protected VideoAutoPlayController videoAutoPlayController;
    /**
     * Shows the refresh-count tips over the list; completeRefresh also reads its view height.
     */
    protected GirlFormatter tipsHelper;
    protected ItemComparator listener;
    /**
     * Receives every scroll-state, scroll and scrolled callback that the list listener in
     * setupListeners forwards.
     */
    protected ChannelFilterHelper scrollListener;
    private WeiboEventBinder weiboHelper;
    /**
     * The list's adapter; most methods check it for null because it only exists after
     * bindFormatter and is cleared but kept by destroy.
     */
    protected MixedFeedListAdapter<? extends ChannelListAdapter> listAdapter;
    protected NetTipsMonitor netMonitor;
    protected ManuStickHeaderContainer stickHeaderContainer;
    protected ManualStickHeaderView stickHeaderView;
    protected NetTipsBar netTipsBar;
    protected PullRefreshListView listView;
    protected PullToRefreshFrameLayout refreshLayout;
    /**
     * Set only by initGlobalVideoPlayer; getScrollVideoHolder reads the holder live from the host
     * instead, so the two can differ.
     */
    protected ScrollVideoHolderView scrollVideoHolder;
    protected GlobalVideoPlayManager globalVideoPlayMgr;
    protected ThemeManager dataCache;
    FullScreenHost fullScreenCommunicator;
    private String openFrom;
    protected View clickedView;
    /**
     * True after the first visible position grew, false after it shrank; an equal position leaves
     * it as it was.
     */
    protected boolean scrollingDown;
    protected int clickedPosition;
    protected int lastFirstVisible;
    protected int lastVisibleItem;
    /**
     * When true, showNoDataView shows the no-interest text and turns the empty area into a refresh
     * button.
     */
    boolean showNoInterestTips = false;
    /**
     * The message.what values of onFormatResult, dispatchResult and showRefreshResultTips.
     */
    protected final int MSG_DEFAULT;
    protected final int MSG_SUCCESS;
    protected final int MSG_ERROR;
    protected final int MSG_CANCEL;
    /**
     * Assigned 5000 in the constructor; the net-tip hide delay is written as the same literal
     * value where it is posted.
     */
    protected final int AUTO_HIDE_DELAY;
    protected final int MAX_DELAY;
    /**
     * Set true when a pull refresh starts and false again in dispatchResult, pullRefreshComplete
     * and finishRefresh; isLoading returns it.
     */
    protected boolean refreshing;
    /**
     * Whether the latest pull refresh came from the user; isUserRefresh returns it.
     */
    protected boolean userRefreshing;
    /**
     * When true at bind time, bindFormatter also registers the data observer that keeps the
     * playing video list in sync and initialises the global player.
     */
    protected boolean hasPendingLoad;
    protected CommonActionListener pendingVideoHolder;
    /**
     * Copied from PullRefreshListView.getScrollDirection on every onScroll.
     */
    protected int scrollDirection;
    private boolean stickHeaderShown;
    /**
     * Cleared when refreshStickHeader removes the stick header because the channel has no stick
     * items left.
     */
    protected boolean autoPlayEnabledFlag;
    protected int pendingCount;
    protected TitleLayoutHelper.ItemWidthProvider itemTypeCalculator;
    protected TitleLayoutHelper.ItemWidthProvider stickItemTypeCalculator;
    /**
     * Collects the bus subscriptions; unsubscribeAll and destroy unsubscribe it, and an
     * unsubscribed CompositeSubscription immediately unsubscribes anything added later, so calling
     * subscribeEvents after that subscribes nothing lasting.
     */
    protected CompositeSubscription subscriptions;
    /**
     * Extra rows subtracted once in restoreScrollPosition when finding the first visible item;
     * that method resets it to 0 after reading it.
     */
    protected int headerOffset;
    private NetStatusReceiver.NetStatusChangeListener netStatusListener;
    /**
     * Time of the last accepted Wi-Fi change, used to space auto-play checks at least 1000 ms
     * apart.
     */
    private long lastNetChangeTime;
    /**
     * Kept so destroy can unregister the same observer that registerVideoHolderObserver added.
     */
    private DataSetObserver dataObserver;
    /**
     * The time the list last became idle, or -1 while it is scrolling; reportGazeExposure needs a
     * positive value.
     */
    private long lastScrollTime;
    /**
     * One shared Runnable so each new net-tip show can cancel the pending hide with
     * removeCallbacks before posting it again.
     */
    private Runnable hideNetTipsTask;
    /**
     * Undoes what showShareDialog sets: unlocks the player's inner screen and clears the favor
     * listener on the share manager.
     */
    private ShareDismissListener shareDismissListener;
    protected Context context;
    /**
     * Supplies the channel, its key and its type; getChannelId and getChannelType read it on every
     * call.
     */
    protected ChannelConfig channelInfo;
    private ShareManager shareManager;

    /**
     * Runs on whatever thread the bus emits on, since the subscription made in subscribeEvents
     * adds no observeOn.
     */
    @Override
    public void call(NewsDeletionEvent event) {
        onNewsDeletion(event);
    }

    /**
     * Only sets constants, defaults and the share manager; no view or listener exists until
     * bindFormatter runs.
     */
    public BaseRssContentFormatter(Context context, ChannelConfig channelInfo) {
        this.MSG_DEFAULT = 102;
        this.MSG_SUCCESS = 200;
        this.MSG_ERROR = 201;
        this.MSG_CANCEL = 202;
        this.AUTO_HIDE_DELAY = 5000;
        this.MAX_DELAY = 10000;
        this.refreshing = false;
        this.userRefreshing = false;
        this.hasPendingLoad = false;
        this.pendingVideoHolder = null;
        this.scrollDirection = -1;
        this.stickHeaderShown = false;
        this.autoPlayEnabledFlag = false;
        this.pendingCount = 0;
        this.itemTypeCalculator = null;
        this.stickItemTypeCalculator = null;
        this.subscriptions = new CompositeSubscription();
        this.headerOffset = 0;
        this.netStatusListener = null;
        this.lastNetChangeTime = 0L;
        this.dataObserver = null;
        this.lastScrollTime = -1L;
        // An inner class instance, so it can reach this formatter's netTipsBar when it runs.
        this.hideNetTipsTask = new HideNetTipsTask();
        // Both steps look the scroll video holder up again at dismiss time, because the host's
        // player can change while the share list is open.
        this.shareDismissListener = new ShareDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (BaseRssContentFormatter.this.getScrollVideoHolder() != null) {
                    BaseRssContentFormatter.this.getScrollVideoHolder().setLockInnerScreen(false);
                }
                BaseRssContentFormatter.this.shareManager.setVideoTLFavorStateChangelistener(null);
            }
        };
        this.context = context;
        this.channelInfo = channelInfo;
        this.shareManager = new ShareManager(this.context);
    }

    @Override
    public ContentHolder<RssContentView> getContentHolder() {
        return this.dataHolder;
    }

    public Context getHostContext() {
        return this.context;
    }

    /**
     * The call order below matters: the content view must exist before listeners are set on its
     * list, the adapter before adapter helpers and video observers, and initHelpers before
     * subscribeEvents.
     */
    @Override
    public void bindFormatter(Intent intent, ContentHolder<? extends RssContentView> contentHolder,
            ChannelListAdapter.ScrollListener callback, RssContentView.RssContentListener rssContentListener,
            HomeContentManager.StickCallback stickCallback) {
        this.adapterCallback = callback;
        this.contentViewListener = rssContentListener;
        this.launchIntent = intent;
        this.pageSwitchListener = stickCallback;
        // Taking the holder's view first makes inflateContentView skip inflation, so a page
        // rebound to an existing holder keeps its view.
        if (contentHolder != null) {
            this.contentView = (T) contentHolder.getContentView();
        }
        // The handler is built first because results, tips and auto-play checks all post to it.
        initUiHandler();
        // The width providers are needed by title layout, which runs for every result after
        // binding.
        initItemTypeCalculators();
        initContentView();
        // Without a holder a fresh one is made, so dataHolder is never null after binding.
        if (contentHolder != null) {
            this.dataHolder = (ContentHolder<RssContentView>) contentHolder;
        } else {
            this.dataHolder = new ContentHolder<>();
        }
        this.dataHolder.setContentView(this.contentView);
        // createAdapter must assign listAdapter; the new adapter is stored in the holder so a
        // later bind with the same holder reuses it.
        if (this.dataHolder.getAdapter() == null) {
            createAdapter();
            this.dataHolder.setAdapter(this.listAdapter);
        } else {
            this.listAdapter = this.dataHolder.getAdapter();
        }
        initAdapterHelpers();
        // Runs before setupListeners, so the list already has its adapter and the player is
        // initialised when the listeners are attached.
        if (this.hasPendingLoad) {
            registerVideoHolderObserver();
            initGlobalVideoPlayer();
        }
        setupListeners();
        initTipsHelper();
        // netStatusHandler created here is passed into NetTipsMonitor by subscribeEvents on the
        // next line but one.
        initHelpers();
        subscribeEvents();
        if (this.listView != null) {
            // This subscription is tied to the list view by bindView and is not added to
            // subscriptions, so it ends when the view detaches rather than on unsubscribeAll; each
            // display change redraws all rows.
            RxBus.getInstance().toObservable(DisplayChangeEvent.class)
                    .compose(RxLifecycleAndroid.<DisplayChangeEvent>bindView(this.listView))
                    .subscribe(new Subscriber<DisplayChangeEvent>() {
                @Override
                public void onNext(DisplayChangeEvent event) {
                    onEvent(event);
                }

                public void onEvent(DisplayChangeEvent event) {
                    BaseRssContentFormatter.this.notifyListChanged();
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    protected void initItemTypeCalculators() {
        // Title width provider for list rows; it differs from stickItemTypeCalculator only in
        // where the title line count comes from.
        this.itemTypeCalculator = new TitleLayoutHelper.ItemWidthProvider() {
            @Override
            public int getTitleLineCount(Item item) {
                if (BaseRssContentFormatter.this.listAdapter != null && item != null) {
                    // The list adapter's getPosition with 1 gives the line count; without an
                    // adapter or item the count is 1.
                    return BaseRssContentFormatter.this.listAdapter.getPosition(1, item);
                }
                return 1;
            }

            @Override
            public int getTitleWidth(Item item) {
                if (item != null) {
                    // On tablets the cached width map for this channel key is dropped on every
                    // call, so a fresh map is read each time.
                    if (DeviceUtils.isTablet(BaseRssContentFormatter.this.context)) {
                        ItemWidthCache.getInstance().removeWidthMap(BaseRssContentFormatter.this.getExtraChannelKey());
                    }
                    Map<Integer, Integer> widthMap = ItemWidthCache.getInstance()
                            .getWidthMap(BaseRssContentFormatter.this.getExtraChannelKey());
                    // With no cached map for the key, the title may use the full screen width.
                    if (widthMap == null) {
                        return ItemWidthCache.screenWidth;
                    }
                    // The map is keyed by line count: with a map of 2 to 600, an item counted at 2
                    // lines gets 600, one counted at 3 lines falls through to Integer.MAX_VALUE.
                    Integer width = widthMap.get(getTitleLineCount(item));
                    if (width != null) {
                        return width;
                    }
                }
                return Integer.MAX_VALUE;
            }
        };
        // Used for stick-header items; the line count comes from the stick adapter's
        // getTitleLineCount instead.
        this.stickItemTypeCalculator = new TitleLayoutHelper.ItemWidthProvider() {
            @Override
            public int getTitleLineCount(Item item) {
                if (BaseRssContentFormatter.this.adapter != null && item != null) {
                    return BaseRssContentFormatter.this.adapter.getTitleLineCount(1, item);
                }
                return 1;
            }

            @Override
            public int getTitleWidth(Item item) {
                if (item != null) {
                    if (DeviceUtils.isTablet(BaseRssContentFormatter.this.context)) {
                        ItemWidthCache.getInstance().removeWidthMap(BaseRssContentFormatter.this.getExtraChannelKey());
                    }
                    Map<Integer, Integer> widthMap = ItemWidthCache.getInstance()
                            .getWidthMap(BaseRssContentFormatter.this.getExtraChannelKey());
                    if (widthMap == null) {
                        return ItemWidthCache.screenWidth;
                    }
                    Integer width = widthMap.get(getTitleLineCount(item));
                    if (width != null) {
                        return width;
                    }
                }
                return Integer.MAX_VALUE;
            }
        };
    }

    protected void initUiHandler() {
        // Bound to the main looper; every message must carry a ChannelListHolder or null in obj,
        // since obj is cast before handleResult runs.
        this.uiHandler = new Handler(this.context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ChannelListHolder holder = (ChannelListHolder) msg.obj;
                BaseRssContentFormatter.this.handleResult(holder, msg);
            }
        };
    }

    /**
     * The dispatcher that turns the raw result list into list sections in onFormatResult;
     * subclasses can return another one.
     */
    protected FeedItemDispatcher getFeedListBuilder() {
        return FeedTypeRegistry.getInstance();
    }

    @Override
    public void setFullScreenCommunicator(FullScreenHost host) {
        this.fullScreenCommunicator = host;
    }

    /**
     * Every data change in the list adapter then calls syncPlayingListView.
     */
    private void registerVideoHolderObserver() {
        this.listAdapter.setVideoHolderViewListener((ListVideoHolderView.VideoHolderViewListener) this);
        this.dataObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                BaseRssContentFormatter.this.syncPlayingListView();
            }
        };
        this.listAdapter.registerDataSetObserver(this.dataObserver);
    }

    /**
     * Only when the global player is playing this channel (compared ignoring case) are its list
     * view and play list replaced with this list's current ones; an empty channel id skips it.
     */
    protected void syncPlayingListView() {
        String channelId = getReportChannelId();
        if (getScrollVideoHolder() != null && !StringUtils.isEmpty((CharSequence) channelId)
                && channelId.equalsIgnoreCase(getScrollVideoHolder().getPlayingChannelId())) {
            getScrollVideoHolder().updatePlayingListView(channelId, this.listView);
            getScrollVideoHolder().updatePlayingList(channelId, this.listAdapter.getItems2());
        }
    }

    public void initHelpers() {
        // Holds this formatter only weakly, so the handler given to the net monitor does not keep
        // it reachable.
        this.netStatusHandler = new WeakHandler(this);
        this.dataCache = ThemeManager.getInstance();
    }

    protected void inflateContentView() {
        // Inflates only when no view came from a holder; the layout's root is cast to the page's
        // content view type.
        if (this.contentView == null) {
            this.contentView = (T) LayoutInflater.from(this.context).inflate(R.layout.rss_content_view_layout, null);
        }
    }

    protected boolean isNormalChannel() {
        // Every channel type other than "channel_preview" counts as normal.
        return !"channel_preview".equals(getChannelType());
    }

    /**
     * Views are initialised only once per content view, then the list is set up with its header, a
     * guide-back footer and the loading state (3), the same state showLoadingView sets.
     */
    public void initContentView() {
        inflateContentView();
        this.contentView.setup(this.context, this);
        this.contentView.setTag(getChannelType());
        if (!this.contentView.isLoaded()) {
            this.contentView.initViews();
        }
        this.refreshLayout = this.contentView.getmListRootLayout();
        this.refreshLayout.setNeedLBorder(false);
        this.listView = this.refreshLayout.getPullToRefreshListView();
        // getChannelCustomTag gives 0 for "channel_list" and -1 for any other type.
        this.listView.setCustomizedTag(getChannelCustomTag(getChannelType()));
        if (getChannelType().equals(HomeContentManager.CHANNEL_LIST_KEY)) {
            this.listView.setIsChannelPageForPullHead(true);
        }
        this.listView.initHeader();
        this.listView.setFooterType(LoadAndRetryBar.TYPE_GUIDE_BACK);
        if (this.listView.getFootView() != null) {
            this.listView.getFootView().setType(LoadAndRetryBar.TYPE_GUIDE_BACK);
        }
        this.listView.setFootVisibility(true);
        this.listView.setScene(getChannelType());
        this.listView.setPullTimeTag(this.channelInfo.getChannelKey());
        // A header that already has a measured height keeps the list out of its normal state until
        // scrolling resets it in onScroll.
        if (this.listView.getHeaderView() != null && this.listView.getHeaderView().getMeasuredHeight() > 0) {
            this.listView.setNormalState(false);
        }
        this.refreshLayout.setState(3);
        this.listView.setAutoLoading(true);
        // The footer starts loading more items that many rows before the end; the count is looked
        // up again after every idle scroll.
        updateFooterAheadLoadCount();
        refreshSearchBox();
        // On non-home channels the guide view is dismissed right away.
        if (!ChannelUtils.isHomeChannel(getChannel())) {
            hideNetTips();
        }
    }

    protected int getChannelCustomTag(String channelType) {
        if ("channel_list".equals(channelType)) {
            return 0;
        }
        return -1;
    }

    public void setupListeners() {
        // The retry button does nothing before a load controller is set; with no network it only
        // shows a warning toast instead of reloading.
        this.refreshLayout.setRetryButtonClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BaseRssContentFormatter.this.loadController != null) {
                    if (NetStatusManager.getInstance().isAvailable()) {
                        // Switches the page to the loading state first, so the spinner shows while
                        // refresh_init loads.
                        BaseRssContentFormatter.this.refreshLayout.setState(3);
                        BaseRssContentFormatter.this.loadController.refresh(true, "refresh_init");
                    } else {
                        TipsToaster.getInstance().showWarning(Application.getInstance().getResources()
                                .getString(R.string.string_http_data_nonet));
                    }
                }
            }
        });
        // Order in onRefresh: record the flags, report, tell the content listener, post the
        // refresh event, notify idle scrolling, report the page, then reset the navigation refresh
        // count to 0.
        this.listView.setOnRefreshListener(new PullRefreshListView.RefreshListener() {
            @Override
            public void onRefresh(boolean userClick, String triggerType, boolean byHeader) {
                LogUploader.d(BaseRssContentFormatter.this.getChannelType(), "onRefresh: lastRefreshUserAction: "
                        + BaseRssContentFormatter.this.userRefreshing + " -> " + userClick);
                BaseRssContentFormatter.this.userRefreshing = userClick;
                BaseRssContentFormatter.this.refreshing = true;
                Channel channel = BaseRssContentFormatter.this.getChannel();
                if (userClick) {
                    // User refreshes are reported with code "12" when the trigger is "back_press"
                    // or "back_press_footer" and with "6" for any other trigger, for example a
                    // pull.
                    RefreshReporter.reportRefresh(!"back_press".equals(triggerType)
                            && !"back_press_footer".equals(triggerType) ? "6" : "12", channel);
                }
                // The content listener hears about the refresh only when the channel info actually
                // holds a channel.
                if (BaseRssContentFormatter.this.contentViewListener != null
                        && BaseRssContentFormatter.this.channelInfo.getChannel() != null) {
                    BaseRssContentFormatter.this.contentViewListener.onRefresh(BaseRssContentFormatter.this.getChannelId());
                }
                BaseRssContentFormatter.this.onChannelRefresh(userClick, triggerType, byHeader);
                if (BaseRssContentFormatter.this.adapterCallback != null && BaseRssContentFormatter.this.listAdapter != null) {
                    BaseRssContentFormatter.this.adapterCallback.onScrolledIdle();
                }
                ChannelPageReporter.onChannelRefresh(BaseRssContentFormatter.this.getHostContext(),
                        BaseRssContentFormatter.this.getChannelId());
                NavigateTipsManager.getInstance().setRefreshCount(0);
            }
        });
        // Positions include the list's header rows: with 2 headers, a tap at position 5 is adapter
        // index 3, and taps on headers give a negative index and are ignored.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (BaseRssContentFormatter.this.listAdapter == null) {
                    return;
                }
                // Rapid repeated taps are dropped before any index work is done.
                if (AppUtils.isFastClick()) {
                    return;
                }
                int index = position - BaseRssContentFormatter.this.listView.getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                if (BaseRssContentFormatter.this.listAdapter.getItemAt(index) != null) {
                    // View type 12 only reports a more-channels click; view type 19 turns a tap
                    // into a pull refresh wrapped by the before and after divider hooks.
                    if (BaseRssContentFormatter.this.listAdapter.getItemViewType(index) == 12) {
                        ChannelPageReporter.onMoreChannelClick(BaseRssContentFormatter.this.getHostContext());
                        return;
                    }
                    if (BaseRssContentFormatter.this.listAdapter.getItemViewType(index) == 19) {
                        RefreshReporter.reportRefresh("5", BaseRssContentFormatter.this.getChannel());
                        BaseRssContentFormatter.this.beforeDividerRefresh();
                        BaseRssContentFormatter.this.listView.startPullToRefresh(true, "divider_click");
                        BaseRssContentFormatter.this.afterDividerRefresh();
                    } else {
                        // The clicked view and adapter index are kept for subclasses;
                        // handleItemClick gets the raw position and subtracts the headers itself.
                        BaseRssContentFormatter.this.clickedView = view;
                        BaseRssContentFormatter.this.clickedPosition = index;
                        BaseRssContentFormatter.this.handleItemClick(view, position);
                        // Taps reached from a search result are also reported as result clicks,
                        // with the tapped item's id.
                        if ("jump_to_channel_preview_from_search_result".equals(BaseRssContentFormatter.this.openFrom)
                                && BaseRssContentFormatter.this.listAdapter.getItemHolder(index) != null) {
                            SearchReporter.reportResultClick(BaseRssContentFormatter.this.context,
                                    BaseRssContentFormatter.this.listAdapter.getItemAt(index).getId());
                        }
                        BaseRssContentFormatter.this.onItemClicked(BaseRssContentFormatter.this.listAdapter.getItemAt(index));
                    }
                }
            }
        });
        this.listView.setOnScrollPositionListener(new PullRefreshListView.ScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The idle state's time is recorded for reportGazeExposure, and the preload,
                // exposure, auto-play and footer work runs only then.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    BaseRssContentFormatter.this.lastScrollTime = System.currentTimeMillis();
                    // Video preloading for the visible rows runs on the task executor rather than
                    // on the main thread.
                    TaskExecutor.execute(new NamedRunnable("BaseRssContentFormater_onScrollStateChanged") {
                        @Override
                        public void run() {
                            VideoPreloader.SHARED.onScrollStateChanged(BaseRssContentFormatter.this.listView,
                                    BaseRssContentFormatter.this.getChannelId());
                        }
                    }, 3);
                    // Each idle state retries auto play, so a video that scrolls into view starts
                    // once the list stops.
                    BaseRssContentFormatter.this.checkAutoPlay();
                    if (RemoteConfigManager.getInstance().getConfig().isListExposureRealTime()) {
                        ChannelExposureReporter.getInstance().reportPendingExposures();
                    }
                    PagePreloadController.log("contentPreload on onScrollStateChanged: "
                            + BaseRssContentFormatter.this.getChannelId() + " "
                            + BaseRssContentFormatter.this.loadController.isPreloadEnabled());
                    // Detail-page preloading for visible rows is done only when the load
                    // controller enables it.
                    if (BaseRssContentFormatter.this.loadController.isPreloadEnabled()) {
                        PagePreloadController.getInstance().preloadFromListView(BaseRssContentFormatter.this.listView,
                                BaseRssContentFormatter.this.getChannelId());
                    }
                    BaseRssContentFormatter.this.updateFooterAheadLoadCount();
                } else {
                    // Runs before lastScrollTime is cleared: idle at 10000 ms and a new scroll at
                    // 14000 ms gives 4000 ms of rest, which is reported; a fling state right after
                    // finds -1 and reports nothing.
                    BaseRssContentFormatter.this.reportGazeExposure();
                    BaseRssContentFormatter.this.lastScrollTime = -1L;
                }
                if (BaseRssContentFormatter.this.scrollListener != null) {
                    BaseRssContentFormatter.this.scrollListener.onScrollStateChanged(view, scrollState);
                }
                if (BaseRssContentFormatter.this.listAdapter != null) {
                    BaseRssContentFormatter.this.listAdapter.onScrollChanged();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Once the list is not being pulled and the pull header is no longer the first
                // child, the list returns to its normal state.
                if (!BaseRssContentFormatter.this.listView.isPulling()
                        && !(absListView.getChildAt(0) instanceof PullHeadView)) {
                    BaseRssContentFormatter.this.listView.setNormalState(true);
                }
                int lastVisiblePosition = absListView.getLastVisiblePosition();
                // Comparing with the previous first position tells the direction: 4 after 3 means
                // scrolling down, 2 after 3 means up.
                if (firstVisibleItem > BaseRssContentFormatter.this.lastFirstVisible) {
                    BaseRssContentFormatter.this.scrollingDown = true;
                    BaseRssContentFormatter.this.onScrollDown();
                } else if (firstVisibleItem < BaseRssContentFormatter.this.lastFirstVisible) {
                    BaseRssContentFormatter.this.scrollingDown = false;
                }
                BaseRssContentFormatter.this.lastFirstVisible = firstVisibleItem;
                BaseRssContentFormatter.this.lastVisibleItem = lastVisiblePosition;
                if (absListView instanceof PullRefreshListView) {
                    BaseRssContentFormatter.this.scrollDirection = ((PullRefreshListView) absListView).getScrollDirection();
                }
                if (BaseRssContentFormatter.this.scrollListener != null) {
                    BaseRssContentFormatter.this.scrollListener.onScrollSettled(absListView, firstVisibleItem, visibleItemCount,
                            totalItemCount);
                }
                if (BaseRssContentFormatter.this.listAdapter != null) {
                    BaseRssContentFormatter.this.listAdapter.onScrollChanged();
                }
            }

            @Override
            public void onScrolled(AbsListView absListView, int absListViewHeight, int scrollY) {
                if (BaseRssContentFormatter.this.scrollListener != null) {
                    BaseRssContentFormatter.this.scrollListener.onScrolled(absListView, absListViewHeight, scrollY);
                }
            }
        });
        // Only the first completed draw of the list triggers this.
        this.listView.setOnDispatchDrawListener(new OnDispatchDrawListener() {
            @Override
            public void onFirstDispatchDrawFinished() {
                // The first-screen and first-draw notifications are posted so they run after the
                // current draw pass; the timing trackers below record immediately.
                BaseRssContentFormatter.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtils.isDebug()) {
                            LogUploader.info("testChannelload", "onFirstDispatchDrawFinished url= "
                                    + BaseRssContentFormatter.this.getChannelId() + " startLoadTime="
                                    + System.currentTimeMillis());
                        }
                        BaseRssContentFormatter.this.notifyFirstScreenShown();
                        BaseRssContentFormatter.this.notifyFirstDraw();
                    }
                });
                if (Application.getInstance().getAppInitTimeTracker() != null) {
                    Application.getInstance().getAppInitTimeTracker().onListFirstDraw();
                }
                ChannelLoadTracker.getInstance().onFirstDraw(BaseRssContentFormatter.this.getChannelId());
            }
        });
        // Long-click debugging is on at start only when the stored debug flag is set; the debug
        // bus event can switch it later.
        if (SharedPrefsHelper.isChannelListDebugEnabled()) {
            setDebugLongClick(true);
        }
    }

    @Override
    public void onPageSelected() {
        PagePreloadController.log("contentPreload on onPageSelected: " + getChannelId());
        PagePreloadController.getInstance().preloadFromListView(this.listView, getChannelId());
    }

    /**
     * Ends the refresh, moving the page to the content or empty state, then shows the default
     * network tip bar.
     */
    protected void showLoadError() {
        postListState(getChannelId());
        pullRefreshComplete();
        showDefaultNetTips();
    }

    /**
     * An empty message falls back to the default tip bar instead of a blank one.
     */
    protected void showLoadErrorWithMessage(String message) {
        postListState(getChannelId());
        pullRefreshComplete();
        if (!TextUtils.isEmpty(message)) {
            showNetTips(message, false);
        } else {
            showDefaultNetTips();
        }
    }

    /**
     * The tip bar's action opens the browse route with a fixed address so the user can pass the
     * network's login page.
     */
    protected void showCaptivePortalTips() {
        postListState(getChannelId());
        pullRefreshComplete();
        showNetTipsWithAction(Application.getInstance().getString(R.string.net_tips_captive_portal), true,
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.buildPath(BaseRssContentFormatter.this.context, "/detail/web/browse")
                        .withString("com.tencent.reading.url", "http://news-portal.example").navigate();
            }
        });
    }

    /**
     * Only ends the refresh; unlike showLoadError no tip bar is shown and an empty page keeps its
     * current state.
     */
    protected void showNoNetTips() {
        postListState(getChannelId());
        finishRefresh();
    }

    /**
     * Lays out every title of the holder with the list-row width provider before the rows reach
     * the adapter.
     */
    protected void generateTitleLayouts(ChannelListHolder holder) {
        TitleLayoutHelper.getInstance().layoutItems(holder.getItems(), this.itemTypeCalculator, this,
                getTitleTextLayoutParam());
    }

    /**
     * Built fresh on each call from the current channel, its name getter, the adapter's search
     * helper when there is an adapter, and the list title color.
     */
    protected ListTitleTextLayoutParam getTitleTextLayoutParam() {
        ListTitleTextLayoutParam titleTextLayoutParam = new ListTitleTextLayoutParam();
        titleTextLayoutParam.channel = getChannel();
        titleTextLayoutParam.titleGetter = getTitleGetter();
        MixedFeedListAdapter<? extends ChannelListAdapter> feedAdapter = this.listAdapter;
        if (feedAdapter != null) {
            titleTextLayoutParam.setTextMoreColor = feedAdapter.getSearchHelper();
        }
        titleTextLayoutParam.textColor = ChannelListStyle.titleTextColor;
        return titleTextLayoutParam;
    }

    protected IGetName getTitleGetter() {
        return new ChannelNameGetter(getChannel());
    }

    /**
     * Builds sections and title layouts on the calling thread, then hands the holder to the main
     * looper through uiHandler; true means the result was handled.
     */
    public boolean onFormatResult(HttpError error, ChannelListResultWrapper resultWrapper) {
        // A result can arrive before bindFormatter, so the handler is created on demand.
        if (this.uiHandler == null) {
            initUiHandler();
        }
        // A loading wrapper only shows the list's loading indicator; no holder is built for it.
        if (resultWrapper.isLoading()) {
            this.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    BaseRssContentFormatter.this.startListLoading();
                }
            });
            return true;
        }
        resultWrapper.performance().markDataTransmitToFormater();
        if (AppUtils.isDebug()) {
            LogUploader.d("channel_list", "formater \u5237\u65b0\u6570\u636e\u5f00\u59cb\u5904\u7406 " + getChannelId()
                    + " fetchType " + resultWrapper.getFetchType() + " from " + resultWrapper.getmFrom());
        }
        // Sections come from the feed dispatcher, then titles are laid out, then the subclass
        // preprocess hook sees the holder, all before any message is sent.
        ChannelListHolder holder = ChannelListHolder.create(resultWrapper);
        holder.setItems(getFeedListBuilder().createSections(resultWrapper.getResultList(), this.channelInfo));
        resultWrapper.performance().markStartProcessLayout();
        generateTitleLayouts(holder);
        preprocessResult(holder);
        resultWrapper.performance().markEndProcessLayout();
        // Errors end the refresh with failure; ERROR and CANCEL each send their own message, while
        // any other error value returns false and sends nothing.
        if (error != null) {
            postRefreshComplete(false);
            postListState(getChannelId());
            switch (error) {
                case ERROR:
                    resultWrapper.performance().setResult(false, null);
                    this.uiHandler.sendMessage(this.uiHandler.obtainMessage(MSG_ERROR, holder));
                    return true;
                case CANCEL:
                    resultWrapper.performance().setResult(false, null);
                    this.uiHandler.sendMessage(this.uiHandler.obtainMessage(MSG_CANCEL, holder));
                    return true;
                default:
                    return false;
            }
        }
        // The list state is posted before the success message, so the listener hears of it before
        // the rows change.
        postListState(getChannelId());
        resultWrapper.performance().setResult(true, null);
        this.uiHandler.sendMessage(this.uiHandler.obtainMessage(MSG_SUCCESS, holder));
        // A reload also refreshes the stick items in the background after the success message is
        // queued.
        if (ChannelFetchType.FETCH_RELOAD == resultWrapper.getFetchType()) {
            reloadStickItems();
        }
        return true;
    }

    public void initTipsHelper() {
        // Needs the content view and list view, so it runs after initContentView.
        this.tipsHelper = new GirlFormatter(this.contentView, this.listView);
    }

    @Override
    public void subscribeEvents() {
        // A new monitor is made only when none exists; onStop releases and clears it, so the next
        // call makes a fresh one.
        if (this.netMonitor == null) {
            this.netMonitor = new NetTipsMonitor(this.netStatusHandler);
        }
        this.subscriptions.add(RxBus.getInstance().toObservable(NewsDeletionEvent.class).subscribe(this));
        // The binder subscribes its own events and is destroyed in destroy.
        this.weiboHelper = new WeiboEventBinder(this);
        this.weiboHelper.bindSubscriptions();
        this.subscriptions.add(RxBus.getInstance().toObservable(NetTipsEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NetTipsEvent>() {
            @Override
            public void call(NetTipsEvent event) {
                onEvent(event);
            }

            public void onEvent(NetTipsEvent event) {
                // Event type 1 shows the captive-portal tip with the browse action; any other type
                // shows the weak-network tip.
                if (event.mEventType == 1) {
                    BaseRssContentFormatter.this.showNetTipsWithAction(Application.getInstance()
                            .getString(R.string.net_tips_captive_portal), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Router.buildPath(BaseRssContentFormatter.this.context, "/detail/web/browse")
                                    .withString("com.tencent.reading.url", "http://news-portal.example").navigate();
                        }
                    });
                } else {
                    BaseRssContentFormatter.this.showNetTipsWithAction(Application.getInstance()
                            .getString(R.string.string_net_tips_weak_notwork_text), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The weak-network action opens the APN settings when ApnUtils says
                            // the APN should change, otherwise the wireless settings; both paths
                            // report the bar click.
                            if (ApnUtils.shouldChangeApn(BaseRssContentFormatter.this.context)) {
                                BossReporter.reportEvent(BaseRssContentFormatter.this.context, "boss_apn_change_click");
                                Intent intent = new Intent();
                                intent.setAction("android.settings.APN_SETTINGS");
                                BaseRssContentFormatter.this.context.startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("android.settings.WIRELESS_SETTINGS");
                                BaseRssContentFormatter.this.context.startActivity(intent);
                            }
                            BossReporter.reportEvent(BaseRssContentFormatter.this.context, "boss_net_bar_click");
                        }
                    });
                }
            }
        }));
        this.subscriptions.add(RxBus.getInstance().toObservable(ViewMarkEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ViewMarkEvent>() {
            @Override
            public void call(ViewMarkEvent event) {
                onEvent(event);
            }

            public void onEvent(ViewMarkEvent event) {
                // The first value is matched as a substring of this channel's key: a key of
                // "news_abc" accepts "abc"; the second value is the item id marked read.
                if (TextUtils.isEmpty(event.getFirst())) {
                    return;
                }
                if (BaseRssContentFormatter.this.channelInfo.getChannelKey().contains(event.getFirst())) {
                    String viewForMarkId = event.getSecond();
                    if (TextUtils.isEmpty(viewForMarkId)) {
                        return;
                    }
                    NewsReadPrefs.markRead(viewForMarkId);
                    if (BaseRssContentFormatter.this.listAdapter != null) {
                        BaseRssContentFormatter.this.listAdapter.onPageEvent(viewForMarkId);
                    }
                }
            }
        }));
        this.subscriptions.add(RxBus.getInstance().toObservable(RefreshFeedEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RefreshFeedEvent>() {
            @Override
            public void call(RefreshFeedEvent event) {
                onEvent(event);
            }

            public void onEvent(RefreshFeedEvent refreshFeedEvent) {
                // Each branch is picked by the action string and needs the intent; item id and
                // number default to "" and 0 when their extras are missing.
                Intent intent = refreshFeedEvent.getIntent();
                String action = refreshFeedEvent.getAction();
                String itemId = "";
                int number = 0;
                if (intent != null && "refresh.mark.number.action".equals(action)) {
                    try {
                        // A mark action with only the item id still calls onDuration, with 0.
                        if (intent.hasExtra("refresh_mark_item_id")) {
                            itemId = intent.getStringExtra("refresh_mark_item_id");
                        }
                        if (intent.hasExtra("refresh_mark_number")) {
                            number = intent.getIntExtra("refresh_mark_number", 0);
                        }
                        if (BaseRssContentFormatter.this.listAdapter != null) {
                            BaseRssContentFormatter.this.listAdapter.onDuration(itemId, (long) number);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent != null && "refresh.up.count.action".equals(action)) {
                    Item item = null;
                    try {
                        if (intent.hasExtra("refresh_up_count_item")) {
                            item = (Item) intent.getSerializableExtra("refresh_up_count_item");
                        }
                        if (BaseRssContentFormatter.this.listAdapter != null) {
                            BaseRssContentFormatter.this.listAdapter.updateUpCount(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent != null && "refresh_stick_item_action".equals(action)) {
                    try {
                        // Stick items are forwarded only when the stick type extra is present,
                        // with type 0 if it is missing.
                        if (intent.hasExtra("refresh_stick_type")) {
                            ArrayList stickItems = intent.getParcelableArrayListExtra("refresh_stick_item");
                            int stickType = intent.getIntExtra("refresh_stick_type", 0);
                            String stickChannelId = intent.getStringExtra("refresh_stick_chlid");
                            if (BaseRssContentFormatter.this.listAdapter != null) {
                                BaseRssContentFormatter.this.listAdapter.onItemsEvent(stickItems, stickType, stickChannelId);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent != null && "refresh_list_rose_action".equals(action)) {
                    try {
                        // Both the item and its channel id must be present before the adapter
                        // hears of the change.
                        if (intent.hasExtra("refresh_list_rose_item") && intent.hasExtra("refresh_list_rose_chlid")) {
                            Item roseItem = (Item) intent.getParcelableExtra("refresh_list_rose_item");
                            String roseChannelId = intent.getStringExtra("refresh_list_rose_chlid");
                            if (BaseRssContentFormatter.this.listAdapter != null) {
                                BaseRssContentFormatter.this.listAdapter.onItemEvent(roseChannelId, roseItem);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent != null && "show_stick_alert_action".equals(action)) {
                    try {
                        if (intent.hasExtra("refresh_stick_item") && intent.hasExtra("refresh_stick_chlid")) {
                            final ArrayList stickItems = intent.getParcelableArrayListExtra("refresh_stick_item");
                            final String stickChannelId = intent.getStringExtra("refresh_stick_chlid");
                            // The pin dialog appears only in the splash activity, with a non-empty
                            // item list and a channel id equal to this channel's.
                            if (BaseRssContentFormatter.this.context != null
                                    && BaseRssContentFormatter.this.context instanceof SplashActivity && stickItems != null
                                    && stickItems.size() > 0 && !StringUtils.isEmpty((CharSequence) stickChannelId)
                                    && stickChannelId.equals(BaseRssContentFormatter.this.getChannelId())) {
                                new AlertDialog.Builder(BaseRssContentFormatter.this.context, R.style.Common_Dialog)
                                        .setTitle("\u6dfb\u52a0\u7f6e\u9876\uff1f")
                                        .setMessage("\u7f6e\u9876\u540e\u53ef\u5728\u9996\u9875\u5feb\u901f\u627e\u5230")
                                        .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).setPositiveButton("\u7f6e\u9876", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Confirming pins only the first item in the cache, shows
                                        // a toast and tells the adapter with type 1.
                                        ChannelItemCache.getInstance().addStickyItem((Item) stickItems.get(0), stickChannelId);
                                        TipsToaster.getInstance().showDefault(Application.getInstance().getResources()
                                                .getString(R.string.rose_stick_tips));
                                        if (BaseRssContentFormatter.this.listAdapter != null) {
                                            BaseRssContentFormatter.this.listAdapter.onItemsEvent(stickItems, 1,
                                                    stickChannelId);
                                        }
                                    }
                                }).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (intent != null && "refresh.like.number.action".equals(action)) {
                    try {
                        // Same extras as the mark action, but the number becomes the item's like
                        // count.
                        if (intent.hasExtra("refresh_mark_item_id")) {
                            itemId = intent.getStringExtra("refresh_mark_item_id");
                        }
                        if (intent.hasExtra("refresh_mark_number")) {
                            number = intent.getIntExtra("refresh_mark_number", 0);
                        }
                        if (BaseRssContentFormatter.this.listAdapter != null) {
                            BaseRssContentFormatter.this.listAdapter.updateLikeCount(itemId, (long) number);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
        // Only a change to Wi-Fi reacts, and such changes are spaced at least 1000 ms apart: with changes at
        // 5000, 5600 and 6100 ms, the second is ignored and the third is accepted, since 1100 >
        // 1000. The timestamp only moves on an accepted change.
        this.netStatusListener = new NetStatusReceiver.NetStatusChangeListener() {
            @Override
            public void onStatusChanged(int networkType, int newState, int accessibility, int failStatus) {
                long time = System.currentTimeMillis();
                // Only the Wi-Fi state passes, and only when more than 1000 ms have passed since
                // the last accepted change.
                if (newState == NetStatusReceiver.NET_WIFI && time - BaseRssContentFormatter.this.lastNetChangeTime > 1000L) {
                    BaseRssContentFormatter.this.lastNetChangeTime = time;
                    BaseRssContentFormatter.this.checkAutoPlay();
                }
            }
        };
        if (AppUtils.isDebug()) {
            // Only registered in debug builds; the event turns the long-click debug dialog on or
            // off.
            this.subscriptions.add(RxBus.getInstance().toObservable(ChannelListDebugEvent.class)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChannelListDebugEvent>() {
                @Override
                public void call(ChannelListDebugEvent event) {
                    onEvent(event);
                }

                public void onEvent(ChannelListDebugEvent event) {
                    if (event.enabled) {
                        BaseRssContentFormatter.this.setDebugLongClick(true);
                    } else {
                        BaseRssContentFormatter.this.setDebugLongClick(false);
                    }
                }
            }));
        }
        this.subscriptions.add(RxBus.getInstance().toObservable(AppLifecycleEvent.class)
                .subscribe(new Action1<AppLifecycleEvent>() {
            @Override
            public void call(AppLifecycleEvent event) {
                onEvent(event);
            }

            public void onEvent(AppLifecycleEvent event) {
                // Type 2 sends the refresh layout to the background and enables tags on a
                // FeedListAdapter; type 1 reverses both and also tells the list it is in the
                // foreground. No observeOn is used here, so it runs on the emitting thread.
                if (event.mEventType == 2) {
                    if (BaseRssContentFormatter.this.refreshLayout != null) {
                        BaseRssContentFormatter.this.refreshLayout.onAppBackground();
                    }
                    if (BaseRssContentFormatter.this.listAdapter != null
                            && BaseRssContentFormatter.this.listAdapter instanceof FeedListAdapter) {
                        BaseRssContentFormatter.this.listAdapter.setTagsEnabled(true);
                    }
                } else if (event.mEventType == 1) {
                    if (BaseRssContentFormatter.this.refreshLayout != null) {
                        BaseRssContentFormatter.this.refreshLayout.onAppForeground();
                    }
                    if (BaseRssContentFormatter.this.listAdapter instanceof FeedListAdapter) {
                        BaseRssContentFormatter.this.listAdapter.setTagsEnabled(false);
                    }
                    if (BaseRssContentFormatter.this.listView != null) {
                        BaseRssContentFormatter.this.listView.onAppForeground();
                    }
                }
            }
        }));
        this.subscriptions.add(RxBus.getInstance().toObservable(VideoPlayRequestEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<VideoPlayRequestEvent>() {
            @Override
            public void call(VideoPlayRequestEvent event) {
                onEvent(event);
            }

            public void onEvent(VideoPlayRequestEvent event) {
                // Only requests for this channel count, and only when the item view is one of the
                // list's current children, found by a linear scan.
                if (TextUtils.equals(event.channelId, BaseRssContentFormatter.this.getChannelId())) {
                    int count = BaseRssContentFormatter.this.listView.getChildCount();
                    boolean hasView = false;
                    for (int i = 0; i < count; i++) {
                        if (BaseRssContentFormatter.this.listView.getChildAt(i) == event.itemView) {
                            hasView = true;
                            break;
                        }
                    }
                    if (hasView) {
                        BaseRssContentFormatter.this.openItemFromView(event.itemView, event.item, event.position);
                    }
                }
            }
        }));
        this.subscriptions.add(RxBus.getInstance().toObservable(SignEnvelopeEvent.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SignEnvelopeEvent>() {
            @Override
            public void call(SignEnvelopeEvent event) {
                onEvent(event);
            }

            public void onEvent(SignEnvelopeEvent event) {
                if (BaseRssContentFormatter.this.listAdapter != null) {
                    // The item is marked selected while the envelope is shown and unselected for
                    // any other state.
                    BaseRssContentFormatter.this.listAdapter.setItemSelected(event.itemId, event.getState() == SignEnvelopeEvent.STATE_SHOWN);
                }
            }
        }));
        // Registered once per subscribeEvents call and unregistered only in destroy, not in
        // unsubscribeAll.
        NetStatusReceiver.getInstance().register(this.netStatusListener);
        subscribeListEvents();
    }

    @Override
    public void onShow() {
        MixedFeedListAdapter<? extends ChannelListAdapter> feedAdapter = this.listAdapter;
        if (feedAdapter != null && feedAdapter.getItems() != null) {
            this.listAdapter.notifyDataSetChanged();
        }
        if (this.refreshLayout != null) {
            this.refreshLayout.onShow();
        }
        checkAutoPlay();
    }

    @Override
    public void onStop() {
        // Releasing and clearing the monitor lets subscribeEvents build a new one later; a failing
        // release is ignored.
        if (this.netMonitor != null) {
            try {
                this.netMonitor.release();
                this.netMonitor = null;
            } catch (Exception e) {
            }
        }
        if (this.netStatusHandler != null) {
            this.netStatusHandler.removeCallbacksAndMessages(null);
        }
        // Also drops result messages already queued by onFormatResult and the pending net-tip
        // hide, so those never reach the list after a stop.
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacksAndMessages(null);
        }
        if (this.listAdapter != null) {
            this.listAdapter.pause();
        }
    }

    @Override
    public void clearList() {
        if (this.listView != null) {
            this.listView.setFootVisibility(false);
        }
        if (this.listAdapter != null) {
            this.listAdapter.clearAll();
            this.listAdapter.notifyDataSetChanged();
        }
    }

    public void showRefreshTipsDelayed(final int newNum, final String recommendWording) {
        // A zero delay still defers the tips to a later pass of the list's message queue, after
        // the rows bound in the same message are in place.
        this.listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                BaseRssContentFormatter.this.showRefreshTips(newNum, recommendWording);
            }
        }, 0L);
    }

    protected boolean showRefreshTips(int newNum, String recommendWording) {
        // "#n#" in the wording becomes the count: "#n# new" with 7 gives "7 new"; an empty wording
        // shows nothing and returns false.
        if (this.tipsHelper != null && hasRecommendWording(recommendWording)) {
            String tips = recommendWording.replaceAll("#n#", "" + newNum);
            this.tipsHelper.showTips(null, tips, null, false, true, getItemCount());
            return true;
        }
        return false;
    }

    protected boolean hasRecommendWording(String wording) {
        return !TextUtils.isEmpty(wording);
    }

    // Reports the items in the middle third of the list once the list has rested for a while.
    private void reportGazeExposure() {
        // Only the "daily_timeline" channel with gaze reporting enabled, and only after at least
        // 3500 ms at rest, is reported.
        if (isGazeExposureEnabled() && this.lastScrollTime > 0L && this.listView != null
                && System.currentTimeMillis() - this.lastScrollTime >= 3500L) {
            int count = this.listView.getChildCount();
            // A list 1500 px high gives a band from 500 to 1000; a child counts when its bottom is
            // below 500 and its top above 1000 in list coordinates.
            int top = this.listView.getHeight() / 3;
            int bottom = top * 2;
            List<Item> list = new ArrayList<>(3);
            for (int i = 0; i < count; i++) {
                View childView = this.listView.getChildAt(i);
                if (childView.getBottom() > top && childView.getTop() < bottom) {
                    int positionForView = this.listView.getPositionForView(childView);
                    // Header rows are subtracted to get the adapter index; rows without data are
                    // skipped.
                    ListItemData<Item> data = this.listAdapter.getItemHolder(positionForView
                            - this.listView.getHeaderViewsCount());
                    if (data != null) {
                        list.add(data.getData());
                    }
                }
            }
            if (list.size() > 0) {
                ChannelGazeExposureReporter.getInstance().reportGazeExposure(list, getChannelId());
            }
        }
    }

    private boolean isGazeExposureEnabled() {
        return "daily_timeline".equals(getChannelId())
                && RemoteConfigManager.getInstance().getConfig().enableGazeExposureReport();
    }

    protected boolean isGazeExposureEnabledFor(ChannelListHolder holder) {
        // A null holder is never enabled, whatever the channel.
        return holder != null && isGazeExposureEnabled();
    }

    protected void completeRefresh(ChannelListHolder holder, int direction) {
        PullRefreshListView view = this.listView;
        if (view != null) {
            // A null holder ends the refresh as failed and skips the tips and guide steps.
            if (holder == null) {
                view.onRefreshComplete(false);
                return;
            }
            // A full fetch or a fetch that prepends (direction 0) finishes with the tips area open
            // when the tips view is taller than 4 px, the data came from the network and there is
            // wording.
            if (holder.getFetchType() == ChannelFetchType.FETCH_ALL || direction == 0) {
                // A tips view 60 px high gives 56 px kept open above the list.
                int tipsHeight = this.tipsHelper.getTipsView().getViewHeight() - 4;
                if (holder.getDataFrom() != ChannelListResultWrapper.DataFrom.FROM_LOCAL && tipsHeight > 0
                        && hasRecommendWording(holder.getTipWords())) {
                    this.listView.onRefreshCompleteWithTips(tipsHeight, true);
                } else {
                    this.listView.onRefreshComplete(true);
                    if (AppUtils.isDebug()) {
                        String channelId = getReportChannelId();
                        if (TextUtils.isEmpty(holder.getTipWords())) {
                            LogUploader.d("NoTipView", "recommendWording is empty " + channelId);
                        }
                        if (holder.getItemCount() <= 0) {
                            LogUploader.d("NoTipView", "result count <= 0, it equals: " + holder.getItemCount() + " " + channelId);
                        }
                    }
                }
                // About 1.9 s later the home channel may show the login guide, but not when
                // timeline auto play is on and a video holder is found among the visible rows,
                // searched from the bottom.
                this.listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ChannelUtils.isHomeChannel(BaseRssContentFormatter.this.getChannel())
                                && BaseRssContentFormatter.this.contentView != null
                                && BaseRssContentFormatter.this.contentView.loginGuideView != null
                                && ChannelGuideHelper.shouldShowGuide(BaseRssContentFormatter.this.context)) {
                            CommonActionListener holder = null;
                            if (BaseRssContentFormatter.this.isTimelineAutoPlayEnabled()) {
                                for (int i = BaseRssContentFormatter.this.listView.getChildCount() - 1; i >= 0; i--) {
                                    View childView = BaseRssContentFormatter.this.listView.getChildAt(i);
                                    int positionForView = BaseRssContentFormatter.this.listView.getPositionForView(childView);
                                    holder = BaseRssContentFormatter.this.findVideoHolder(childView, positionForView);
                                    if (holder != null) {
                                        break;
                                    }
                                }
                            }
                            if (holder == null) {
                                BaseRssContentFormatter.this.contentView.loginGuideView.show();
                            }
                        }
                    }
                }, 1866L);
            }
        }
    }

    private void subscribeListEvents() {
        // Bound to the list view's lifecycle and also held in subscriptions; only account events
        // of type 1 pass the filter and hide the guide view.
        this.subscriptions.add(RxBus.getInstance().toObservable(AccountEvent.class)
                .compose(RxLifecycleAndroid.<AccountEvent>bindView(this.listView))
                .filter(new Func1<AccountEvent, Boolean>() {
            @Override
            public Boolean call(AccountEvent event) {
                return event.mEventType == 1;
            }
        }).subscribe(new Action1<AccountEvent>() {
            @Override
            public void call(AccountEvent event) {
                onEvent(event);
            }

            public void onEvent(AccountEvent accountEvent) {
                BaseRssContentFormatter.this.hideNetTips();
            }
        }));
    }

    protected boolean isEmptyResult(ChannelListHolder holder) {
        // Null holder, null list and empty list all count as empty.
        return holder == null || holder.getItems() == null || holder.getItems().size() == 0;
    }

    protected int countNewItems(ChannelListHolder holder) {
        // Plugin items and a trailing divider are not counted: 10 items with 2 plugin items and a
        // last item of type "19" give 10 - 2 - 1 = 7.
        if (holder != null && holder.getItems() != null && holder.getItemCount() != 0) {
            int newNum = holder.getItemCount();
            for (ListItemData<Item> data : holder.getItems()) {
                if (data != null && data.getData() != null && VerticalPluginUtils.isPluginItem(data.getData())) {
                    newNum--;
                }
            }
            ListItemData<Item> lastItem = (ListItemData) holder.getItems().get(holder.getItemCount() - 1);
            return lastItem != null && lastItem.getData() != null && "19".equals(lastItem.getData().getArticletype())
                    ? newNum - 1 : newNum;
        }
        return 0;
    }

    protected void showRefreshResultTips(ChannelListHolder holder, Message msg) {
        if (holder != null && msg != null) {
            holder.getPerformance().markStartProcessTips();
            // Tips are shown only for successful network results; every exit still marks the end
            // of tips processing.
            if (msg.what != MSG_SUCCESS) {
                holder.getPerformance().markEndProcessTips();
                return;
            }
            if (holder.getDataFrom() == ChannelListResultWrapper.DataFrom.FROM_LOCAL) {
                holder.getPerformance().markEndProcessTips();
                return;
            }
            int newNum = countNewItems(holder);
            // hasData is true when the list already has rows or the result brought some, so an
            // empty result on an empty list still goes to the else branch.
            if (hasData(newNum)) {
                ChannelFetchType type = holder.getFetchType();
                // A full fetch always shows tips; a fetch with more items shows them for direction
                // 0, and for direction 1 only when the count is 0; any other type shows none.
                switch (type) {
                    case FETCH_ALL:
                        showRefreshTipsDelayed(newNum, holder.getTipWords());
                        break;
                    case FETCH_MORE: {
                        int direction = holder.getDirection();
                        if (direction != 0) {
                            if (direction != 1 || newNum != 0) {
                                break;
                            }
                            showRefreshTipsDelayed(newNum, holder.getTipWords());
                            break;
                        }
                        showRefreshTipsDelayed(newNum, holder.getTipWords());
                        break;
                    }
                    default:
                        break;
                }
            } else {
                // With no rows anywhere the tips still run with a count of 0, and they show only
                // when wording exists.
                showRefreshTipsDelayed(newNum, holder.getTipWords());
            }
            holder.getPerformance().markEndProcessTips();
        }
    }

    protected void dispatchResult(ChannelListHolder holder, Message msg) {
        // A null holder is treated as a load error.
        if (holder == null) {
            showLoadError();
            return;
        }
        holder.getPerformance().markStartProcessInFormaterHandler();
        ChannelListResultWrapper.DataFrom from = holder.getDataFrom();
        if (from != null) {
            switch (from) {
                case FROM_NET: {
                    // Network results that are neither error nor cancel are bound by
                    // handleNetResult; a cancel only ends the refresh.
                    int what = msg.what;
                    if (what != MSG_ERROR) {
                        if (what != MSG_CANCEL) {
                            handleNetResult(holder, msg);
                            break;
                        }
                        showNoNetTips();
                        break;
                    }
                    // An error that carries tip words shows no error tip bar from here.
                    if (!TextUtils.isEmpty(holder.getTipWords())) {
                        break;
                    }
                    // With a network, a detected and enabled captive portal gets its own tip;
                    // otherwise the remote config's error text is shown when set, else the default
                    // server-error text.
                    if (NetStatusReceiver.isNetAvailable()) {
                        if (CaptivePortalState.isDetected() && CaptivePortalState.enabled) {
                            showCaptivePortalTips();
                            break;
                        }
                        String error = NetErrorMessage.SERVER_ERROR_AND_RETRY.getErrorMsg();
                        showLoadErrorWithMessage(RemoteConfigManager.getInstance().getConfig() != null
                                && !TextUtils.isEmpty(RemoteConfigManager.getInstance().getConfig()
                                .getChannelListHttpErrorMsg())
                                ? RemoteConfigManager.getInstance().getConfig().getChannelListHttpErrorMsg() : error);
                        break;
                    }
                    // With no network the default tip bar is shown.
                    showLoadError();
                    break;
                }
                case FROM_LOCAL:
                    handleLocalResult(holder, msg);
                    break;
                default:
                    break;
            }
        }
        // For channels other than video and video-tab channels the list's own scroll-state handler
        // is called with 0, the idle state, after the new rows are in.
        if (!ChannelUtils.isVideoChannel(this.channelInfo.getChannel())
                && !ChannelUtils.isVideoTabChannel(this.channelInfo.getChannel())) {
            this.listView.onScrollStateChanged(this.listView, 0);
        }
        if (this.stickHeaderView != null) {
            this.stickHeaderView.refresh(false);
        }
        // Cleared here for every holder, whichever branch ran, and also when the data source is
        // null.
        this.refreshing = false;
        holder.getPerformance().markEndProcessInFormaterHandler();
    }

    protected void handleNetResult(ChannelListHolder holder, Message msg) {
        ChannelFetchType fetchType = holder.getFetchType();
        // A result without a fetch type is treated as a load error.
        if (fetchType == null) {
            showLoadError();
            return;
        }
        int direction = holder.getDirection();
        boolean isEmpty = isEmptyResult(holder);
        boolean endsWithDivider = false;
        int count;
        if (!isEmpty) {
            List<? extends ListItemData<Item>> datas = holder.getItems();
            count = datas.size();
            ListItemData<Item> lastData = datas.get(count - 1);
            if (lastData != null && lastData.getData() != null && "19".equals(lastData.getData().getArticletype())) {
                endsWithDivider = true;
            }
        } else {
            count = 0;
        }
        // Only a prepend (direction 0) drops a trailing divider from the count: 8 items ending in
        // a divider give 7 for direction 0 but 8 for direction 1.
        if (direction == 0 && endsWithDivider) {
            count--;
        }
        onFetchResult(fetchType, count);
        // With rows in the list or new rows, the result is bound and the scroll position hook
        // runs; otherwise the empty view, a reset footer and an empty-list record follow.
        if (hasData(count)) {
            if (AppUtils.isDebug()) {
                LogUploader.d("\u9891\u9053\u8bf7\u6c42\u8bb0\u5f55", "newItemCount " + count + " \u6761 , chlid "
                        + getChannelId());
            }
            bindData(holder, direction, msg);
            restoreScrollPosition(holder);
        } else {
            if (AppUtils.isDebug()) {
                LogUploader.d("\u9891\u9053\u8bf7\u6c42\u8bb0\u5f55", "No date Get " + count
                        + " items in contentFormater chlid= " + getChannelId());
            }
            showNoDataView();
            resetFooter();
            EmptyListRecorder.record(Long.valueOf(0L), getChannelId(), getChannelType());
        }
    }

    protected void handleLocalResult(ChannelListHolder holder, Message msg) {
        if (isEmptyResult(holder)) {
            handleEmptyLocalResult(holder);
            return;
        }
        ChannelFetchType fetchType = holder.getFetchType();
        if (fetchType == null) {
            showLoadError();
            return;
        }
        int direction = holder.getDirection();
        int newItemCount = 0;
        if (holder.getItems() != null) {
            newItemCount = holder.getItemCount();
        }
        // For direction 0 one item is always subtracted: 5 local items report 4, whatever the last
        // item is.
        onFetchResult(fetchType, direction == 0 && newItemCount > 0 ? newItemCount - 1 : newItemCount);
        bindData(holder, direction, msg);
        restoreScrollPosition(holder);
        updateFootVisibility(fetchType);
    }

    protected void handleEmptyLocalResult(ChannelListHolder holder) {
        if (holder != null) {
            ChannelFetchType fetchType = holder.getFetchType();
            // Only the first-others fetch shows the footer in add-more mode for an empty local
            // result.
            if (fetchType != null && fetchType == ChannelFetchType.FETCH_FIRST_OTHERS) {
                setFootVisibility(true);
                this.listView.setFootViewAddMore();
            }
        }
    }

    protected void updateFootVisibility(ChannelFetchType fetchType) {
        // The first-screen fetch hides the footer, the first-others fetch shows it, and any other
        // type leaves it.
        switch (fetchType) {
            case FETCH_FIRST_SCREEN:
                this.listView.setFootVisibility(false);
                break;
            case FETCH_FIRST_OTHERS:
                this.listView.setFootVisibility(true);
                break;
            default:
                break;
        }
    }

    protected void restoreScrollPosition(ChannelListHolder holder) {
        // First visible position 3 with 1 header and an offset of 0 gives index 2, whose id goes
        // to the hook; the offset is then reset so it applies once.
        int firstIndex = this.listView.getFirstVisiblePosition() - this.listView.getHeaderViewsCount() - this.headerOffset;
        int top = 0;
        this.headerOffset = 0;
        String firstId = "";
        if (firstIndex >= 0) {
            // Called after bindData, so the adapter already holds the new rows when the id at that
            // index is read; any failure leaves the id empty.
            try {
                if (firstIndex < this.listAdapter.getCount()) {
                    firstId = this.listAdapter.getItemHolder(firstIndex).getId();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        View childAt = this.listView.getChildAt(0);
        // An empty list passes a top of 0.
        onRestorePosition(holder, childAt != null ? childAt.getTop() : top, firstId);
    }

    protected void resetFooter() {
        // Ends the refresh as failed, puts the footer back in add-more mode with all three flags
        // off and redraws.
        this.listView.onRefreshComplete(false);
        this.listView.setFootViewAddMore(false, false, false);
        this.listAdapter.notifyDataSetChanged();
    }

    protected void setFootVisibility(boolean visible) {
        if (this.listView != null) {
            this.listView.setFootVisibility(visible);
        }
    }

    protected boolean hasData(int newNum) {
        // True when the list has rows or the count is positive; a count of 0 on a non-empty list
        // is still true.
        return this.listAdapter.getCount() > 0 || newNum > 0;
    }

    protected boolean hasListData() {
        return this.listAdapter.getCount() > 0;
    }

    protected boolean hasResultData(ChannelListHolder holder) {
        // A null holder counts as 0 new items.
        return hasData(holder != null ? holder.getItemCount() : 0);
    }

    public void handleResult(ChannelListHolder holder, Message msg) {
        // A message without a holder only shows the content state and resets the footer.
        if (holder == null) {
            showContentView();
            resetFooter();
            return;
        }
        holder.getPerformance().markStartProcessInFormaterHandler();
        // The order is fixed: the subclass hook, then binding, then tips, so tips see the updated
        // list.
        beforeHandleResult(holder);
        dispatchResult(holder, msg);
        showRefreshResultTips(holder, msg);
        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().onListDataShown();
        }
        holder.getPerformance().markEndProcessInFormaterHandler();
        holder.getPerformance().report();
    }

    protected int findPositionById(String id) {
        if (id == null) {
            return -1;
        }
        // Searches from the end, so with duplicates the last matching index is returned; a failing
        // index is skipped.
        for (int i = this.listAdapter.getCount() - 1; i >= 0; i--) {
            try {
                ListItemData<Item> data = this.listAdapter.getItemHolder(i);
                if (data != null && id.equals(data.getId())) {
                    return i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    protected void handleItemClick(final View view, int position) {
        // The raw list position: with 1 header, position 4 is index 3; header taps are ignored.
        final int index = position - this.listView.getHeaderViewsCount();
        FeedListAdapter feedAdapter = this.listAdapter;
        if (feedAdapter != null && index >= 0) {
            ListItemData data = (ListItemData) feedAdapter.getItem(index);
            Item item;
            if (data == null) {
                item = null;
            } else {
                item = (Item) data.getData();
            }
            // RSS-media channels report clicks under the followed-list area instead of the article
            // list.
            boolean isRssMedia = getChannel() != null && ChannelInterfaceType.RSS_MEDIA == getChannel().getInterface();
            if (item != null) {
                BossClickEvent clickEvent = BossClickEvent.create().setPageInfo(PageParams.getCurrentPage())
                        .setArea(isRssMedia ? "list_followed" : "list_article").setElementInfo(BossParams.fromItem(item));
                if (item.getCard() != null) {
                    clickEvent.addExtra("show_media", item.getCard().show_media).addExtra("card_type", item.getCard().cardType);
                }
                clickEvent.addExtra("style", HotspotFeedUtils.getStyle(item));
                clickEvent.addExtra("rec_tag", item.getFlagType());
                clickEvent.report();
            }
            // These article types stop after the click report: they are not opened and skip the
            // later reports and the feedback event.
            if (item != null && ("1801".equals(item.getArticletype()) || "1201".equals(item.getArticletype())
                    || "1901".equals(item.getArticletype()) || "1501".equals(item.getArticletype())
                    || "404".equals(item.getArticletype()))) {
                return;
            }
            // Ads go to the ad click handler with the area of the view that was hit and the
            // channel's server id.
            boolean isAd = RadUtils.isAdItem(item);
            String emptyId = "";
            if (isAd) {
                AdReportEvents.ClickArea area = AdReportEvents.getClickArea(this.listView, view);
                Channel channel = getChannel();
                String serverId = channel == null ? "" : channel.getServerId();
                RadUtils.handleAdClick(this.context, item, serverId, index, area, true, false, true);
            } else if (item != null && "301".equals(item.getArticletype())) {
                item.setServerId(getReportChannelId());
                openItemDetail(item, index, -1, null);
                if (getChannel() != null) {
                    ArticleReport.of(this.context).setEvent("boss_list_weibo_cell_click")
                            .setChannelId(getChannel().getRealServerId()).setItemId(item.getId())
                            .setTab(NavigateManager.getCurrentTab()).build().report();
                }
            } else if (item != null && "local_discover_item".equals(item.getArticletype())) {
                // Local-discover cards open only on the home channel; elsewhere the tap does
                // nothing beyond the reports.
                if (ChannelUtils.isHomeChannel(getChannel())) {
                    RxBus.getInstance().post(new CardClickEvent(LocalDiscoverCard.class, "list_article",
                            BossParams.fromItem(item)));
                    openItemFromView(view, item, position);
                    SubscriptionReporter.getInstance().with(this.context).setAction("click").setType("newfeaturecard")
                            .build().report();
                }
            } else if (item != null && !TextUtils.isEmpty(item.scheme)) {
                String scheme = item.scheme;
                final Item schemeItem = item;
                // Items with a scheme go through the router; when routing fails, onError falls
                // back to opening the item normally.
                Router.buildUri(this.context, Uri.parse(scheme), new RouteCallback() {
                    @Override
                    public void onError(int code, String message) {
                        BaseRssContentFormatter.this.openItem(schemeItem, index, view);
                    }

                    @Override
                    public void onSuccess() {
                    }
                }).setIgnoreError(true).navigate();
            } else if (item != null && !"".equals(item.getTitle())) {
                openItem(item, index, view);
            }
            Properties properties = new PropertiesSafeWrapper();
            // A null item reports empty flag type and id.
            properties.put("flagType", item == null ? "" : item.getFlagType());
            properties.put("id", item != null ? item.getId() : emptyId);
            BossReporter.reportEventWithProps(this.context, "boss_list_flag_news_click", properties);
            if (isRssMedia) {
                SubscriptionBossReporter.of(getHostContext()).setEvent("boss_subfeed_content_click")
                        .setChannelId(getChannel().getRealServerId()).setTab(NavigateManager.getCurrentTab()).build()
                        .report();
            }
            if (item != null) {
                PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
                wrapper.put("chlid", getReportChannelId());
                wrapper.put("articleType", item.getArticletype());
                wrapper.put("newsId", item.getId());
                wrapper.put("alg_version", item.getAlg_version());
                wrapper.put("seq_no", item.getSeq_no());
                // The user-center value depends on substrings of the real server id:
                // "media_center_article_" gives article and "vip_plus_" gives video.
                if (getChannel() != null
                        && StringUtils.nullToEmpty(getChannel().getRealServerId()).contains("media_center_article_")) {
                    wrapper.put("user_center", "article");
                } else if (getChannel() != null
                        && StringUtils.nullToEmpty(getChannel().getRealServerId()).contains("vip_plus_")) {
                    wrapper.put("user_center", "video");
                }
                if ("100".equals(item.getArticletype())) {
                    wrapper.put("detailShowType", item.detailShowType);
                    wrapper.put("zhuantiType", item.zhuantiType);
                }
                wrapper.put("currentTab", NavigateManager.getCurrentTab());
                BossReporter.reportEventWithProps(this.context, "boss_channel_list_item_click", wrapper);
            }
        }
        // Posted for every click that reaches this point, even when nothing was opened.
        RxBus.getInstance().post(new FeedbackEvent(null, 1));
    }

    protected void openItem(Item item, int position, View view) {
        // Marks the click time for open-time tracking, then stamps the report channel id on the
        // item.
        OpenTimeTracker.getInstance().markClick();
        item.setServerId(getReportChannelId());
        openItemDetail(item, position, -1, null);
    }

    protected void openItemDetail(Item item, int position, int extra, Map<String, String> extras) {
        // Remote config value 1 disables immersive opening, but only in the "daily_timeline"
        // channel.
        boolean forbidImmerse = RemoteConfigManager.getInstance().getConfig().getForbidTLImmerse() == 1
                && TextUtils.equals(this.channelInfo.getChannelKey(), "daily_timeline");
        RadUtils.isAdItem(item);
        // Article types "4", "101" and "37" open the immersive video page when the host has a
        // global player, and return early.
        if ("4".equals(item.getArticletype()) || "101".equals(item.getArticletype())
                || "37".equals(item.getArticletype())) {
            Context ctx = this.context;
            if (ctx instanceof VideoPlayHost && ((VideoPlayHost) ctx).getGlobalVideoPlayMgr() != null && !forbidImmerse) {
                openImmersiveVideo(item, true, position, false);
                return;
            }
        }
        // Swipe is allowed only when the subclass enables it and the channel is not a preview.
        boolean swipeEnabled = isSwipeEnabled() && !"channel_preview".equals(getChannelType());
        ChannelItemUtils.openDetailPage(this.context, item, position, extra, this.channelInfo.getChannel(),
                this.channelInfo.getChannelKey(), this.channelInfo.getChannelType(), swipeEnabled, false,
                mergeExtras(extras, getExtraEntries()));
        // After any detail page opens, auto play is turned off on the controller.
        VideoAutoPlayController controller = this.videoAutoPlayController;
        if (controller != null) {
            controller.setEnabled(false);
        }
    }

    protected Map.Entry<String, String>[] mergeExtras(Map<String, String> map, Map.Entry<String, String>[] entries) {
        // Channel entries come first, then copies of the map's pairs: entries of RSS_TAG and a map
        // of a to b give RSS_TAG then a=b; a null or empty map returns the entries unchanged,
        // which may be null.
        if (map != null && map.size() > 0) {
            int index = 0;
            int entryCount = entries != null ? entries.length : 0;
            Map.Entry<String, String>[] merged = new AbstractMap.SimpleImmutableEntry[map.size() + entryCount];
            if (entries != null && entries.length > 0) {
                for (Map.Entry<String, String> entry : entries) {
                    merged[index] = entry;
                    index++;
                }
            }
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    merged[index] = new AbstractMap.SimpleImmutableEntry<>(entry.getKey(), entry.getValue());
                    index++;
                }
            }
            return merged;
        }
        return entries;
    }

    protected Map.Entry<String, String>[] getExtraEntries() {
        // Only preview channels add an RSS_TAG entry holding the channel type.
        if (TextUtils.equals("channel_preview", getChannelType())) {
            return new AbstractMap.SimpleImmutableEntry[]{new AbstractMap.SimpleImmutableEntry<>("RSS_TAG", getChannelType())};
        }
        return null;
    }

    protected void showNetTips(String message, boolean clickable) {
        showNetTipsWithAction(message, clickable, null);
    }

    protected void showDefaultNetTips() {
        // Without a content view nothing is shown. Hiding the guide, showing the bar and
        // restarting the 5000 ms hide means shows at 0 and 3000 ms hide the bar at 8000 ms.
        if (this.contentView != null) {
            hideNetTips();
            this.netTipsBar = this.contentView.getNetTipsBar();
            this.netTipsBar.setVisibility(View.VISIBLE);
            this.uiHandler.removeCallbacks(this.hideNetTipsTask);
            this.uiHandler.postDelayed(this.hideNetTipsTask, 5000L);
            BossReporter.reportEvent(this.context, "boss_show_net_bar");
        }
    }

    protected void showNetTipsWithAction(String message, boolean clickable, View.OnClickListener listener) {
        // Same timing as the default bar, with a custom message, clickability and action.
        if (this.contentView != null) {
            hideNetTips();
            this.netTipsBar = this.contentView.getNetTipsBar();
            this.netTipsBar.show(message, clickable, listener);
            this.uiHandler.removeCallbacks(this.hideNetTipsTask);
            this.uiHandler.postDelayed(this.hideNetTipsTask, 5000L);
            BossReporter.reportEvent(this.context, "boss_show_net_bar");
        }
    }

    @Override
    public void applyTheme() {
        if (this.refreshLayout != null) {
            this.refreshLayout.applySkin();
        }
        if (this.listView != null) {
            this.listView.setSelector(R.drawable.none_selector);
        }
        if (this.tipsHelper != null) {
            this.tipsHelper.applyTheme();
        }
    }

    public String getChannelId() {
        // The channel's server id; getReportChannelId and getChannelKey return it unless
        // overridden.
        return this.channelInfo.getChannel().getServerId();
    }

    @Override
    public Channel getChannel() {
        return this.channelInfo.getChannel();
    }

    public void onChannelClick() {
        // Same jump as scrollToTop, tagged as a channel click.
        scrollToTop("channel_click");
    }

    public void scrollToTop() {
        scrollToTop("scroll_to_top");
    }

    /**
     * The page's tab was tapped again while shown: the list refreshes from the top.
     */
    public void onTabSelected(String from) {
        if (this.listView != null) {
            this.listView.startPullToRefresh(true, from);
        }
    }

    /**
     * The rows of the holder changed in place; the list redraws them.
     */
    public void refreshAdapterData(ChannelListHolder holder) {
        if (this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The page went to the background: the list's video pauses.
     */
    public void onPause2() {
        if (this.scrollVideoHolder != null) {
            this.scrollVideoHolder.pause();
        }
    }

    /**
     * The page came back to the foreground: rows are redrawn (read state, counts) and auto play
     * is checked again.
     */
    public void onResumeRefresh() {
        if (this.listAdapter != null && this.listAdapter.getItems() != null) {
            this.listAdapter.notifyDataSetChanged();
        }
        checkAutoPlay();
    }

    /**
     * The page became visible again.
     */
    public void onVisibleRefresh() {
        onShow();
    }

    /**
     * The search box and list views exist once the content view is built.
     */
    protected boolean isRecyclerAvailable() {
        return this.contentView != null && this.listView != null;
    }

    /**
     * A result's rows before they go into the list; nothing to add in the base list.
     */
    protected void onDataLoaded(ChannelListHolder holder) {
    }

    /**
     * The result's rows are in the list; lists that hand them on elsewhere override this.
     */
    protected void dispatchItems(ChannelListHolder holder) {
    }

    /**
     * The list shows rows after a result; pages with their own view report override this.
     */
    protected void reportCommonView() {
    }

    @Override
    public void scrollToTop(String requestFrom) {
        if (this.listView != null) {
            // A zero smooth scroll stops any running fling before jumping to the first row.
            this.listView.smoothScrollBy(0, 0);
            this.listView.setSelection(0);
        }
    }

    protected void scrollToHeader(int headerCount) {
        // Scrolls after half the header's reset duration, 125 ms when the duration is 0 or less;
        // with 3 headers and a count of 1 it scrolls to position 2, and a larger count is clamped
        // to 0.
        if (this.listView != null && this.listView.getHeaderViewsCount() > 0) {
            int resetDuration = this.listView.getHeaderView().getResetDuration();
            final int scrollTo = Math.max(this.listView.getHeaderViewsCount() - headerCount, 0);
            int delay = (int) ((resetDuration <= 0 ? 250 : resetDuration) * 0.5F);
            this.listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BaseRssContentFormatter.this.listView.smoothScrollToPositionFromTop(scrollTo, 0);
                }
            }, delay);
        }
    }

    @Override
    public void pullRefreshComplete() {
        this.refreshing = false;
        this.listView.onRefreshComplete(false);
        if (this.listAdapter != null && this.listAdapter.getCount() > 0) {
            this.refreshLayout.setState(0);
        } else {
            this.refreshLayout.setState(2);
        }
    }

    @Override
    public void notifyListChanged() {
        if (this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }
    }

    public void finishRefresh() {
        // Like pullRefreshComplete, but an empty list keeps whatever state it had instead of
        // moving to state 2.
        this.refreshing = false;
        this.listView.onRefreshComplete(false);
        if (this.listAdapter != null && this.listAdapter.getCount() > 0) {
            this.refreshLayout.setState(0);
        }
    }

    private void initGlobalVideoPlayer() {
        // Only a VideoPlayHost context with a player manager sets up the shared player; the scroll
        // video holder then takes the list's scroll and touch handling.
        if (this.context instanceof VideoPlayHost && ((VideoPlayHost) this.context).getGlobalVideoPlayMgr() != null) {
            this.globalVideoPlayMgr = ((VideoPlayHost) this.context).getGlobalVideoPlayMgr();
            if (this.globalVideoPlayMgr != null) {
                this.globalVideoPlayMgr.init();
                this.scrollVideoHolder = this.globalVideoPlayMgr.getScrollVideoHolder();
                if (this.scrollVideoHolder != null) {
                    this.listView.setOnScrollPositionListener(this.scrollVideoHolder);
                    this.listView.setListViewTouchEventHandler(this.scrollVideoHolder);
                    this.scrollVideoHolder.setTitleViewFromListShouldVisible(shouldShowVideoTitle());
                }
            }
        }
    }

    public void playVideo(CommonActionListener holder, Item item, int position, int blockPosition, boolean showController) {
        // Nothing plays for a null holder or item, or when the page fragment exists but is not
        // shown.
        if (holder != null && item != null) {
            if (this.contentViewListener != null && this.contentViewListener.getPageFragment() != null) {
                PageFragment fragment = this.contentViewListener.getPageFragment();
                if (fragment == null || !fragment.isShow()) {
                    return;
                }
            }
            if (this.context instanceof VideoPlayHost && ((VideoPlayHost) this.context).getGlobalVideoPlayMgr() != null) {
                this.globalVideoPlayMgr = ((VideoPlayHost) this.context).getGlobalVideoPlayMgr();
                if (this.globalVideoPlayMgr != null) {
                    // The shared holder is reset for this list: start position 0, title
                    // visibility, playing list, block position and full-screen host; the
                    // controller shows only when showController is true.
                    if (this.scrollVideoHolder != null) {
                        this.listView.setListViewTouchEventHandler(this.scrollVideoHolder);
                        this.scrollVideoHolder.startPosition = 0;
                        this.scrollVideoHolder.setTitleViewFromListShouldVisible(shouldShowVideoTitle());
                        this.scrollVideoHolder.setVideoPlayingListView(this.listView);
                        this.scrollVideoHolder.setInBlockPosition(blockPosition);
                        this.scrollVideoHolder.setFullScreenCommunicator(this.fullScreenCommunicator);
                        this.scrollVideoHolder.getPlayerController().getPlayerView().getInnerController()
                                .setNeedShowContorller(showController);
                        this.scrollVideoHolder.getPlayerController().getPlayerView().getInnerController()
                                .setHidenCoverAfterSrart(false);
                        this.scrollVideoHolder.setOnVideoCilckListener(new KkVideoClickListener() {
                        });
                    }
                    this.globalVideoPlayMgr.setVideoHolder(holder);
                    this.globalVideoPlayMgr.setChannelId(getReportChannelId());
                    // The player gets this list's items as its play list, and a negative block
                    // position becomes 0.
                    this.globalVideoPlayMgr.setPlayList(this.listAdapter.getItems2());
                    this.globalVideoPlayMgr.blockPosition = Math.max(blockPosition, 0);
                    if (this.listAdapter instanceof VideoFeedPresenter) {
                        this.globalVideoPlayMgr.setVideoEntityMap(((VideoFeedPresenter) this.listAdapter).getVideosMap());
                    }
                    if (this.scrollVideoHolder != null && !this.scrollVideoHolder.isAttached()) {
                        this.scrollVideoHolder.attach();
                    }
                    this.globalVideoPlayMgr.play(item, position);
                }
            } else {
                // Without the shared player, the item opens in the live video activity instead.
                playLiveVideo(item, position);
            }
            reportVideoClick(item, this.context, getReportChannelId());
        }
    }

    public static void reportVideoClick(Item item, Context context, String channelId) {
        // Reports a play click every time but sends the play report request only the first time an
        // item id is seen, as recorded by VideoPlayRecord; the item always goes into read history.
        Properties properties = new PropertiesSafeWrapper();
        properties.put("channelId", channelId);
        properties.put("newsId", item.getId());
        if (item.getPhotoGalleryInfo() != null && item.getPhotoGalleryInfo().getVideo() != null) {
            properties.put("vid", item.getPhotoGalleryInfo().getVideo().getVid());
        }
        properties.put("seq_num", item.getSeq_no());
        BossReporter.reportEventWithProps(context == null ? Application.getInstance() : context,
                "boss_list_item_video_click_play", properties);
        if (!VideoPlayRecord.isRecorded(item.getId())) {
            VideoPlayRecord.record(item.getId());
            TaskExecutor.sendRequest(RequestFactory.getInstance().createVideoPlayReport(item.getId(), "video_play",
                    channelId, item.getAlg_version(), item.getSeq_no(), VideoItemUtils.getVideoId(item), "normal", ""),
                    null);
        }
        ReadHistoryHelper.addReadHistory(item);
    }

    @Override
    public void onVideoHolderShow() {
        // Playback resumes when the holder shows again, unless the screen is locked.
        if (getScrollVideoHolder() != null && !DeviceUtils.isScreenLocked(this.context)) {
            getScrollVideoHolder().resumeVideo();
        }
    }

    @Override
    public void onVideoHolderHide() {
        if (getScrollVideoHolder() != null) {
            DeviceUtils.isScreenLocked(this.context);
        }
    }

    @Override
    public void onVideoHolderPause() {
        // A paused holder that is no longer playing is restarted.
        if (getScrollVideoHolder() != null && !getScrollVideoHolder().isPlaying()) {
            getScrollVideoHolder().restartVideo();
        }
    }

    @Override
    public void unsubscribeAll() {
        // Ends the bus subscriptions and the share manager registration; the net status listener
        // stays registered until destroy.
        if (this.subscriptions != null && !this.subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
        }
        this.shareManager.unRegister();
    }

    /**
     * A host context that is not a VideoPlayHost has no scroll video holder, so null is returned.
     */
    private ScrollVideoHolderView getScrollVideoHolder() {
        // Built from the host's current player on each call, not from the cached field.
        if (!(this.context instanceof VideoPlayHost)) {
            return null;
        }
        GlobalVideoPlayManager playManager = ((VideoPlayHost) this.context).getGlobalVideoPlayMgr();
        if (playManager != null && playManager.getScrollVideoHolder() != null) {
            return playManager.getScrollVideoHolder();
        }
        return null;
    }

    private void playLiveVideo(Item item, int position) {
        if (item == null) {
            return;
        }
        VideoInfo videoInfo = item.getPhotoGalleryInfo().getVideo();
        // Video and video-tab channels read the video from the item's video-channel data instead
        // of the photo gallery info.
        if (ChannelUtils.isVideoChannel(getChannel()) || ChannelUtils.isVideoTabChannel(getChannel())) {
            videoInfo = item.getVideo_channel().getVideo();
        }
        if (videoInfo == null) {
            return;
        }
        // Source type "2" takes the live path, which needs live support and sends the broadcast's
        // program id; other videos send the video id.
        boolean isLive = "2".equals(videoInfo.getVideoSourceType());
        if (!PlayerSupport.isLiveSupported() && isLive) {
            TipsToaster.getInstance().showWarning(
                    "\u62b1\u6b49\uff0c\u60a8\u7684\u624b\u673a\u6682\u4e0d\u652f\u6301\n\u64ad\u653e\u8be5\u76f4\u64ad\u89c6\u9891");
        } else {
            Intent intent = new Intent();
            intent.putExtra("is_play_live", isLive);
            if (isLive) {
                intent.putExtra("com.tencent.reading.play_video", videoInfo.getBroadCast().getProgid());
            } else {
                intent.putExtra("com.tencent.reading.play_video", videoInfo.getVid());
            }
            intent.putExtra("com.tencent.reading.detail", (Parcelable) item);
            intent.putExtra("com.tencent_news_detail_chlid", getChannelId());
            intent.putExtra("com.tencent.reading.play.video.copyright", true);
            intent.setClass(this.context, LiveVideoActivity.class);
            this.context.startActivity(intent);
        }
    }

    @Override
    public void showNoDataView() {
        // Ends the refresh as successful and shows state 1 with the empty layout brought to the
        // front.
        if (this.listView != null) {
            this.listView.onRefreshComplete(true);
        }
        if (this.refreshLayout != null) {
            this.refreshLayout.setState(1);
            if (this.refreshLayout.getEmptyLayout() != null) {
                this.refreshLayout.getEmptyLayout().bringToFront();
            }
            if (this.showNoInterestTips) {
                setTipsText(Application.getInstance().getString(R.string.channel_no_interest_data_tips));
                if (this.listView != null) {
                    this.listView.setFootVisibility(false);
                }
                if (this.refreshLayout.getEmptyLayout() != null) {
                    this.refreshLayout.getEmptyLayout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on the empty layout refreshes in the background with type 1,
                            // unless the cache controller says the channel cannot refresh yet; no
                            // load controller means nothing happens.
                            TaskExecutor.execute(new NamedRunnable("BaseRssCotentFormater_showNoDataView") {
                                @Override
                                public void run() {
                                    if (BaseRssContentFormatter.this.loadController != null) {
                                        if (BaseRssContentFormatter.this.cacheController != null
                                                && !BaseRssContentFormatter.this.cacheController
                                                .canRefresh(BaseRssContentFormatter.this.getChannelType())) {
                                            return;
                                        }
                                        PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
                                        Channel channel = BaseRssContentFormatter.this.getChannel();
                                        if (channel != null) {
                                            wrapper.put("chlid", channel.getServerId());
                                        }
                                        BossReporter.reportEventWithProps(BaseRssContentFormatter.this.context,
                                                "boss_channel_footer_refresh", wrapper);
                                        BaseRssContentFormatter.this.loadController.refreshByType(1, "refresh_init");
                                        ChannelExposureReporter.getInstance().reportPendingExposures();
                                    }
                                }
                            }, 3);
                        }
                    });
                }
            } else {
                setTipsText(EmptyTips.DEFAULT_TEXT);
            }
        }
    }

    @Override
    public void showContentView() {
        // State 0 is the content state; showLoadingView uses 3 and showNoDataView 1.
        this.refreshLayout.setState(0);
    }

    @Override
    public void showLoadingView() {
        this.refreshLayout.setState(3);
    }

    public void setStickHeaderShown(boolean shown) {
        this.stickHeaderShown = shown;
    }

    public boolean isStickHeaderShown() {
        return this.stickHeaderShown;
    }

    public void setFootViewAddMore(boolean isRefresh, boolean ignoreBackTopping, boolean fromFullRefresh,
            boolean fromHeader) {
        if (this.listView != null) {
            this.listView.setFootViewAddMore(isRefresh, ignoreBackTopping, fromFullRefresh);
        }
        // The doubly-pull list also updates its footer state with the top and header flags.
        if (this.listView instanceof DoublyPullRefreshListView) {
            ((DoublyPullRefreshListView) this.listView).setFootViewState(ignoreBackTopping, fromHeader);
        }
    }

    @Override
    public boolean startPullToRefresh(boolean isPreloadRefresh, String refreshReason) {
        if (this.listView != null) {
            return this.listView.startPullToRefresh(isPreloadRefresh, refreshReason);
        }
        if (AppUtils.isDebug()) {
            LogUploader.d("\u9891\u9053\u8bf7\u6c42\u8bb0\u5f55", "startPullToRefresh listView is null  chlid=" + getChannelId());
        }
        return false;
    }

    @Override
    public boolean startFooterRefresh(boolean isPreloadRefresh, String refreshReason) {
        if (this.listView != null) {
            return this.listView.startFooterRefresh(isPreloadRefresh, refreshReason);
        }
        return false;
    }

    @Override
    public T getContentView() {
        return this.contentView;
    }

    @Override
    public int getItemCount() {
        if (this.listAdapter != null) {
            return this.listAdapter.getCount();
        }
        return 0;
    }

    public void postRefreshComplete(final boolean success) {
        // Posted to the main looper so callers off the main thread, as in onFormatResult's error
        // path, do not touch the list directly.
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (BaseRssContentFormatter.this.listView != null) {
                    BaseRssContentFormatter.this.listView.onRefreshComplete(success);
                }
            }
        });
    }

    @Override
    public void updateRefreshTime(long time) {
        if (this.listAdapter != null && this.listAdapter instanceof FeedListAdapter) {
            this.listAdapter.setLastRefreshTime(System.currentTimeMillis());
        }
    }

    public void postListState(String info) {
        // Tells the content listener the list state changed; every load path calls it with the
        // channel id.
        if (this.contentViewListener != null) {
            this.contentViewListener.onListStateChanged(info);
        }
    }

    @Override
    public String getChannelKey() {
        return getReportChannelId();
    }

    @Override
    public void onItemPositionAction(Item item, int position, int extra) {
        openItemDetail(item, position, extra, null);
    }

    @Override
    public void onItemMapAction(Item item, int position, Map<String, String> extras) {
        openItemDetail(item, position, -1, extras);
    }

    @Override
    public void setLoadController(LoadController controller) {
        this.loadController = controller;
        if (this.listAdapter != null) {
            this.listAdapter.setLoadController(this.loadController);
        }
    }

    @Override
    public void destroy() {
        if (this.uiHandler != null) {
            this.uiHandler.removeCallbacksAndMessages(null);
        }
        if (getScrollVideoHolder() != null) {
            getScrollVideoHolder().updatePlayingListView(getReportChannelId(), (ListView) null);
        }
        if (this.listView != null) {
            this.listView.setListViewTouchEventHandler(null);
            this.listView.onRefreshComplete(true);
        }
        if (this.listAdapter != null) {
            this.listAdapter.clearAll();
            this.listAdapter.setVideoHolderViewListener((ListVideoHolderView.VideoHolderViewListener) null);
            if (this.dataObserver != null) {
                this.listAdapter.unregisterDataSetObserver(this.dataObserver);
            }
        }
        if (this.contentView != null) {
            this.contentView.release();
        }
        if (this.subscriptions != null && !this.subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
        }
        if (this.netStatusListener != null) {
            NetStatusReceiver.getInstance().unregister(this.netStatusListener);
            this.netStatusListener = null;
        }
        this.contentView = null;
        this.contentViewListener = null;
        if (this.stickHeaderView != null) {
            this.stickHeaderView.release();
        }
        if (this.tipsHelper != null) {
            this.tipsHelper.release();
        }
        if (this.weiboHelper != null) {
            this.weiboHelper.destroy();
            this.weiboHelper = null;
        }
        hideNetTips();
    }

    @Override
    public Item findItem(Item item) {
        if (this.listAdapter != null) {
            return this.listAdapter.transformItem(item);
        }
        return null;
    }

    @Override
    public void onVideoClick(CommonActionListener holder, Item item, int position, int blockPosition) {
        // Operational items open their own page (web or operational activity) instead of playing.
        if (ItemTypes.isOperationalItem(item)) {
            Intent intent = new Intent();
            if (ItemTypes.isWebItem(item)) {
                intent.setClass(this.context, WebDetailActivity.class);
            } else {
                intent.setClass(this.context, OperationalActivity.class);
            }
            intent.putExtra("com.tencent.reading.detail", (Parcelable) item);
            this.context.startActivity(intent);
            return;
        }
        // Remote config value 1 opens the immersive page, except for ads without immersion and
        // article type "404"; otherwise the video plays inline with its controller shown.
        if (1 == RemoteConfigManager.getInstance().getConfig().getVideoClickImmerse().videoList
                && !RadUtils.isAdWithoutImmerse(item) && !"404".equals(item.getArticletype())) {
            openImmersiveVideo(item, true, position, true);
        } else {
            playVideo(holder, item, position, blockPosition, true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        onListScrollStateChanged(view, scrollState);
    }

    public String getReportChannelId() {
        return getChannelId();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    public void showShareDialog(View view, String[] imageUrls, Item item, String channelId) {
        BossClickEvent clickEvent = BossClickEvent.create().setArea("list_article").setPageInfo(PageParams.getListPage());
        String emptyId = "";
        clickEvent.setElementInfo(ElementParams.create("share", item != null ? item.getId() : "")).report();
        // Items with video-channel data share their video id; others share with an empty id.
        if (item != null && item.getVideo_channel() != null && item.getVideo_channel().getVideo() != null) {
            this.shareManager.setParams(item.getVideo_channel().getVideo().getVid(), null, item, getReportChannelId());
        } else {
            this.shareManager.setParams("", null, item, getReportChannelId());
        }
        this.shareManager.setImageWeiBoQZoneUrls(imageUrls);
        this.shareManager.setImageWeiXinQQUrls(imageUrls);
        this.shareManager.setShareDismissListener(this.shareDismissListener);
        this.shareManager.setVideoTLFavorStateChangelistener(this);
        this.shareManager.setBossParams("list_article",
                ElementParams.create("share", item != null ? item.getId() : emptyId));
        if (imageUrls != null && imageUrls.length > 0) {
            // The first image is fetched at high priority so it is ready when a share target needs
            // it.
            ImageLoader2.getInstance().with(this.context).loadUrl(imageUrls[0]).priority(Priority.HIGH).fetch();
        }
        // With a shared player, its pause state is set to 3 and its inner screen locked until the
        // dismiss listener unlocks it.
        if (getScrollVideoHolder() != null) {
            this.shareManager.showShareList(this.context, 119);
            getScrollVideoHolder().setPauseState(3);
        } else {
            this.shareManager.showShareList(this.context, 119);
        }
        if (getScrollVideoHolder() != null) {
            getScrollVideoHolder().setLockInnerScreen(true);
        }
        PropertiesSafeWrapper wrapper = new PropertiesSafeWrapper();
        // A null item reports the share event without item fields.
        if (item != null) {
            wrapper.put("chlid", item.getChlid());
            wrapper.put("id", item.getId());
            wrapper.put("articleType", item.getArticletype());
        }
        BossReporter.reportEventWithProps(this.context, "boss_channel_list_function_bar_share_item", wrapper);
    }

    @Override
    public void onItemViewAction(Item item, String[] imageUrls, View view, int position, int type) {
        showShareDialog(view, imageUrls, item, getReportChannelId());
    }

    @Override
    public void refreshStickHeader(boolean refreshAll) {
        if (this.stickHeaderView != null) {
            // With cached stick items the header refreshes; with none it is torn down, the stick
            // adapter cleared and the container emptied, and later calls do nothing since the view
            // is then null.
            if (ChannelItemCache.getInstance().getChannelItemCount(getChannelId()) > 0) {
                this.stickHeaderView.refresh(refreshAll);
            } else {
                if (this.adapter != null) {
                    this.adapter.clear();
                }
                this.stickHeaderView = null;
                this.autoPlayEnabledFlag = false;
                this.stickHeaderContainer.removeAllViews();
            }
        }
    }

    @Override
    public void onStickItemsUpdated(Map<String, Item> map) {
        // Runs only with a stick header, its adapter and a non-empty update map keyed by item id.
        if (this.stickHeaderView != null && this.adapter != null && map != null && map.size() > 0) {
            List<Item> list = this.adapter.getStickItems();
            String channelId = getChannelId();
            boolean firstChanged = false;
            for (int i = 0; i < list.size(); i++) {
                Item item = list.get(i);
                if (item != null) {
                    Item newItem = map.get(item.getId());
                    // An item changes when its title, its note count compared with the new push
                    // comment count, or its rose status differs.
                    if (newItem != null && (!item.getTitle().equals(newItem.getTitle())
                            || !item.getNotecount().equals(newItem.getPushCommentCount())
                            || !item.getRoseLiveStatus().equals(newItem.getRoseLiveStatus()))) {
                        if (i == 0) {
                            firstChanged = true;
                        }
                        TitleLayoutHelper.getInstance().layoutItem(newItem, this.itemTypeCalculator, this,
                                getTitleTextLayoutParam(), true);
                        // A cached copy takes the push comment count as its note count before
                        // replacing the cache entry.
                        if (ChannelItemCache.getInstance().containsItem(newItem.getId(), channelId)) {
                            newItem.setNotecount(newItem.getPushCommentCount());
                            ChannelItemCache.getInstance().replaceItem(newItem.getId(), channelId, newItem);
                        }
                        list.set(i, newItem);
                    }
                }
            }
            // The header is refreshed only when the first stick item changed.
            if (firstChanged) {
                this.stickHeaderView.refresh(false);
            }
        }
    }

    protected final void reloadStickItems() {
        if (this.stickHeaderView != null) {
            // Runs only when a stick header and stick items exist; the cache is reloaded off the
            // main thread and the adapter is updated on uiHandler.
            if (this.adapter != null && this.adapter.getStickItems().size() > 0) {
                TaskExecutor.execute(new NamedRunnable("update_stick_item_in_db") {
                    @Override
                    public void run() {
                        final List stickItems = ChannelItemCache.getInstance().refreshChannelItems(
                                BaseRssContentFormatter.this.getChannel(), BaseRssContentFormatter.this.itemTypeCalculator,
                                BaseRssContentFormatter.this.listener);
                        BaseRssContentFormatter.this.uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (BaseRssContentFormatter.this.adapter != null) {
                                    BaseRssContentFormatter.this.adapter.clear();
                                    BaseRssContentFormatter.this.adapter.setStickItems(stickItems);
                                    BaseRssContentFormatter.this.refreshStickHeader(false);
                                }
                            }
                        });
                    }
                }, 1);
            }
        }
    }

    public void deleteItemInCache(final String itemId) {
        // Cache deletion runs on the task executor, off the calling thread.
        TaskExecutor.execute(new NamedRunnable("RssRecommendContentFormater_deleteItemByIdInCache") {
            @Override
            public void run() {
                if (BaseRssContentFormatter.this.cacheController != null) {
                    BaseRssContentFormatter.this.cacheController.deleteItemById(itemId);
                }
            }
        }, 1);
    }

    public void onNewsDeletion(NewsDeletionEvent event) {
        // Type 0 may delete from the cache and removes the row only when another instance with
        // source "channel_preview" sent it; 1 removes the row and special-list entries, 3 only the
        // row, 4 only the cache entry; other types do nothing.
        int eventType = event.mEventType;
        if (eventType != 0) {
            if (eventType != 1) {
                if (eventType != 3) {
                    if (eventType == 4) {
                        deleteItemInCache(event.itemId);
                    }
                } else {
                    removeItem(event.itemId, event.deleteCache, false);
                }
            } else {
                removeItem(event.itemId, event.deleteCache, true);
            }
        } else {
            if (event.deleteCache) {
                deleteItemInCache(event.itemId);
            }
            if (hashCode() != event.sourceHash && "channel_preview".equals(event.source)) {
                removeItemFromList(event.itemId);
            }
        }
    }

    protected void removeItem(String itemId, boolean deleteCache, boolean removeSpecial) {
        removeItemFromList(itemId);
        if (removeSpecial) {
            removeSpecialListItem(itemId);
        }
        if (deleteCache) {
            deleteItemInCache(itemId);
        }
    }

    /**
     * Removes only the first row whose item has the id; an empty id does nothing.
     */
    protected void removeItemFromList(String itemId) {
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        MixedFeedListAdapter<? extends ChannelListAdapter> feedAdapter = this.listAdapter;
        if (feedAdapter != null) {
            List<ListItemData<Item>> list = feedAdapter.getItems();
            if (list != null) {
                int index = -1;
                for (int i = 0; i < list.size(); i++) {
                    Item item = list.get(i).getData();
                    if (item != null && itemId.equals(item.getId())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    this.listAdapter.removeItemAt(index);
                    this.listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void updateWeiboStatus(String itemId, int weiboStatus) {
        // Sets the status on the first matching row and redraws even when no row matched.
        if (StringUtils.isEmpty((CharSequence) itemId)) {
            return;
        }
        MixedFeedListAdapter<? extends ChannelListAdapter> feedAdapter = this.listAdapter;
        if (feedAdapter != null) {
            List<ListItemData<Item>> list = feedAdapter.getItems();
            if (list != null) {
                for (ListItemData<Item> data : list) {
                    if (data != null && itemId.equals(data.getId())) {
                        data.getData().weiboStatus = weiboStatus;
                        break;
                    }
                }
            }
            this.listAdapter.notifyDataSetChanged();
        }
    }

    public void updateLikeCount(String itemId, int likeCount) {
        // The count is stored as a string on the first matching row.
        if (StringUtils.isEmpty((CharSequence) itemId)) {
            return;
        }
        MixedFeedListAdapter<? extends ChannelListAdapter> feedAdapter = this.listAdapter;
        if (feedAdapter != null) {
            List<ListItemData<Item>> list = feedAdapter.getItems();
            if (list != null) {
                for (ListItemData<Item> data : list) {
                    if (data != null && itemId.equals(data.getId())) {
                        data.getData().setLikeCount("" + likeCount);
                        break;
                    }
                }
            }
            this.listAdapter.notifyDataSetChanged();
        }
    }

    protected void removeSpecialListItem(String itemId) {
        // Filters the id out of every row's nested special list; null entries in a nested list are
        // dropped too, and that alone counts as a change that redraws the list.
        if (TextUtils.isEmpty(itemId)) {
            return;
        }
        MixedFeedListAdapter<? extends ChannelListAdapter> feedAdapter = this.listAdapter;
        if (feedAdapter != null) {
            List<ListItemData<Item>> list = feedAdapter.getItems();
            if (!CollectionUtils.isEmpty(list)) {
                boolean changed = false;
                for (int i = 0; i < list.size(); i++) {
                    Item item = list.get(i).getData();
                    List<Item> remaining = new ArrayList<>();
                    if (item != null) {
                        Item[] specialListItems = item.getSpecialListItems();
                        if (specialListItems.length != 0) {
                            for (Item specialItem : specialListItems) {
                                if (specialItem != null && !itemId.equals(specialItem.getId())) {
                                    remaining.add(specialItem);
                                }
                            }
                            if (specialListItems.length != remaining.size()) {
                                item.setSpecialListItems(remaining.toArray(new Item[remaining.size()]));
                                changed = true;
                            }
                        }
                    }
                }
                if (changed) {
                    this.listAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onChannelRefresh(boolean userClick, String triggerType, boolean byHeader) {
        // Posts the refresh to the bus with the user flag, channel and trigger.
        RxBus.getInstance().post(new ChannelRefreshEvent(userClick, getChannel(), triggerType));
    }

    public boolean bindData(ChannelListHolder holder, int direction, Message msg) {
        // The hooks run in this order before the adapter update and dispatch, then the page shows
        // content or the empty view; it always returns true.
        beforeUpdateData(holder);
        prepareData(holder);
        onDataLoaded(holder);
        updateListData(holder);
        dispatchItems(holder);
        if (hasListData()) {
            showContentView();
            reportCommonView();
        } else {
            showNoDataView();
        }
        return true;
    }

    public void startListLoading() {
        // Shows the list's own loading indicator, used when a result wrapper is still loading.
        if (this.listView != null) {
            this.listView.showLoading();
        }
    }

    protected void notifyFirstDraw() {
        if (this.contentViewListener != null) {
            this.contentViewListener.onFirstDraw(getReportChannelId());
        }
    }

    public void notifyFirstScreenShown() {
        if (this.cacheController != null) {
            this.cacheController.onFirstScreenShown();
        }
    }

    public void regenerateTitleLayouts(ChannelListHolder holder) {
        // Re-lays out every title with the current width provider, then redraws all rows.
        TitleLayoutHelper.getInstance().layoutItems(holder.getItems(), this.itemTypeCalculator, this,
                getTitleTextLayoutParam());
        this.listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFontSizeChanged() {
        // Updates the shared title paint, then wraps the current rows in a local reload holder so
        // their titles are laid out again.
        ChannelListStyle.updateTitlePaint();
        ChannelListResultWrapper wrapper = ChannelListResultWrapper.getInstance(
                ChannelListResultWrapper.DataFrom.FROM_LOCAL, ChannelFetchType.FETCH_RELOAD, 1);
        if (this.listAdapter != null && this.listAdapter.getItems() != null) {
            ChannelListHolder holder = ChannelListHolder.create(wrapper);
            holder.setItems(this.listAdapter.getItems());
            regenerateTitleLayouts(holder);
        }
    }

    @Override
    public boolean isUserRefresh() {
        return this.userRefreshing;
    }

    @Override
    public boolean isLoading() {
        return this.refreshing;
    }

    @Override
    public void notifyAdapter() {
        if (this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }
    }

    public ChannelListAdapter.ScrollListener getAdapterCallback() {
        return this.adapterCallback;
    }

    public List<Item> getExtraItems() {
        // A new empty list on each call.
        return new ArrayList<>();
    }

    // Hides the guide view at the top of the list if it is showing.
    protected void hideNetTips() {
        // Both net-tip show methods call this first.
        if (this.contentView != null && this.contentView.loginGuideView != null
                && this.contentView.loginGuideView.getVisibility() == View.VISIBLE) {
            this.contentView.loginGuideView.setDismissed(false);
        }
    }

    protected String getChannelType() {
        return this.channelInfo.getChannelType();
    }

    /**
     * Does nothing for a null item; the area defaults to the followed list on the home channel and
     * to the article list elsewhere.
     */
    protected void openImmersiveVideo(Item item, boolean fromList, int position, boolean fromClick) {
        if (item == null) {
            return;
        }
        boolean isHomeChannel = ChannelUtils.isHomeChannelId(getChannelId());
        if (TextUtils.isEmpty(item.boss_ref_area)) {
            item.boss_ref_area = isHomeChannel ? "list_followed" : "list_article";
        }
        // RSS type "1" adds the topic id and "0" the media id as extra info.
        if ("1".equals(item.getRssType())) {
            item.putExtraInfo("ref_topic_id", item.getFocusTag().tagId);
        } else if ("0".equals(item.getRssType())) {
            item.putExtraInfo("ref_media_id", item.card.chlid);
        }
        if (TextUtils.equals("channel_preview", getChannelType())) {
            item.putExtraInfo("channel_id", getChannel().getServerId());
        }
        // Only an activity context navigates; the play list holds just this item, and the result
        // comes back with request code 1987.
        if (this.context instanceof BaseActivity) {
            List<Item> list = new ArrayList<>();
            list.add(item);
            VideoPlayList.getInstance().setList(list, 0);
            Router.buildRoute(this.context, ItemRouteUtils.getDetailPath(item))
                    .withString("com.tencent.reading.detail.id", item.getId())
                    .withString("com.tencent_news_detail_chlid", getChannelId())
                    .withString("activity_open_from", getChannelType()).withBoolean("JUMP_TO_IMMERSIVE", true)
                    .withRequestCode(1987).navigate();
        }
    }

    protected String getServerIdOrEmpty() {
        Channel channel = getChannel();
        if (channel != null) {
            return channel.getServerId();
        }
        return "";
    }

    protected void autoPlayVideo(CommonActionListener holder, Item item, int position) {
        if (holder != null) {
            // Builds the video info from the item's common video data when it is missing.
            if (item.getKkItemInfo() == null && item.getVideoCommon() != null) {
                item.setKkItemInfo(new KkItemInfo(item.getVideoCommon()));
            }
            if (this.contentView != null && this.contentView.loginGuideView != null
                    && this.contentView.loginGuideView.getVisibility() == View.VISIBLE) {
                this.contentView.loginGuideView.setDismissed(false);
            }
            VideoClickReporter.report(getHostContext(), item);
            // Plays with the adapter index, block position -1 (which playVideo clamps to 0), and
            // the controller shown only for ads.
            playVideo(holder, item, position - this.listView.getHeaderViewsCount(), -1, RadUtils.isAdItem(item));
        }
    }

    // Starts auto play on the first visible video, searching in the current scroll direction.
    protected void checkAutoPlay() {
        if (this.listAdapter == null) {
            return;
        }
        // Posted to uiHandler so it runs after current layout; direction 0 scans children from the
        // bottom, any other from the top, and the first play started ends the scan.
        this.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                int count = BaseRssContentFormatter.this.listView.getChildCount();
                if (BaseRssContentFormatter.this.listView.getScrollDirection() == 0) {
                    for (int i = count - 1; i >= 0; i--) {
                        View childView = BaseRssContentFormatter.this.listView.getChildAt(i);
                        if (BaseRssContentFormatter.this.tryAutoPlayView(childView)) {
                            return;
                        }
                    }
                } else {
                    for (int i = 0; i < count; i++) {
                        View childView = BaseRssContentFormatter.this.listView.getChildAt(i);
                        if (BaseRssContentFormatter.this.tryAutoPlayView(childView)) {
                            return;
                        }
                    }
                }
            }
        });
    }

    private boolean tryAutoPlayView(View view) {
        int position = this.listView.getPositionForView(view);
        // Rows without a playable holder are skipped and the scan goes on.
        CommonActionListener holder = findVideoHolder(view, position);
        if (holder == null) {
            return false;
        }
        return tryAutoPlayAt(this.listView, position, holder);
    }

    // A holder counts as visible when at least half of its video area is inside the list.
    private boolean isHolderVisible(CommonActionListener holder) {
        if (holder == null) {
            return false;
        }
        if (this.scrollVideoHolder != null && this.scrollVideoHolder.isFullScreen()) {
            return false;
        }
        // A list 1000 px high with a 100 px header and a top margin of 900 gives 800; a 300 px
        // video then has 200 px inside, at least 150, so it is visible. A margin of -200 leaves
        // 100 px, less than 150, so it is not.
        int height = holder.getFakeViewHeight();
        if (height != 0 && this.listView.getHeight() != 0) {
            int topMargin = holder.getRelativeTopMargin();
            if (this.listView != null && this.listView.getHeaderView() != null) {
                topMargin -= this.listView.getHeaderView().getHeight();
            }
            if (topMargin >= 0 && this.listView.getHeight() - topMargin >= height / 2
                    || topMargin < 0 && topMargin + height >= height / 2) {
                return true;
            }
        }
        return false;
    }

    private boolean tryAutoPlayAt(ListView list, int position, CommonActionListener holder) {
        if (this.listAdapter == null) {
            return false;
        }
        // Header rows are subtracted before looking up the item.
        int index = position - list.getHeaderViewsCount();
        Item item = this.listAdapter.getItemOf(new PositionRange(index));
        if (item == null) {
            return false;
        }
        // An item already playing in the shared holder is not started again.
        if (!isPlayingItem(item) && isHolderVisible(holder)) {
            autoPlayVideo(holder, item, position);
            return true;
        }
        return false;
    }

    private boolean isPlayingItem(Item item) {
        // With no holder nothing counts as playing; a null item counts as playing so it is
        // skipped.
        if (this.scrollVideoHolder == null) {
            return false;
        }
        Item currentItem = this.scrollVideoHolder.getCurItem();
        return item == null || currentItem != null && TextUtils.equals(item.getId(), currentItem.getId());
    }

    private CommonActionListener findVideoHolder(View view, int position) {
        MixedFeedListAdapter<? extends ChannelListAdapter> feedAdapter = this.listAdapter;
        CommonActionListener holder = null;
        if (feedAdapter == null) {
            return null;
        }
        // A row counts only when it has data and passes canAutoPlay.
        ListItemData<Item> data = feedAdapter.getItem(new PositionRange(position
                - this.listView.getHeaderViewsCount()));
        if (data == null) {
            return null;
        }
        Item item = data.getData();
        if (!canAutoPlay(item)) {
            return null;
        }
        BinderContract binder = ChannelItemUtils.getBinderFromView(view);
        if (binder != null) {
            // Ads take the holder from their binder's provider; video items need a Weibo video
            // binder. Rows without a binder use the tag's holder or the view itself.
            if (RadUtils.isAdItem(item)) {
                KkVideoViewProvider provider = ChannelItemUtils.getVideoHolderProvider(binder);
                if (provider != null) {
                    return provider.getVideoHolder();
                }
            }
            if (ChannelItemUtils.isVideoItem(item) && binder instanceof WeiboVideoBinder) {
                holder = ((WeiboVideoBinder) binder).getVideoHolder();
            }
        } else if (ChannelItemUtils.isVideoItem(item) && view.getTag() instanceof FeedViewHolder) {
            holder = ((FeedViewHolder) view.getTag()).getVideoHolder();
        } else if (ChannelItemUtils.isVideoItem(item) && view instanceof KkVideoViewProvider) {
            holder = ((KkVideoViewProvider) view).getVideoHolder();
        }
        return holder;
    }

    protected boolean isHolderPlaying() {
        return this.scrollVideoHolder != null && this.scrollVideoHolder.isPlaying();
    }

    private boolean canAutoPlay(Item item) {
        if (item == null) {
            return false;
        }
        // An ad, while nothing plays and the controller is enabled, plays with value 2 always and
        // with value 1 only on Wi-Fi; other cases fall through to the channel rules.
        if (RadUtils.isAdItem(item) && !isHolderPlaying()) {
            VideoAutoPlayController controller = this.videoAutoPlayController;
            if (controller != null && controller.isEnabled()) {
                return item.isAutoPlay == 2 || item.isAutoPlay == 1 && NetStatusManager.getInstance().isWifi();
            }
        }
        if (isTimelineAutoPlayEnabled()) {
            return true;
        }
        // Without timeline auto play, an item still qualifies when paste-board auto play is on and
        // its separator has a title.
        return isPasteBoardAutoPlayEnabled() && item.separator != null
                && !StringUtils.isEmpty((CharSequence) item.separator.title);
    }

    private boolean isTimelineAutoPlayEnabled() {
        // Needs the auto-play environment and a non-zero timeline setting in remote config.
        return isAutoPlayEnvironment() && RemoteConfigManager.getInstance().getConfig() != null
                && RemoteConfigManager.getInstance().getConfig().getVideoAutoPlayInTL() != 0;
    }

    private boolean isAutoPlayEnvironment() {
        // Auto play needs Wi-Fi, the home channel, one specific current tab and an enabled
        // controller.
        if (NetStatusReceiver.isWifi() && ChannelUtils.isHomeChannel(getChannel())
                && "kuaibao".equals(NavigateManager.getCurrentTab())) {
            VideoAutoPlayController controller = this.videoAutoPlayController;
            if (controller != null && controller.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    private boolean isPasteBoardAutoPlayEnabled() {
        return isAutoPlayEnvironment() && RemoteConfigManager.getInstance().getConfig() != null
                && RemoteConfigManager.getInstance().getConfig().isPasteBoardVideoAutoPlay();
    }

    @Override
    public int get(Item item) {
        MixedFeedListAdapter<? extends ChannelListAdapter> feedAdapter = this.listAdapter;
        if (feedAdapter != null) {
            // The adapter's position for its default view type; 0 without an adapter.
            return feedAdapter.getPosition(feedAdapter.defaultViewType, item);
        }
        return 0;
    }

    public void regenerateTitleLayout(Item item) {
        // Forces a new title layout for one item with the list-row width provider.
        TitleLayoutHelper.getInstance().layoutItem(item, this.itemTypeCalculator, this,
                getTitleTextLayoutParam(), true);
    }

    private void setDebugLongClick(boolean openDebug) {
        if (openDebug) {
            // The dialog lets a debug view type be set per item; its holder is created once per
            // item, remembering the original section index.
            this.listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                    int index = position - BaseRssContentFormatter.this.listView.getHeaderViewsCount();
                    if (index < 0) {
                        return false;
                    }
                    if (BaseRssContentFormatter.this.listAdapter == null) {
                        return false;
                    }
                    final Item item = BaseRssContentFormatter.this.listAdapter.getItemAt(index);
                    if (view.getTag() instanceof BinderContract) {
                        int viewType = ((BinderContract) view.getTag()).getSectionIndex();
                        ChannelListDebugHolder debugHolder;
                        if (item.channelListDebugHolder == null) {
                            debugHolder = new ChannelListDebugHolder();
                            debugHolder.originItemType = viewType;
                            debugHolder.showGodComment = DebugItemTypes.shouldShowGodComment(item);
                            item.channelListDebugHolder = debugHolder;
                        } else {
                            debugHolder = item.channelListDebugHolder;
                        }
                        debugHolder.debugItemType = viewType;
                        final ChannelListItemViewUIDebugDialog debugDialog = new ChannelListItemViewUIDebugDialog(
                                BaseRssContentFormatter.this.context, debugHolder);
                        debugDialog.setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BaseRssContentFormatter.this.regenerateTitleLayout(item);
                                BaseRssContentFormatter.this.notifyAdapter();
                                debugDialog.dismiss();
                            }
                        });
                        debugDialog.setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                debugDialog.dismiss();
                            }
                        });
                        debugDialog.show();
                    }
                    // Returns false, so the long click is not consumed by this listener.
                    return false;
                }
            });
        } else {
            this.listView.setOnItemLongClickListener(null);
        }
    }

    @Override
    public void setScrollListener(ChannelFilterHelper listener) {
        this.scrollListener = listener;
    }

    @Override
    public void setVideoAutoPlayController(VideoAutoPlayController controller) {
        // Also passed to the adapter when it exists.
        this.videoAutoPlayController = controller;
        if (this.listAdapter != null) {
            this.listAdapter.setVideoAutoPlayController(controller);
        }
    }

    @Override
    public void setCacheController(CacheController controller) {
        this.cacheController = controller;
    }

    @Override
    public void setChannelController(ChannelController controller) {
        this.channelController = controller;
    }

    @Override
    public void setFormatterCallback(FormatterCallback callback) {
        this.formatterCallback = callback;
    }

    @Override
    public void setSupplierCallback(SupplierCallback callback) {
        this.supplierCallback = callback;
    }

    @Override
    public void setListCallback(ListCallback callback) {
        this.listCallback = callback;
    }

    @Override
    public void setEventListener(ChannelEventListener listener) {
        this.eventListener = listener;
    }

    @Override
    public void onStart() {
    }

    protected void updateFooterAheadLoadCount() {
        if (this.listView != null) {
            // The preload count is looked up by the channel's server id, or by "" without a
            // channel.
            int count = ChannelRefreshManager.getBottomPreloadNum(getServerIdOrEmpty());
            this.listView.setFooterAheadLoadCount(count);
        }
    }

    private void onScrollDown() {
    }

    protected void afterDividerRefresh() {
    }

    @Override
    public void onScrolled(AbsListView view, int height, int scrollY) {
    }

    @Override
    public void onPageUnselected() {
    }

    public int getItemDelay(Item item, boolean isOffline, int pluginStyle) {
        return 0;
    }

    /**
     * Opens the item as a row click would; subclasses with their own players override this.
     */
    public void openItemFromView(View view, Item item, int position) {
        openItem(item, position, view);
    }

    /**
     * Loads on a later message-loop pass, in the given direction.
     */
    public void loadAfterDelay(final int fetchType, final String from) {
        // Without a list nothing is scheduled; the load controller is checked when the runnable
        // runs, not when it is posted.
        if (this.listView == null) {
            return;
        }
        this.listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseRssContentFormatter.this.loadController != null) {
                    BaseRssContentFormatter.this.loadController.loadData(fetchType, from);
                }
            }
        }, 0);
    }

    public void setTipsText(String text) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setTipsText(text);
        }
    }

    @Override
    public void onItemRemoveAnimation(View view, Item item, Animation.AnimationListener listener, int position) {
    }

    public void onListScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void onListScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    protected void onFetchResult(ChannelFetchType fetchType, int newItemCount) {
    }

    protected void onItemClicked(Item item) {
    }

    protected void preprocessResult(ChannelListHolder holder) {
    }

    protected void onRestorePosition(ChannelListHolder holder, int top, String firstId) {
    }

    @Override
    public void onItemsChanged(List list) {
    }

    @Override
    public void onFavorChanged(boolean isFavor, Item item) {
    }

    @Override
    public boolean shouldIntercept() {
        return false;
    }

    protected String getExtraChannelKey() {
        return "";
    }

    /**
     * Direction 0 puts the new rows on top, any other appends them.
     */
    protected void updateListData(ChannelListHolder holder) {
        if (holder == null || holder.getItems() == null || this.listAdapter == null) {
            return;
        }
        if (holder.getDirection() == 0) {
            this.listAdapter.insertItems(holder.getItems(), 0);
        } else {
            this.listAdapter.appendItems(holder.getItems());
        }
        this.listAdapter.notifyDataSetChanged();
    }

    protected boolean isSwipeEnabled() {
        return false;
    }

    public void refreshSearchBox() {
    }

    public void beforeHandleResult(ChannelListHolder holder) {
    }

    protected boolean shouldShowVideoTitle() {
        return false;
    }

    /**
     * Must assign listAdapter; bindFormatter stores it in the content holder for reuse.
     */
    public abstract void createAdapter();

    protected void prepareData(ChannelListHolder holder) {
    }

    protected void beforeUpdateData(ChannelListHolder holder) {
    }

    void onDataReady(ChannelListHolder holder) {
    }

    public void initAdapterHelpers() {
    }

    void onDataBound(ChannelListHolder holder) {
    }

    protected void beforeDividerRefresh() {
    }

    /**
     * Once the formatter is collected, messages are ignored. A message redraws the list only when
     * obj is non-null and its data bundle sets "is_net_status_changed"; obj is cast to Boolean.
     */
    protected static class WeakHandler extends Handler {
        private WeakReference<BaseRssContentFormatter> formatterRef;

        public WeakHandler(BaseRssContentFormatter formatter) {
            this.formatterRef = new WeakReference<>(formatter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            WeakReference<BaseRssContentFormatter> reference = this.formatterRef;
            if (reference != null) {
                BaseRssContentFormatter formatter = reference.get();
                if (formatter != null && msg != null && msg.obj != null) {
                    Boolean isShow = (Boolean) msg.obj;
                    if (formatter.listAdapter != null) {
                        Bundle data = msg.getData();
                        if (data != null && data.getBoolean("is_net_status_changed", false)) {
                            formatter.listAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Hides the current tip bar; showDefaultNetTips and showNetTipsWithAction post it 5000 ms
     * after each show.
     */
    private class HideNetTipsTask implements Runnable {
        @Override
        public void run() {
            if (BaseRssContentFormatter.this.netTipsBar != null) {
                BaseRssContentFormatter.this.netTipsBar.setVisibility(View.GONE);
            }
        }
    }
}
