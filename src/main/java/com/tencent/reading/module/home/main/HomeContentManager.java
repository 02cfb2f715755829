/*
 * Runs the home screen's channel content. It builds a ViewPager of channel pages under the title
 * bar and keeps the pager, the ChannelBarRss and the static current-channel id in step. It also
 * turns event-bus events, broadcasts and handler messages into channel reloads and guide pop-ups.
 * The host builds it once, then drives it through onStartHome, onResumeHome, onPauseHome,
 * onStopHome and onDestroyHome. Construction, resume, pause and destroy push an ActivityEvent into
 * mLifecycleSubject, and most event-bus subscriptions here end when DESTROY arrives. Work that
 * cannot run while the page is away, such as a channel list switch or a subscription refresh, is
 * parked in mPendingRunnable or mPendingSubscriptionRefresh and replayed on start or resume.
 */
package com.tencent.reading.module.home.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.liteconfig.LiteConfigManager;
import com.tencent.reading.dislike.DislikeLayerCallback;
import com.tencent.reading.dislike.RssDislikeLayerView;
import com.tencent.reading.event.ActivityResumeEvent;
import com.tencent.reading.event.ChannelChangeEvent;
import com.tencent.reading.event.newsdetail.OverSuperStickEvent;
import com.tencent.reading.guide.dialog.welfare.WelfareHelper;
import com.tencent.reading.guide.dialog.welfare.model.WelfareModel;
import com.tencent.reading.guide.dialog.welfare.model.WelfareType;
import com.tencent.reading.house.model.City;
import com.tencent.reading.kkvideo.report.KkVideoManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.minetab.MineTabManager;
import com.tencent.reading.module.home.core.ActivityListener;
import com.tencent.reading.module.home.core.PageFragment;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.module.home.main.Navigate.TabDisplayInfo;
import com.tencent.reading.module.rad.report.RadReportEvent;
import com.tencent.reading.privacy.PersonalPrivacyController;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.server.PageStayReporter;
import com.tencent.reading.report.server.UseTimeReporter;
import com.tencent.reading.rss.RssContentView;
import com.tencent.reading.rss.RssListReporter;
import com.tencent.reading.rss.channels.ChannelFilterHelper;
import com.tencent.reading.rss.channels.ContentHolder;
import com.tencent.reading.rss.channels.SearchBoxHelperUtil;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelChangeListener;
import com.tencent.reading.rss.channels.channel.ChannelExposureReporter;
import com.tencent.reading.rss.channels.channel.ChannelListLoadEvent;
import com.tencent.reading.rss.channels.channel.ChannelSettings;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.channel.PendingChannelEvent;
import com.tencent.reading.rss.channels.channel.upload.ChannelUploadManager;
import com.tencent.reading.rss.channels.controller.ChannelController;
import com.tencent.reading.rss.channels.formatter.ChannelPresenter;
import com.tencent.reading.rss.channels.preload.ViewRecycler;
import com.tencent.reading.rss.channels.receivers.MessageFilterBroadcastReceiver;
import com.tencent.reading.rss.channels.support.ChannelDataStore;
import com.tencent.reading.rss.channels.support.ChannelRefreshManager;
import com.tencent.reading.rss.channels.support.ChannelReporter;
import com.tencent.reading.rss.event.ChannelSwitchEvent;
import com.tencent.reading.rss.event.CityChangedEvent;
import com.tencent.reading.rss.event.NamedCountEvent;
import com.tencent.reading.rss.event.SuperStickStateEvent;
import com.tencent.reading.rss.feedback.model.FeedbackTag;
import com.tencent.reading.rss.feedlist.binder.ChannelHelper;
import com.tencent.reading.rss.location.CityChangeHelper;
import com.tencent.reading.rss.location.CityChangeManager;
import com.tencent.reading.rss.location.ReadingLoactionManager;
import com.tencent.reading.rss.titlebar.ChannelBarBase;
import com.tencent.reading.rss.titlebar.ChannelBarRss;
import com.tencent.reading.rss.titlebar.TitleBarMain;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.startup.boot.BootTaskHelper;
import com.tencent.reading.startup.boot.OneShotTask;
import com.tencent.reading.subscription.activity.RssAddActivity;
import com.tencent.reading.subscription.data.FocusBusEvent;
import com.tencent.reading.subscription.data.FocusChangeEvent;
import com.tencent.reading.subscription.data.FocusChangeListener;
import com.tencent.reading.subscription.data.FocusEventListener;
import com.tencent.reading.subscription.data.FocusTagManager;
import com.tencent.reading.subscription.data.FollowManager;
import com.tencent.reading.subscription.data.RssMediaChangeEvent;
import com.tencent.reading.subscription.data.RssMediaChangeListener;
import com.tencent.reading.subscription.data.RssMediaManager;
import com.tencent.reading.subscription.event.FocusRefreshEvent;
import com.tencent.reading.subscription.event.FocusTabSelectEvent;
import com.tencent.reading.subscription.index.RefreshTimeHelper;
import com.tencent.reading.subscription.model.SubscriptionUtils;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetTipsMonitor;
import com.tencent.reading.system.NetworkStateMonitor;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.view.DefaultGuideView;
import com.tencent.reading.ui.view.ManuStickFakeContainer;
import com.tencent.reading.ui.view.NetTipsBar;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.utils.CollectionUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.SpUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.startup.StartupGuard;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.videotab.card.FullScreenHost;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.callback.ResultCallback;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.bizmodule.base.event.BizRefreshEvent;
import com.tencent.thinker.bootloader.init.permission.PermissionRequester;
import com.tencent.thinker.bootloader.init.permission.PermissionType;
import com.tencent.thinker.bootloader.init.permission.PermissionUtils;
import com.tencent.thinker.framework.base.account.event.LoginEvent;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.util.AccountUtils;
import com.tencent.thinker.framework.base.event.BaseEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.lifecycle.AppLifecycleEvent;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Manages the content area of the home screen: the channel pager and its adapter, the channel bar
 * interaction, the guide views and the event subscriptions that refresh the channels.
 */
public class HomeContentManager implements ChannelPagerAdapter.ChannelPagerListener, FocusChangeListener,
        FocusEventListener, RssMediaChangeListener, FullScreenHost, com.trello.rxlifecycle.LifecycleProvider {
    /**
     * Holds the same value as the "kuaibao" literal that the methods below compare against
     * NavigateManager.getCurrentTabType() and the host's channel id. Those comparisons use the
     * literal rather than this constant, so changing this field alone changes none of them.
     */
    public static final String TAB_HOME = "kuaibao";


    /**
     * Mode last stored through setSubscriptionMode. refreshSubscriptionChannel compares it with a
     * freshly computed mode (1 when SubscriptionUtils reports no follow content, 0 otherwise) to
     * choose between a plain reload and a data rebuild. It is static, so the value outlives any
     * single manager instance.
     */
    private static int sSubscriptionMode;
    public static String CHANNEL_LIST_KEY = "channel_list";
    /**
     * Server id of the selected channel. Only getChannelAt writes it. It is static so
     * getCurrentChannelId can be read without an instance, and that getter passes it through
     * StringUtils.nonNull so callers get a non-null string before the first selection.
     */
    private static String sCurrentChannelId;
    /**
     * Set false in onPauseHome and true in onResumeHome, and read by event callbacks to decide
     * between acting now and deferring. It starts true, so events that arrive before the first
     * pause are handled as if the page were visible. The field is volatile so reads from other
     * threads see the latest write.
     */
    private static volatile boolean sResumed = true;

    /**
     * The HomeMessageHandler created in initCoreListeners. It takes the broadcast codes 1, 4 and 5
     * as well as the internal messages 3, 6 and 7. onDestroyHome sets it to null, which is why
     * nearly every user checks it for null first.
     */
    private Handler mHandler;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private RssDislikeLayerView mDislikeLayer;
    public HomeContentViewPager mContentPager;
    private NavigationBar mNavigationBar;
    private NavigateManager mNavigateController;
    private StickCallback mStickCallback;
    /**
     * Handler used here only to post runnables: deferred init, the privacy check and the
     * list-state scroll. Its handleMessage adds nothing to the base class. onDestroyHome nulls it,
     * so post sites check it for null.
     */
    private HomeHandler mHomeHandler;
    private ChannelPagerAdapter mContentAdapter;
    private DislikeLayerCallback mChannelDislikeCallback;
    private ChannelChangeListener mChannelChangeListener;
    /**
     * Last PendingChannelEvent received. The channel bar is updated when the event arrives, but
     * launching the channel waits for launchPendingChannel at the end of onResumeHome, which then
     * clears this field.
     */
    private PendingChannelEvent mPendingChannelEvent;
    private MessageFilterBroadcastReceiver mCityChangeReceiver;
    private NetTipsMonitor mNetTipsMonitor;
    private DefaultGuideView mNewChannelGuide;
    /**
     * Built once by getDeferredInitRunnable. Because scheduleDeferredInit and triggerDeferredInit
     * always use the same instance, removeCallbacks can cancel an earlier post before it is posted
     * again.
     */
    private Runnable mDeferredInitRunnable;
    private Subscription mAccountSubscription;
    private ManuStickFakeContainer mManuStickContainer;
    private MessageFilterBroadcastReceiver mEnterForegroundReceiver;
    private DefaultGuideView mChangeCityGuide;
    private Runnable mPrivacyRunnable;
    private ManuStickFakeContainer mSecondStickContainer;
    /**
     * Kept as one instance so refreshSubscriptionChannel can cancel a queued run before it posts
     * again. A burst of focus or media events therefore ends in a single refresh on the UI thread.
     */
    private Runnable mSubscriptionRefreshRunnable;
    // Runs once the page is started again if a channel list update arrived while paused
    private Runnable mPendingRunnable;
    /**
     * Handle returned by TaskScheduler.scheduleAtFixedRate in startExposureReport. onDestroyHome
     * hands it back to TaskScheduler.cancel to stop the periodic exposure flush.
     */
    private String mExposureReportTask;
    /**
     * Set by markChannelRefresh, and read and reset in checkChannelsChanged. When it is set, the
     * channel bar is told to refresh instead of being pointed at the most recently chosen channel
     * in mChannelHistory.
     */
    private boolean mChannelRefreshRequested;
    /**
     * True from onStopHome until onStartHome. While it holds, message 3 does not touch the channel
     * bar and parks its work in mPendingRunnable instead.
     */
    private boolean mPaused;
    /**
     * Replays this manager's own lifecycle (CREATE, RESUME, PAUSE, DESTROY) to RxLifecycle.
     * bindUntilActivityEvent and bindToLifecycle build their transformers from it. As a
     * BehaviorSubject it hands late subscribers the latest event it has seen.
     */
    private final rx.subjects.BehaviorSubject<ActivityEvent> mLifecycleSubject = rx.subjects.BehaviorSubject.create();
    private ThemeManager themeManager = null;
    private NetTipsBar mNetTipsBar = null;
    private boolean mReservedFlag = false;
    /**
     * A channel-bar click sets it, and selectChannelIndex clears it with compareAndSet(true,
     * false). Only the first index change after a click is reported to updateAndBoss as
     * click-driven; the swipe callback that follows sees false.
     */
    private AtomicBoolean mChannelClicked = new AtomicBoolean(false);
    /**
     * Uin recorded at the last isLoginChanged call, or an empty string when no account is
     * available. The constructor's call seeds it, so later login and logout events compare against
     * the state at construction.
     */
    private String mLastLoginUin = "";
    /**
     * Pager position of the selected channel. selectChannel, selectChannelIndex, onItemSelected
     * and the city-replacement result path write it. getCurrentServerId range-checks it against
     * the channel bar's list before use.
     */
    private int mCurrentChannelIndex = 0;
    /**
     * Set by the channel change listener whenever the user's channel list is edited, reordered or
     * given a new default. checkChannelsChanged consumes and clears it on resume or after a
     * default selection. It is volatile because isChannelListChanged exposes it to other callers.
     */
    private volatile boolean mChannelListChanged = false;
    private boolean mReservedFlag2 = false;
    private boolean mReservedFlag3 = false;
    /**
     * Records a subscription refresh that could not run at once, because the page was paused or
     * the follow channel was on screen. applyPendingRefresh runs it on resume or when the follow
     * channel is selected again.
     */
    private boolean mPendingSubscriptionRefresh = false;
    private int mChannelGuidePaddingTop = 0;
    /**
     * Channels most recently selected by hand or set as default, newest at index 0. Deselection
     * removes the entry. checkChannelsChanged reads index 0 and then empties the list, and
     * markChannelRefresh compares against index 0.
     */
    private List<Channel> mChannelHistory = Collections.synchronizedList(new LinkedList<Channel>());
    /**
     * Time of the last pause taken while the home tab was showing, or 0 when the pause happened on
     * another tab. updateRefreshFlag treats 0 as no measurable absence and never asks for a
     * refresh on that basis.
     */
    private long mLastPauseTime = 0L;
    private long mLastResumeTime = 0L;

    /**
     * Forwards every network status change, whatever its arguments, to NetworkStateMonitor.
     * runDeferredInit registers it and onDestroyHome removes it.
     */
    private NetStatusReceiver.NetStatusListener mNetStatusListener = new NetStatusReceiver.NetStatusListener() {
        @Override
        public void onStatusChanged(int nType, int nStat, int ni, int nl) {
            NetworkStateMonitor.getInstance().onNetworkChanged();
        }
    };

    /**
     * Callbacks through which each channel page reaches the home screen. onControllerCreated
     * passes this single instance to every controller, so all pages share it.
     */
    private RssContentView.RssContentListener mContentViewListener = new RssContentView.RssContentListener() {
        // The scroll is posted to HomeHandler so it runs later on that handler's looper rather
        // than inside the page's own call. Once onDestroyHome has nulled the handler, the callback
        // does nothing.
        public void onListStateChanged(String channelId) {
            if (mHomeHandler == null) {
                return;
            }
            mHomeHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The index is read when the runnable runs, so the bar scrolls to whichever
                    // channel is current at that moment, even if the selection moved after the
                    // list state changed. The scroll happens only while isGuideEligible holds, so
                    // an active video guide is not disturbed.
                    int channelIndex = mCurrentChannelIndex;
                    if (isGuideEligible()) {
                        mChannelBar.scrollToItem(channelIndex);
                    }
                }
            });
        }

        // Records a startup checkpoint and lets BootTaskHelper supply a floating view. That view
        // is added to the root layout at the width and height BootTaskHelper reports.
        // BootTaskHelper decides whether to call back.
        public void onFirstDraw(String channelId) {
            StartupGuard.getInstance().checkpoint();
            BootTaskHelper.addFloatView(true, new BootTaskHelper.FloatViewCallback() {
                @Override
                public void onViewReady(View view, int viewWidth, int viewHeight) {
                    mRootLayout.addView(view, new RelativeLayout.LayoutParams(viewWidth, viewHeight));
                }
            });
        }

        @Override
        public PageFragment getPageFragment() {
            // Returns null when no presenter was given, as with the no-argument constructor, and
            // otherwise delegates to the presenter's fragment.
            if (getHomePresenter() == null) {
                return null;
            }
            return getHomePresenter().getFragment();
        }

        public void setPagerScrollable(boolean enable) {
            if (mContentPager != null) {
                // Only lock the pager when it is not in the middle of a drag
                int logicIndex = mContentPager.getScrollX() / mContentPager.getWidth();
                int remind = mContentPager.getScrollX() - logicIndex * mContentPager.getWidth();
                // Worked example with a pager 1080 px wide: at scrollX 1500, logicIndex is 1 and
                // remind is 420. That lies between 20 and 1060, so a request to disable is ignored
                // mid-drag. At scrollX 2165, remind is 5 and the pager is locked. Enabling is
                // never refused.
                if (!enable && remind > 20 && remind < mContentPager.getWidth() - 20) {
                    return;
                }
                mContentPager.setScrollable(enable);
            }
        }

        @Override
        public ViewRecycler getDataSource() {
            // Looks the recycler up from ChannelHelper with the stored context on every call
            // instead of caching it.
            return ChannelHelper.getChannelConfig(mContext);
        }

        public void onRefresh(String channelId) {
        }

        // The home pages show no title, subtitle, edit state or tip of their own.
        @Override
        public void setTitle(String title) {
        }

        @Override
        public void setSubtitle(String subtitle) {
        }

        @Override
        public void setEditable(boolean editable) {
        }

        @Override
        public void showTip(String tip) {
        }
    };
    /**
     * -1 marks that the dimension has not been read yet. Case 7 of HomeMessageHandler loads it
     * from resources on first use and keeps it afterwards.
     */
    private int mCityTipsPaddingTop = -1;
    /**
     * Subscription for NamedCountEvent. Its own handler unsubscribes it after the first matching
     * event, so at most one such event is ever handled.
     */
    private Subscription mChannelSubscription = null;
    private Subscription mAppLifecycleSubscription = null;
    /**
     * True while a location permission request is in flight. It keeps checkLocationPermission from
     * asking a second time. Every outcome of mPermissionCallback clears it.
     */
    private boolean mPermissionRequesting = false;
    /**
     * Set when the permission request is interrupted. onResumeHome clears it and retries
     * checkLocationPermission once.
     */
    private boolean mPermissionInterrupted = false;

    /**
     * Listener for the location permission request. A grant starts locating at once, a denial only
     * ends the in-flight state, and an interruption also marks the request for a retry on resume.
     */
    private PermissionRequester.PermissionListener mPermissionCallback = new PermissionRequester.PermissionListener() {
        @Override
        public void onPermissionGrant(Context context, int type) {
            mPermissionRequesting = false;
            requestLocation();
        }

        @Override
        public void onPermissionDenied(Context context, int type) {
            mPermissionRequesting = false;
        }

        @Override
        public void onPermissionRequestInterrupted(int type) {
            mPermissionInterrupted = true;
            mPermissionRequesting = false;
        }
    };
    private Intent mLaunchIntent;
    private HomeMainHost mHomeHost;
    /**
     * Taken from host.getContext(). Several methods cast it to SplashActivity,
     * LifeCycleBaseFragmentActivity, BaseActivity or Activity, so those paths need the host's
     * context to be such an activity.
     */
    private Context mContext;
    private ActivityListener mSubPageHost;
    private HomeManager mHomePresenter;
    private HomeSearchBoxPresenter mTabStatusController;
    private HomeTitleBarController mTitleBarHost;
    private RelativeLayout mRootLayout;
    private TitleBarMain mTitleBar;
    private View mChannelBarTitleRight;
    private ChannelBarRss mChannelBar;

    @Override
    public com.trello.rxlifecycle.LifecycleTransformer bindUntilEvent(Object event) {
        return bindUntilActivityEvent((ActivityEvent) event);
    }

    /**
     * Leaves every collaborator null. Most methods dereference the presenter, title bar, channel
     * bar or adapter, so only the full constructor produces a usable manager.
     */
    public HomeContentManager() {
    }

    /**
     * Construction order matters. CREATE is pushed first so lifecycle-bound streams start from a
     * known state. The root layout, title bar and channel bar are taken before initManagers, which
     * lays the pager out against them. The event subscriptions and LiteConfigManager come last.
     */
    public HomeContentManager(Intent intent, HomeMainHost host,
                              HomeManager presenter, HomeSearchBoxPresenter tabStatusController,
                              HomeTitleBarController titleBarHost, ActivityListener subPageHost) {
        mLaunchIntent = intent;
        mHomeHost = host;
        mContext = host.getContext();
        mSubPageHost = subPageHost;
        mHomePresenter = presenter;
        mTabStatusController = tabStatusController;
        mTitleBarHost = titleBarHost;

        mLifecycleSubject.onNext(ActivityEvent.CREATE);

        mRootLayout = mHomePresenter.getRootView();
        mTitleBar = mTitleBarHost.getTitleBar();
        mChannelBarTitleRight = mTitleBar.getChannelBarTitleRight();
        mChannelBar = mTitleBar.getChannelBarRss();

        mChannelGuidePaddingTop = mContext.getResources().getDimensionPixelOffset(R.dimen.new_channel_guide_padding_top);
        // Only seeds mLastLoginUin; the result is discarded. The first login or logout event
        // afterwards then compares against the account state at construction.
        isLoginChanged();
        initManagers();

        ChannelUploadManager.init();
        subscribeChannelSwitchEvents();
        subscribeAppLifecycle();
        subscribeWelfareEvents();
        subscribeTitleBarEvents();
        // The search box is attached to LiteConfigManager and an update is requested now. Message
        // 4, sent when the app returns to the foreground, requests another update.
        LiteConfigManager.getInstance().attach(mTabStatusController.getSearchBox());
        LiteConfigManager.getInstance().update();
    }

    private void subscribeAppLifecycle() {
        // Of all AppLifecycleEvent types, only type 2 makes the presenter recompute its home
        // state; the others are ignored. The subscription is also kept in a field so
        // unsubscribeSubscriptions can end it explicitly.
        mAppLifecycleSubscription = EventBus.getInstance().toObservable(AppLifecycleEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<AppLifecycleEvent>() {
                    @Override
                    public void call(AppLifecycleEvent event) {
                        onAppLifecycleEvent(event);
                    }

                    public void onAppLifecycleEvent(AppLifecycleEvent event) {
                        if (event.mEventType == 2) {
                            mHomePresenter.updateHomeState();
                        }
                    }
                });
    }

    /**
     * Handles one NamedCountEvent whose name equals the current channel's server id. The handler
     * unsubscribes itself, consumes a waiting sticky OverSuperStickEvent, and then listens for
     * later sticky OverSuperStickEvents for the rest of the activity's life.
     */
    private void subscribeChannelSwitchEvents() {
        mChannelSubscription = EventBus.getInstance().toObservable(NamedCountEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .filter(new Func1<NamedCountEvent, Boolean>() {
                    @Override
                    public Boolean call(NamedCountEvent namedCountEvent) {
                        // getCurrentServerId returns an empty string when there is no valid
                        // selection. In that state only an event whose name is empty passes this
                        // filter.
                        return getCurrentServerId().equals(namedCountEvent.name);
                    }
                })
                .subscribe(new Action1<NamedCountEvent>() {
                    @Override
                    public void call(NamedCountEvent namedCountEvent) {
                        onNamedCountEvent(namedCountEvent);
                    }

                    public void onNamedCountEvent(NamedCountEvent namedCountEvent) {
                        if (mChannelSubscription != null && !mChannelSubscription.isUnsubscribed()) {
                            mChannelSubscription.unsubscribe();
                        }
                        final int count = namedCountEvent.count;
                        OverSuperStickEvent superStickEvent =
                                EventBus.getInstance().getStickyEvent(OverSuperStickEvent.class);
                        // A sticky event already waiting is removed before the sticky subscription
                        // below is made, so that subscription does not deliver the same event
                        // again. The converted state is posted only while resumed and only when
                        // the current controller is a kuaibao channel.
                        if (superStickEvent != null) {
                            EventBus.getInstance().removeStickyEvent(superStickEvent);
                            if (sResumed) {
                                ChannelController currentChannel = getCurrentController();
                                if (currentChannel != null && ChannelUtils.isKuaibaoChannel(currentChannel.asLifecycle())) {
                                    // Uses the counted variant: a count of 0 gives state 3, the
                                    // "scene_all" tag also gives 3, and anything else gives 2.
                                    EventBus.getInstance().post(buildChannelEvent(currentChannel, count));
                                }
                            }
                        }
                        // This subscription is bound to the activity's own lifecycle instead of
                        // mLifecycleSubject. Each delivered event is removed from the sticky store
                        // and converted with the count-free buildChannelEvent: state 3 when
                        // "scene_all" is selected, state 1 otherwise.
                        EventBus.getInstance().toObservableSticky(OverSuperStickEvent.class).compose((
                                (LifeCycleBaseFragmentActivity) mContext).bindUntilEvent(
                                ActivityEvent.DESTROY)).subscribe(new Action1<OverSuperStickEvent>() {
                            @Override
                            public void call(OverSuperStickEvent overSuperStickEvent) {
                                onOverSuperStick(overSuperStickEvent);
                            }

                            public void onOverSuperStick(OverSuperStickEvent overSuperStickEvent) {
                                EventBus.getInstance().removeStickyEvent(overSuperStickEvent);
                                ChannelController currentChannel = getCurrentController();
                                if (currentChannel != null &&
                                        ChannelUtils.isKuaibaoChannel(currentChannel.asLifecycle())) {
                                    EventBus.getInstance().post(buildChannelEvent(currentChannel));
                                }
                            }
                        });
                    }
                });
    }

    private void subscribeWelfareEvents() {
        // Sticky, so a welfare result loaded before this manager existed is still delivered. Only
        // result code 0 shows the inactive welfare dialog in the home fragment, on the main
        // thread. Load errors are only logged.
        EventBus.getInstance().toObservableSticky(WelfareModel.WelfareLoadEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WelfareModel.WelfareLoadEvent>() {
                    @Override
                    public void call(WelfareModel.WelfareLoadEvent welfareEvent) {
                        onWelfareLoaded(welfareEvent);
                    }

                    public void onWelfareLoaded(WelfareModel.WelfareLoadEvent welfareEvent) {
                        if (welfareEvent != null && welfareEvent.result.code == 0) {
                            WelfareHelper.showInFragment(getHomePresenter().getFragment(),
                                    WelfareType.createInactive());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onWelfareLoadError(throwable);
                    }

                    public void onWelfareLoadError(Throwable throwable) {
                        LogUploader.error("HomeContentMgr", "Welfare load Data failed.", throwable);
                    }
                });
    }

    /**
     * Count-free mapping used for later sticky events. A controller with the "scene_all" tag
     * selected yields state 3; every other controller yields state 1.
     */
    private SuperStickStateEvent buildChannelEvent(ChannelController currentChannel) {
        if (currentChannel.isTagSelected("scene_all")) {
            return new SuperStickStateEvent(3);
        }
        return new SuperStickStateEvent(1);
    }

    /**
     * Counted mapping used for the first event. count 0 gives state 3 before the tag is checked;
     * with count 5 and "scene_all" selected it is still 3; with count 5 and any other tag it is 2.
     */
    private SuperStickStateEvent buildChannelEvent(ChannelController currentChannel, int count) {
        if (count == 0) {
            return new SuperStickStateEvent(3);
        }
        if (currentChannel.isTagSelected("scene_all")) {
            return new SuperStickStateEvent(3);
        }
        return new SuperStickStateEvent(2);
    }

    public static void setSubscriptionMode(int mode) {
        sSubscriptionMode = mode;
    }

    public static String getCurrentChannelId() {
        return StringUtils.nonNull(sCurrentChannelId);
    }

    /**
     * Posts the privacy runnable with zero delay, so it runs after the current message finishes
     * rather than inline. It does nothing once onDestroyHome has nulled HomeHandler.
     */
    public void scheduleRefresh() {
        if (mHomeHandler == null) {
            return;
        }
        mHomeHandler.postDelayed(getPrivacyRunnable(), 0L);
    }

    public int getCurrentChannelIndex() {
        return mCurrentChannelIndex;
    }

    public void selectChannel(int channelIndex) {
        StartupGuard.getInstance().checkpoint();
        // Indices outside the channel bar's list are ignored. Setting mCurrentChannelIndex before
        // setCurrentItem means the resulting onPageSelected finds the same index and
        // selectChannelIndex returns early. The tracking and preloading work that
        // selectChannelIndex does is therefore skipped on this path.
        if (mChannelBar != null && channelIndex >= 0 && channelIndex < mChannelBar.getChannelList().size()) {
            mCurrentChannelIndex = channelIndex;
            if (mContentPager != null) {
                mContentPager.setCurrentItem(channelIndex, false);
            }
            mChannelBar.setActive(channelIndex);
            mChannelBar.scrollToCurrentItem();
            // The return value is unused; the call is made for its side effect of writing
            // sCurrentChannelId.
            getChannelAt(channelIndex);
            StartupGuard.getInstance().checkpoint();
        }
    }

    /**
     * Returns null for a null or empty list or an out-of-range index, and in that case leaves
     * sCurrentChannelId unchanged. A valid index both returns the channel and records its server
     * id as the current one.
     */
    private Channel getChannelAt(int index) {
        List<Channel> channels = mChannelBar.getChannelList();
        if (channels != null && channels.size() > 0
                && index >= 0 && index < channels.size()) {
            Channel channel = channels.get(index);
            sCurrentChannelId = channel.getServerId();
            return channel;
        }
        return null;
    }

    /**
     * Returns an empty string when there is no channel bar or the stored index falls outside its
     * list. That empty value also reaches the NamedCountEvent filter.
     */
    public String getCurrentServerId() {
        if (mChannelBar != null && mCurrentChannelIndex >= 0 && mCurrentChannelIndex < mChannelBar.getChannelList().size()) {
            return mChannelBar.getChannelList().get(mCurrentChannelIndex).getServerId();
        }
        return "";
    }

    private ChannelController getCurrentController() {
        if (mContentAdapter != null) {
            return mContentAdapter.getCurrentController();
        }
        return null;
    }

    /**
     * initChannelCallbacks runs before the adapter gets channels because onControllerCreated hands
     * out the dislike and stick callbacks. initCoreListeners also runs first, so mHandler and the
     * page listener already exist if the adapter calls back during setChannels. Deferred init is
     * scheduled last.
     */
    private void initManagers() {
        StartupGuard.getInstance().checkpoint();
        themeManager = ThemeManager.getInstance();
        mHomeHandler = new HomeHandler(this);
        initChannelCallbacks();
        initContentPager();
        initCoreListeners();
        mContentAdapter.setChannels(getChannelList(), this);
        scheduleDeferredInit();
        StartupGuard.getInstance().checkpoint();

        mTabStatusController.refresh();
        // The search box is visible only when MineTabManager reports tab index 0. TabSwitchEvent
        // updates the visibility later.
        mTabStatusController.setVisible(MineTabManager.getInstance().getTabIndex() == 0);
    }

    /**
     * The pager is inserted right after the title bar in child order and laid out below it. Its
     * bottom margin equals the navigator height, which leaves that strip of the root layout to the
     * navigation bar.
     */
    private void initContentPager() {
        mContentPager = new HomeContentViewPager(mContext);
        mContentPager.setId(R.id.home_viewpager);

        RelativeLayout.LayoutParams pagerParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        pagerParam.addRule(RelativeLayout.BELOW, mTitleBar.getId());
        pagerParam.bottomMargin = NavigateManager.getInstance().getNavigatorHeight();
        mRootLayout.addView(mContentPager, mRootLayout.indexOfChild(mTitleBar) + 1, pagerParam);

        mContentAdapter = new ChannelPagerAdapter(mContext);
        mContentPager.setAdapter(mContentAdapter);
        getChannelLayoutHelper().setContentPager(mContentPager);
        mHomePresenter.updateHomeState();
    }

    private void initPageListener() {
        // onPageSelected handles swipes and reports "boss_scroll_switch_channel". The click path
        // reports "boss_click_switch_channel" from its own listener, and selectChannelIndex
        // ignores a repeated index, so a click reports its event once.
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                selectChannelIndex(arg0);
                PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                properties.put("index", arg0);
                BossReporter.report(mContext, "boss_scroll_switch_channel", properties);
            }

            @Override
            public void onPageScrolled(int position, float pos, int offpos) {
                mChannelBar.onPageScrolled(position, pos, offpos);
                // The context is assumed to be a SplashActivity. Scroll progress reaches the
                // global video view only when that view exists and the current navigation tab is
                // "kuaibao".
                GlobalVideoPlayManager globalVideoPlayManager = ((SplashActivity) mContext).getGlobalVideoPlayMgr();
                if (globalVideoPlayManager != null && globalVideoPlayManager.getVideoView() != null
                        && "kuaibao".equals(NavigateManager.getCurrentTabType())) {
                    globalVideoPlayManager.getVideoView().onPageScrolled(position, pos, offpos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // Reaching idle re-enables any scrolling that setPagerScrollable switched off. The
                // channel bar receives every state together with the current index.
                if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                    mContentPager.setScrollable(true);
                }
                mChannelBar.onPageChanged(arg0, mCurrentChannelIndex);
                GlobalVideoPlayManager globalVideoPlayManager = ((SplashActivity) mContext).getGlobalVideoPlayMgr();
                if (globalVideoPlayManager != null && globalVideoPlayManager.getVideoView() != null
                        && "kuaibao".equals(NavigateManager.getCurrentTabType())) {
                    globalVideoPlayManager.getVideoView().onPageScrollStateChanged(arg0);
                }
            }
        };
        mContentPager.setOnPageChangeListener(mPageChangeListener);
        mContentPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The dislike layer hears only about changes to left, top or right. A layout
                // change that moves only the bottom edge is ignored.
                if (mDislikeLayer != null && (left != oldLeft || top != oldTop || right != oldRight)) {
                    mDislikeLayer.onLayoutChanged();
                }
            }
        });
    }

    /**
     * The handler and broadcast receiver are created before subscribeListEvents.
     * ChannelSwitchEvent is sticky and can be delivered as soon as it is subscribed, and its
     * handler posts through mHandler.
     */
    protected void initCoreListeners() {
        initAccountListeners();
        initPageListener();

        mNetTipsMonitor = new NetTipsMonitor(mHomeHandler);

        mHandler = new HomeMessageHandler();
        // The receiver turns the city-change broadcast into message 1 and the enter-background
        // broadcast into message 5, both delivered to mHandler. onDestroyHome unregisters it.
        mCityChangeReceiver = new MessageFilterBroadcastReceiver(mHandler);
        mCityChangeReceiver.addAction("com.tencent.reading.house.action.CITY_CHANGE", 1);
        mCityChangeReceiver.addAction("com.tencent.reading.enter.background", 5);
        mContext.registerReceiver(mCityChangeReceiver, mCityChangeReceiver.getIntentFilter());

        subscribeListEvents();
        subscribePendingChannel();
        subscribeFeedbackEvents();

        if (mChannelBar != null) {
            mChannelBar.setOnChannelBarClickListener(new ChannelBarBase.OnChannelClickListener() {
                @Override
                public void onChannelSelected(int channelIndex) {
                    // The click flag is set before selectChannelIndex so its compareAndSet sees
                    // the click. The index is updated before setCurrentItem so the pager's
                    // onPageSelected then returns early.
                    mChannelClicked.set(true);
                    selectChannelIndex(channelIndex);
                    mContentPager.setCurrentItem(channelIndex, false);
                    PropertiesSafeWrapper properties = new PropertiesSafeWrapper();
                    properties.put("index", channelIndex);
                    BossReporter.report(mContext, "boss_click_switch_channel", properties);
                }

                @Override
                public void onSelectedClick() {
                    // Tapping the channel that is already selected reports a list refresh with "0"
                    // and reloads the page with refresh type "channel_click". Nothing happens when
                    // there is no current controller.
                    if (mContentAdapter.getCurrentController() != null) {
                        RssListReporter.reportListRefresh("0", mContentAdapter.getCurrentController().asLifecycle());
                        mContentAdapter.getCurrentController().onSubTagSelected("channel_click");
                    }
                }
            });
            mChannelBar.setOnChannelBarRefreshListener(new ChannelBarBase.OnRefreshListener() {
                @Override
                public void onRefresh(int channelIndex) {
                    // On a channel bar refresh the adapter cache is cleared and the latest list is
                    // set again before the pager moves to the requested index, so the pager does
                    // not keep pages of the old list.
                    mContentAdapter.clearCache();
                    List<Channel> newChannelsData = getChannelList();
                    mContentAdapter.setChannels(newChannelsData, HomeContentManager.this);

                    mContentPager.setCurrentItem(channelIndex, false);
                    GlobalVideoPlayManager globalVideoPlayManager = ((SplashActivity) mContext).getGlobalVideoPlayMgr();
                    if (globalVideoPlayManager != null && "kuaibao".equals(mHomeHost.getCurrentChannelId())) {
                        globalVideoPlayManager.setCurrentShowChannel(getChannelList(), channelIndex);
                    }
                    // While the video guide blocks eligibility and the change-city guide shows,
                    // the bar scrolls to the "kb_video_news" channel. The index is clamped to the
                    // last position; for example, 12 with 10 channels becomes 9.
                    if (!isGuideEligible() && mChangeCityGuide != null && mChangeCityGuide.isShowing()) {
                        int pos = findChannelIndex("kb_video_news");
                        int size = ChannelsDatasManager.getInstance().getChannels().size();
                        if (pos >= size) {
                            pos = size - 1;
                        }
                        mChannelBar.scrollToItem(pos);
                    }
                    dismissGuideDelayed(4);
                }
            });
        }
        // Three MineTabManager events: TabSwitchEvent shows or hides the search box, GuideEvent
        // toggles its hint, and GuideShownEvent dismisses the new-channel guide if it is showing.
        EventBus.getInstance().toObservable(MineTabManager.TabSwitchEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MineTabManager.TabSwitchEvent>() {
                    @Override
                    public void call(MineTabManager.TabSwitchEvent tabSwitchEvent) {
                        onTabSwitch(tabSwitchEvent);
                    }

                    public void onTabSwitch(MineTabManager.TabSwitchEvent tabSwitchEvent) {
                        mTabStatusController.setVisible(tabSwitchEvent.mEnabled);
                    }
                });
        EventBus.getInstance().toObservable(MineTabManager.GuideEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MineTabManager.GuideEvent>() {
                    @Override
                    public void call(MineTabManager.GuideEvent guideEvent) {
                        onGuideEvent(guideEvent);
                    }

                    public void onGuideEvent(MineTabManager.GuideEvent guideEvent) {
                        mTabStatusController.setShowHint(guideEvent.mShow);
                    }
                });
        EventBus.getInstance().toObservable(MineTabManager.GuideShownEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MineTabManager.GuideShownEvent>() {
                    @Override
                    public void call(MineTabManager.GuideShownEvent guideEvent) {
                        onGuideShown(guideEvent);
                    }

                    public void onGuideShown(MineTabManager.GuideShownEvent guideEvent) {
                        if (mNewChannelGuide != null && mNewChannelGuide.isShowing()) {
                            mNewChannelGuide.dismiss();
                        }
                    }
                });
    }

    /**
     * Dismisses after 50 ms, and only if the change-city guide still shows and still has the
     * requested type. A guide replaced in the meantime by one of another type stays on screen.
     * Nothing is scheduled when no guide exists.
     */
    private void dismissGuideDelayed(final int type) {
        if (mChangeCityGuide == null) {
            return;
        }
        mChangeCityGuide.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mChangeCityGuide != null && mChangeCityGuide.isShowing() && type == mChangeCityGuide.getGuideViewType()) {
                    mChangeCityGuide.dismiss();
                }
            }
        }, 50L);
    }

    /**
     * Each sticky ChannelSwitchEvent becomes message 3, handled on mHandler. A RadReportEvent
     * dismisses a type 5 guide. A BizRefreshEvent calls onStopViews, which asks the current
     * controller to refresh its data.
     */
    private void subscribeListEvents() {
        EventBus.getInstance().toObservableSticky(ChannelSwitchEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<ChannelSwitchEvent>() {
                    @Override
                    public void call(ChannelSwitchEvent channelSwitchEvent) {
                        onChannelSwitch(channelSwitchEvent);
                    }

                    public void onChannelSwitch(ChannelSwitchEvent channelSwitchEvent) {
                        Message msg = mHandler.obtainMessage(3);
                        mHandler.sendMessage(msg);
                    }
                });
        EventBus.getInstance().toObservable(RadReportEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<RadReportEvent>() {
                    @Override
                    public void call(RadReportEvent radReportEvent) {
                        onRadReport(radReportEvent);
                    }

                    public void onRadReport(RadReportEvent radReportEvent) {
                        dismissGuideDelayed(5);
                    }
                });
        EventBus.getInstance().toObservable(BizRefreshEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<BizRefreshEvent>() {
                    @Override
                    public void call(BizRefreshEvent bizRefreshEvent) {
                        onBizRefresh(bizRefreshEvent);
                    }

                    public void onBizRefresh(BizRefreshEvent bizRefreshEvent) {
                        onStopViews();
                    }
                });
    }

    private void selectChannelIndex(int newChannelIndex) {
        // A repeated index returns here, which is what keeps a click followed by the pager's own
        // onPageSelected from running twice. updateAndBoss is called for the old index with false
        // and again after the switch with true. The third argument is true only once per click.
        if (mCurrentChannelIndex == newChannelIndex) {
            return;
        }
        mHomePresenter.getFragment().updateAndBoss(false, false, false);
        mCurrentChannelIndex = newChannelIndex;
        mHomePresenter.getFragment().updateAndBoss(false, true,
                mChannelClicked.compareAndSet(true, false));

        if (mHandler != null) {
            // Drops a pending delayed load (message 6) for a page the user has already left. With
            // quick swipes, only the final page's load survives.
            mHandler.removeMessages(6);
        }
        GlobalVideoPlayManager globalVideoPlayManager = ((SplashActivity) mContext).getGlobalVideoPlayMgr();
        if (globalVideoPlayManager != null && globalVideoPlayManager.getVideoView() != null
                && "kuaibao".equals(NavigateManager.getCurrentTabType())) {
            globalVideoPlayManager.getVideoView().onPageSelected(newChannelIndex);
        }
        if (mContentAdapter != null) {
            mContentAdapter.onPositionChanged(newChannelIndex);
        }
    }

    private void subscribePendingChannel() {
        // The channel bar list is updated when the event arrives. Opening the channel waits for
        // the next onResumeHome, which calls launchPendingChannel. A later event replaces an
        // earlier unopened one.
        EventBus.getInstance().toObservable(PendingChannelEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<PendingChannelEvent>() {
                    @Override
                    public void call(PendingChannelEvent pendingChannelEvent) {
                        onPendingChannel(pendingChannelEvent);
                    }

                    public void onPendingChannel(PendingChannelEvent pendingChannelEvent) {
                        mChannelBar.updateChannelList();
                        mPendingChannelEvent = pendingChannelEvent;
                    }
                });
    }

    /**
     * Opens the channel requested by a pending channel event, falling back to the daily channel.
     */
    private void launchPendingChannel() {
        if (mContext != null && mPendingChannelEvent != null) {
            String channelId = mPendingChannelEvent.getChannelId();
            boolean channelExists = ChannelsDatasManager.getInstance().containsChannel(channelId);
            // An empty id, or one that ChannelsDatasManager does not contain, falls back to
            // "daily_timeline". The view intent goes to SplashActivity with
            // FLAG_ACTIVITY_CLEAR_TOP, and the event is cleared afterwards so it opens only once.
            Uri uri = Uri.parse(String.format("qnreading://tab_reading?chlid=%s",
                    TextUtils.isEmpty(channelId) || !channelExists ? "daily_timeline" : channelId));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(mContext, SplashActivity.class);
            mContext.startActivity(intent);
            mPendingChannelEvent = null;
        }
    }

    private void initAccountListeners() {
        initAccountEvents();
    }

    /**
     * LoginEvent type 1 leads to onLogin and type 3 to onLogout, on the main thread; other types
     * are ignored. The subscription is kept in a field so unsubscribeSubscriptions can end it
     * before the lifecycle does.
     */
    private void initAccountEvents() {
        Action1<LoginEvent> onNext = new Action1<LoginEvent>() {
            @Override
            public void call(LoginEvent event) {
                onAccountEvent(event);
            }

            public void onAccountEvent(LoginEvent event) {
                switch (event.mEventType) {
                    case 1:
                        onLogin(event.loginSource);
                        break;
                    case 3:
                        onLogout(event.loginSource);
                        break;
                    default:
                        break;
                }
            }
        };
        mAccountSubscription = EventBus.getInstance().toObservable(LoginEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext);
    }

    @Override
    public void onControllerCreated(ChannelController controller, Channel channel, ContentHolder<? extends RssContentView> holder) {
        // Called for each controller the adapter creates. The controller is opened with the launch
        // intent and the shared callbacks, and its view is tagged with the Channel and themed.
        // Pages that are not marked for deferred loading start loading at once with
        // "refresh_init".
        StartupGuard.getInstance().checkpoint();
        controller.openChannel(mLaunchIntent, holder, mChannelDislikeCallback,
                mContentViewListener, this, true, mStickCallback);
        RssContentView channelView = controller.getContentView();
        if (channelView != null) {
            channelView.setTag(channel);
            channelView.applyTheme();
        }
        if (!ChannelUtils.isDeferredLoadChannel(controller.asLifecycle())) {
            controller.onLoadFinished(true, 0, "", "refresh_init");
        }
        StartupGuard.getInstance().checkpoint();
    }

    @Override
    public void onItemSelected(Object page, int newPosition) {
        // Order matters: the usage timer ends for the old sCurrentChannelId before getChannelAt
        // overwrites it, and pending exposures are flushed first. If the new index has no channel,
        // the method returns with only mCurrentChannelIndex updated.
        mCurrentChannelIndex = newPosition;
        ChannelController currentContentController = mContentAdapter.getCurrentController();
        UseTimeReporter.getInstance().endChannel(sCurrentChannelId);
        ChannelExposureReporter.getInstance().reportPendingExposures();

        final Channel channel = getChannelAt(newPosition);
        if (channel == null) {
            return;
        }

        KkVideoManager.updateChannelId(sCurrentChannelId);
        PageTracker.sourceId = sCurrentChannelId;

        GlobalVideoPlayManager globalVideoPlayManager = ((SplashActivity) mContext).getGlobalVideoPlayMgr();
        if (globalVideoPlayManager != null && globalVideoPlayManager.getVideoView() != null
                && "kuaibao".equals(NavigateManager.getCurrentTabType())) {
            globalVideoPlayManager.getVideoView().setCurrentShowChannel(newPosition);
            globalVideoPlayManager.getVideoView().resetIfChannelChanged();
        }

        UseTimeReporter.getInstance().startChannel(sCurrentChannelId);

        // Posted sticky, so subscribers that appear later still learn the current channel id.
        EventBus.getInstance().postSticky(new ChannelChangeEvent(sCurrentChannelId));
        // Clear the "new content" tip carried over from the detail page
        if (mChannelBar.hasTips(newPosition)) {
            // The tip is hidden on the bar at once. Clearing the stored detail flag for the
            // channel runs as a background task on TaskExecutor.
            mChannelBar.setShowTips(newPosition, false);
            TaskExecutor.execute(new NamedTask("HomeRssContentView_clearFromDetailFlag") {
                @Override
                public void run() {
                    ChannelsDatasManager.getInstance().clearDetailFlag(channel);
                }
            }, 3);
        }

        if (currentContentController != null && currentContentController.getFormatter() != null) {
            // When the newly shown page is the follow channel, a subscription refresh deferred
            // earlier runs before the formatter's onShow.
            if (SubscriptionUtils.isFollowChannel(currentContentController)) {
                applyPendingRefresh();
            }
            currentContentController.getFormatter().onShow();
        }
        if (mHandler != null) {
            // The load is sent 10 ms later as message 6 carrying the controller.
            // selectChannelIndex removes it if another switch comes first, so a burst of swipes
            // loads only the page the user stops on.
            Message msg = mHandler.obtainMessage(6, mContentAdapter.getCurrentController());
            mHandler.sendMessageDelayed(msg, 10L);
        }
        ChannelController cc = getCurrentController();
        if (cc != null && cc.getFormatter() != null) {
            cc.getFormatter().setScrollListener(getScrollListener());
        }
    }

    private void initChannelCallbacks() {
        // The dislike callback is anchored on the host's container view. The stick callbacks move
        // a page's stick view into the overlay container and show or hide the second container
        // together with it.
        mChannelDislikeCallback = new DislikeLayerCallback(mHomeHost.getContainerView());

        mStickCallback = new StickCallback() {
            @Override
            public void onStickShown(View stickView) {
                // Containers are created on first use. Both must exist before any view is moved,
                // which the null check guards after ensureStickContainers.
                ensureStickContainers();
                if (mManuStickContainer != null && mSecondStickContainer != null) {
                    mManuStickContainer.clearDisappearingChildren();
                    mManuStickContainer.removeAllViews();
                    mManuStickContainer.setVisibility(View.VISIBLE);
                    mManuStickContainer.bringToFront();
                    mManuStickContainer.addView(stickView);
                    mSecondStickContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStickHidden() {
                ensureStickContainers();
                if (mManuStickContainer != null && mSecondStickContainer != null) {
                    mManuStickContainer.removeAllViews();
                    mManuStickContainer.clearDisappearingChildren();
                    mManuStickContainer.setVisibility(View.GONE);
                    mSecondStickContainer.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * Created once, so triggerDeferredInit's removeCallbacks matches the instance that
     * scheduleDeferredInit posted.
     */
    private Runnable getDeferredInitRunnable() {
        if (mDeferredInitRunnable == null) {
            mDeferredInitRunnable = new OneShotTask() {
                @Override
                public void execute() {
                    StartupGuard.getInstance().checkpoint();
                    runDeferredInit();
                }
            };
        }
        return mDeferredInitRunnable;
    }

    /**
     * Created once. It runs the first-run guide check and the startup check, then tells the
     * privacy controller that the page was shown with the current channel id.
     */
    private Runnable getPrivacyRunnable() {
        if (mPrivacyRunnable == null) {
            mPrivacyRunnable = new OneShotTask() {
                @Override
                public void execute() {
                    StartupGuard.getInstance().checkpoint();
                    checkFirstRunGuide();
                    scheduleStartupCheck();
                    PersonalPrivacyController.Companion.getInstance().onPageShown(mContext, sCurrentChannelId);
                }
            };
        }
        return mPrivacyRunnable;
    }

    private void scheduleDeferredInit() {
        if (mHomeHandler != null) {
            // The delay comes from BootTaskHelper.getDeferredDelay. triggerDeferredInit can pull
            // the work forward.
            mHomeHandler.postDelayed(getDeferredInitRunnable(), BootTaskHelper.getDeferredDelay());
        }
    }

    public void triggerDeferredInit() {
        StartupGuard.getInstance().checkpoint();
        if (mHomeHandler != null) {
            // Removing before reposting with zero delay keeps only one queued copy of the
            // runnable, so a trigger issued before the scheduled time does not run it twice.
            mHomeHandler.removeCallbacks(getDeferredInitRunnable());
            mHomeHandler.postDelayed(getDeferredInitRunnable(), 0L);
        }
    }

    private void runDeferredInit() {
        StartupGuard.getInstance().checkpoint();
        // Deferred start-up work. It covers the periodic exposure flush, network listening, a
        // refresh-time check, the title bar's delayed init, the location check posted through
        // mHandler, and the channel and focus listeners.
        startExposureReport();
        NetStatusReceiver.getInstance().addListener(mNetStatusListener);
        RefreshTimeHelper.checkRefreshTime();
        mTitleBar.initDelayed();
        scheduleAccountRefresh();
        subscribeChannelEvents();
        StartupGuard.getInstance().checkpoint();
    }

    private void subscribeChannelEvents() {
        // This manager registers with three managers, and onDestroyHome removes it from all three.
        // The listener object is created once and then added to ChannelsDatasManager.
        RssMediaManager.getInstance().addListener(this);
        FocusTagManager.getInstance().addListener(this);
        FollowManager.getInstance().addListener(this);
        subscribeChannelDataChanged();
        subscribeSubscriptionSelect();

        if (mChannelChangeListener == null) {
            mChannelChangeListener = new ChannelChangeListener() {
                @Override
                public void onChannelSelectChanged(boolean isSelected, Channel currentChannel,
                                                   int postion, boolean isHand) {
                    LogUploader.info("ChannelBarRss", "sel:" + isSelected + ",chl:" + currentChannel + ", ord:" +
                            postion);
                    // Remember the change so the channel bar can reselect on refresh
                    mChannelListChanged = true;
                    // A channel selected by hand goes to the front of the history. A deselected
                    // channel is removed wherever it sits.
                    if (isHand && isSelected) {
                        mChannelHistory.add(0, currentChannel);
                    }
                    if (!isSelected) {
                        mChannelHistory.remove(currentChannel);
                    }
                    dismissGuideDelayed(4);
                }

                @Override
                public void onChannelMoved(Channel fromChannel, int from, int to, boolean isHand) {
                    LogUploader.info("ChannelBarRss", "c:" + fromChannel + ",from:" + from + ", to:" + to);
                    // A move to the same position does not mark the list as changed, although the
                    // guide is still dismissed.
                    if (from != to) {
                        mChannelListChanged = true;
                    }
                    dismissGuideDelayed(4);
                }

                @Override
                public void onChannelReplaced(int index, Channel oldChannel, Channel newChannel,
                                              boolean isHand) {
                    LogUploader.info("ChannelBarRss", "ord:" + index + ", oldchl:" + oldChannel + ",newchl:" + newChannel);
                    mChannelListChanged = true;
                    dismissGuideDelayed(4);
                }

                @Override
                public boolean onSetDefaultSelected(Channel defaultChannel, boolean isHand) {
                    LogUploader.info("ChannelBarRss", "onSetDefaultSelected:");
                    // A default selection made by hand tells the fragment it came from channel
                    // management. Otherwise the app init tracker records a channel change, if it
                    // exists. In both cases the default channel goes to the front of the history
                    // and checkChannelsChanged is posted instead of waiting for resume.
                    if (isHand) {
                        mHomePresenter.getFragment().setIsFromChannelManage();
                    } else if (Application.getInstance().getAppInitTimeTracker() != null) {
                        Application.getInstance().getAppInitTimeTracker().markChannelChanged(true);
                    }
                    mChannelListChanged = true;
                    mChannelHistory.add(0, defaultChannel);
                    dismissGuideDelayed(4);
                    if (mHandler != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                checkChannelsChanged();
                            }
                        });
                    }
                    return true;
                }
            };
        }
        ChannelsDatasManager.getInstance().addChannelChangeListener(mChannelChangeListener);
    }

    private void ensureStickContainers() {
        // The first container is laid out below the title bar; the second fills the root without
        // that rule. Both are appended as the last children, so they draw above the pager added
        // earlier.
        if (mManuStickContainer == null) {
            mManuStickContainer = new ManuStickFakeContainer(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, mTitleBar.getId());
            mRootLayout.addView(mManuStickContainer, lp);
        }
        if (mSecondStickContainer == null) {
            mSecondStickContainer = new ManuStickFakeContainer(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mRootLayout.addView(mSecondStickContainer, lp);
        }
    }

    private void initNewChannelGuide() {
        // Guide type 6, shown from curNewChannelGuideShowFunction. Clicking its content opens the
        // channel customization menu, and any touch on it releases guide 8 and dismisses it.
        mNewChannelGuide = new DefaultGuideView(mContext, R.layout.new_channel_guide);
        mNewChannelGuide.setGuideViewType(6);
        final View view = mNewChannelGuide.getContentView();
        final ImageView newChannelImage = (ImageView) view.findViewById(R.id.new_channel_imageview);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TitleBarMain.openChannelCustomMenu(mContext);
            }
        });
        mNewChannelGuide.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ConfigManager.getInstance().releaseGuide(8);
                mNewChannelGuide.dismiss();
                if (v.equals(mNewChannelGuide)) {
                    // Consume the touch when it falls inside the image
                    float imageX = newChannelImage.getX();
                    float imageY = newChannelImage.getY();
                    float imageRightX = newChannelImage.getWidth() + imageX;
                    float imageRightY = newChannelImage.getHeight() + imageY;
                    // Example: an image at x 100, y 20, sized 60 by 40, consumes touches with x
                    // from 100 to 160 and y from 20 to 60. Touches outside fall through after the
                    // dismiss. Either way, the guide is already gone.
                    if (event.getX() >= imageX && event.getX() <= imageRightX
                            && event.getY() >= imageY && event.getY() <= imageRightY) {
                        return true;
                    }
                }
                return false;
            }
        });
        // The branches are checked in order. A red-dot state releases guide 8. A successful load,
        // while the intelligent guide has not been shown, marks it shown, switches the image and
        // adds 11 dp right padding. A load with a new channel uses the other image. Otherwise the
        // guide is released.
        EventBus.getInstance().toObservableSticky(ChannelListLoadEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChannelListLoadEvent>() {
                    @Override
                    public void call(ChannelListLoadEvent loadEvent) {
                        onChannelEvent(loadEvent);
                    }

                    public void onChannelEvent(ChannelListLoadEvent loadEvent) {
                        if (RedDotState.computeState(false)) {
                            ConfigManager.getInstance().releaseGuide(8);
                        } else if (loadEvent.code == 0 && !ChannelsDatasManager.isIntelligentGuideShown()) {
                            ChannelsDatasManager.markIntelligentGuideShown();
                            ImageView newChannelImage = (ImageView) view.findViewById(R.id.new_channel_imageview);
                            newChannelImage.setImageResource(R.drawable.toast_channel_intelligent);
                            newChannelImage.setPadding(0, 0, DisplayUtils.dp2px(11), 0);
                            ConfigManager.getInstance().holdGuide(8);
                        } else if (loadEvent.hasNewChannel) {
                            ImageView newChannelImage = (ImageView) view.findViewById(R.id.new_channel_imageview);
                            newChannelImage.setImageResource(R.drawable.toast_pindao);
                            newChannelImage.setPadding(0, 0, 0, 0);
                            ConfigManager.getInstance().holdGuide(8);
                        } else {
                            ConfigManager.getInstance().releaseGuide(8);
                        }
                    }
                });
    }

    private void curNewChannelGuideShowFunction() {
        // The guide is built on first use, even when nothing is shown afterwards.
        if (mNewChannelGuide == null) {
            initNewChannelGuide();
        }
        // Only one guide is shown at a time
        if (mChangeCityGuide != null && mChangeCityGuide.isShowing()) {
            return;
        }
        // Shown only inside the refresh window and while the host reports no other guide. The y
        // offset is status bar plus search box height, minus 3 dp, plus the header translation.
        // For example, 72 + 120 − 9 − 30 gives 153 px at density 3.
        if (isWithinRefreshWindow() && !mHomeHost.isOtherGuideShowing()) {
            int height = mTabStatusController != null ? mTabStatusController.getSearchBoxHeight() : 0;
            mNewChannelGuide.show(mRootLayout, Gravity.RIGHT | Gravity.TOP,
                    mTitleBar.getMoreChannelIconRightMargin(),
                    ImmersiveUtils.sStatusBarHeight + height - DisplayUtils.dp2px(3) + (int) getChannelLayoutHelper().translationOffset,
                    false, true);
            ConfigManager.getInstance().registerGuide(8, mNewChannelGuide);
        }
    }

    private void startExposureReport() {
        // The remote value is in seconds and is turned into milliseconds; 60 becomes 60000. A
        // missing config or a value of 0 or less gives 180000 ms. The first flush happens one full
        // period after scheduling.
        int period = RemoteConfigHelper.getInstance().getConfig() != null
                && RemoteConfigHelper.getInstance().getConfig().getChannelExposureReportPeriod() > 0
                ? RemoteConfigHelper.getInstance().getConfig().getChannelExposureReportPeriod() * 1000 : 180000;
        TaskScheduler scheduler = TaskScheduler.getInstance();
        Runnable reportTask = new Runnable() {
            @Override
            public void run() {
                ChannelExposureReporter.getInstance().reportPendingExposures();
            }
        };
        mExposureReportTask = scheduler.scheduleAtFixedRate(reportTask, period, period);
    }

    protected void onPauseHome(boolean isVideoPageShow) {
        // The pause is reported, PAUSE is pushed and sResumed is cleared before anything else. The
        // pause time is recorded only when the home tab is showing, and 0 otherwise.
        PageStayReporter.reportPause(false, isVideoPageShow, mContext, sCurrentChannelId);
        mLifecycleSubject.onNext(ActivityEvent.PAUSE);
        sResumed = false;

        if ("kuaibao".equals(NavigateManager.getCurrentTabType())) {
            mLastPauseTime = System.currentTimeMillis();
        } else {
            mLastPauseTime = 0L;
        }

        if (mDislikeLayer != null) {
            mDislikeLayer.dismiss();
        }
        if (mTitleBar != null) {
            mTitleBar.onPause();
        }
        // The change-city guide is dismissed and its reference dropped, so case 7 builds a new one
        // next time and isGuideShowing reports false meanwhile.
        if (mChangeCityGuide != null) {
            mChangeCityGuide.dismiss();
            mChangeCityGuide = null;
        }

        ChannelController currentContentController = getCurrentController();
        if (currentContentController != null) {
            currentContentController.onPause();
        }
    }

    /**
     * Stops the current formatter and raises mPaused. Message 3 arriving after this is parked
     * until onStartHome.
     */
    protected void onStopHome() {
        ChannelController currentContentController = getCurrentController();
        if (currentContentController != null && currentContentController.getFormatter() != null) {
            currentContentController.getFormatter().onStop();
        }
        mPaused = true;
    }

    protected void onResumeHome() {
        // RESUME is pushed and sResumed set before the checks below, so deferred work they trigger
        // sees the page as visible. The refresh flag is computed first from the pause time, and
        // channel list changes are applied before the pending subscription refresh.
        PageStayReporter.reportResume(false, mContext, sCurrentChannelId);
        EventBus.getInstance().post(new ActivityResumeEvent());
        mLifecycleSubject.onNext(ActivityEvent.RESUME);
        sResumed = true;

        updateRefreshFlag();
        checkChannelsChanged();
        applyPendingRefresh();
        clearDetailFlag();

        // Retries a location permission request that was interrupted, once per interruption.
        if (mPermissionInterrupted) {
            mPermissionInterrupted = false;
            checkLocationPermission();
        }

        ChannelController currentContentController = getCurrentController();
        if (currentContentController != null) {
            currentContentController.onResume();
        }
        SharedPrefsHelper.setLastResumeTime(System.currentTimeMillis());
        if (mTitleBar != null) {
            mTitleBar.onResume();
        }
        if (mTabStatusController != null) {
            mTabStatusController.onResume();
            mTabStatusController.refresh();
        }
        if (mChannelBar != null) {
            // The channel bar applies any refresh it held back and scrolls to the current item
            // when no video guide blocks it, the same as when the title bar becomes visible again.
            mChannelBar.applyPendingRefresh();
            if (isGuideEligible()) {
                mChannelBar.scrollToCurrentItem();
            }
        }

        curNewChannelGuideShowFunction();
        resetFullScreenIfPortrait();
        // Also run from the privacy runnable. For a new user, each call adds another one-shot
        // subscription waiting for its event.
        checkFirstRunGuide();
        scheduleStartupCheck();

        ChannelController contentController = mContentAdapter.getCurrentController();
        if (contentController != null && contentController.getFormatter() != null) {
            contentController.getFormatter().onShow();
        }
        // The video channel id is updated only when the fragment is not showing its dark video.
        if (!mHomePresenter.getFragment().isDarkVideoShow()) {
            KkVideoManager.updateChannelId(sCurrentChannelId);
        }
        PageTracker.sourceId = sCurrentChannelId;
        // Runs last, so a pending channel launch starts after every resume step above.
        launchPendingChannel();
    }

    public boolean isGuideShowing() {
        // True only for the video guide (type 2) while it is on screen. Case 7 retypes a touched
        // video guide to -2, which makes this false.
        return mChangeCityGuide != null
                && mChangeCityGuide.getGuideViewType() == 2
                && mChangeCityGuide.isShowing();
    }

    private void updateRefreshFlag() {
        // Example: an interval of 0 becomes 21600 s. Pausing on the home tab and resuming 25200 s
        // later gives 25200 ≥ 21600, so needRefreshOnBack becomes true. Resuming after 600 s gives
        // false. Outside the home tab the flag is left as it was and the resume time becomes 0.
        if ("kuaibao".equals(NavigateManager.getCurrentTabType())) {
            mLastResumeTime = System.currentTimeMillis();
            int refreshInterval = RemoteConfigHelper.getInstance().getConfig().getBackToChannelListRefreshInterval();
            if (refreshInterval <= 0) {
                refreshInterval = 21600;
            }
            if (mLastPauseTime != 0L && (mLastResumeTime - mLastPauseTime) / 1000L >= refreshInterval) {
                ChannelRefreshManager.getInstance().needRefreshOnBack = true;
            } else {
                ChannelRefreshManager.getInstance().needRefreshOnBack = false;
            }
        } else {
            mLastResumeTime = 0L;
        }
    }

    private void clearDetailFlag() {
        // Runs only when RefreshTimeHelper.checkRefreshTime() returns false. It hides the tip at
        // the flagged channel index if one exists there, and clears every stored detail flag on a
        // background task.
        if (!RefreshTimeHelper.checkRefreshTime()) {
            int pos = ChannelsDatasManager.getInstance().getDetailFlagChannelIndex();
            if (pos >= 0 && mChannelBar != null && mChannelBar.hasTips(pos)) {
                mChannelBar.setShowTips(pos, false);
                TaskExecutor.execute(new NamedTask("HomeRssContentView_clearFromDetailFlag") {
                    @Override
                    public void run() {
                        ChannelsDatasManager.getInstance().clearAllDetailFlags();
                    }
                }, 3);
            }
        }
    }

    private boolean isWithinRefreshWindow() {
        // Example: a guide shown 30 hours ago while eligibility is blocked gives 30 < 24, which is
        // false, so the new-channel guide stays hidden. Whenever isGuideEligible holds, the window
        // is open regardless of time.
        int hours = (int) ((System.currentTimeMillis() - SharedPrefsHelper.getGuideShowTime()) / 3600000L);
        if (!isGuideEligible()) {
            return hours < 24;
        }
        return true;
    }

    public void checkFirstRunGuide() {
        // Old users are checked now. New users wait for the first PrivacyConfirmEvent, are marked
        // as old users and then checked.
        if (SharedPrefsHelper.isOldUser()) {
            showGuideIfNeeded();
        } else {
            EventBus.getInstance().toObservable(PrivacyConfirmEvent.class)
                    .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                    .take(1)
                    .subscribe(new Action1<PrivacyConfirmEvent>() {
                        @Override
                        public void call(PrivacyConfirmEvent event) {
                            onPrivacyConfirm(event);
                        }

                        public void onPrivacyConfirm(PrivacyConfirmEvent event) {
                            SharedPrefsHelper.setOldUser(true);
                            showGuideIfNeeded();
                        }
                    });
        }
    }

    private void scheduleStartupCheck() {
        // Only for new users: the first HomeStartupEvent starts the delayed dismissal of the video
        // guide. Old users subscribe nothing here.
        if (!SharedPrefsHelper.isOldUser()) {
            EventBus.getInstance().toObservable(HomeStartupEvent.class)
                    .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                    .take(1)
                    .subscribe(new Action1<HomeStartupEvent>() {
                        @Override
                        public void call(HomeStartupEvent event) {
                            onStartupEvent(event);
                        }

                        public void onStartupEvent(HomeStartupEvent event) {
                            showGuideAfterDelay();
                        }
                    });
        }
    }

    private void subscribeTitleBarEvents() {
        EventBus.getInstance().toObservable(TitleBarMain.SearchIconRefreshEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TitleBarMain.SearchIconRefreshEvent>() {
                    @Override
                    public void call(TitleBarMain.SearchIconRefreshEvent event) {
                        onSearchIconRefresh(event);
                    }

                    public void onSearchIconRefresh(TitleBarMain.SearchIconRefreshEvent event) {
                        // Keeps the new-channel guide aligned when the title bar's more-channel
                        // icon moves its right margin.
                        if (mNewChannelGuide != null) {
                            mNewChannelGuide.updateRightMargin(mTitleBar.getMoreChannelIconRightMargin());
                        }
                    }
                });
    }

    private void showGuideAfterDelay() {
        // The video guide is dismissed after 3500 ms, but only if it is showing both now and when
        // the delay ends.
        if (mHandler != null && isGuideShowing()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isGuideShowing()) {
                        mChangeCityGuide.dismiss();
                    }
                }
            }, 3500L);
        }
    }

    /**
     * Whether the guide period is over or the video channel guide is currently attached.
     */
    private boolean isGuideEligible() {
        // Example: with count 2, not finished, an old user and no video guide, every clause is
        // false, so the result is false and channel-bar auto-scrolls are suppressed. A count of 0
        // or 4, or a new user, gives true. An attached type 2 guide always gives false.
        int launchCount = SharedPrefsHelper.getGuideShowCount();
        boolean finished = SharedPrefsHelper.isGuideFinished();
        boolean oldUser = SharedPrefsHelper.isOldUser();
        boolean videoGuideAttached = mChangeCityGuide != null && mChangeCityGuide.getGuideViewType() == 2;
        return (launchCount <= 0 || launchCount > 3 || finished || !oldUser) && !videoGuideAttached;
    }

    private void resetGuideState() {
        // Resets count, finished flag and old-user flag together, so the three-step guide cycle
        // starts again from the beginning.
        SharedPrefsHelper.setGuideShowCount(0);
        SharedPrefsHelper.setGuideFinished(false);
        SharedPrefsHelper.setOldUser(false);
    }

    private void showGuideIfNeeded() {
        // A red-dot state resets the guide cycle. Otherwise the cycle needs a visible "video" tab,
        // and without one it resets too. A granted slot sends message 7 with type 2, anchored at
        // that tab after 20 ms, and tells the host a guide is showing.
        if (RedDotState.computeState(false)) {
            resetGuideState();
            return;
        }
        if (!SharedPrefsHelper.isGuideFinished() && mHandler != null) {
            int navigationIndex = findNavigationIndex("video");
            if (-1 == navigationIndex) {
                resetGuideState();
                return;
            }
            if (tryConsumeGuideSlot()) {
                if (mHandler == null) {
                    return;
                }
                mHandler.removeMessages(7);
                Message msg = mHandler.obtainMessage(7, navigationIndex, 2);
                mHandler.sendMessageDelayed(msg, 20L);
                mHomeHost.notifyGuideShowing();
            }
        }
    }

    private int findNavigationIndex(String tabId) {
        // Position among the visible tabs, or -1 when no navigate controller is set or no tab has
        // the id.
        if (mNavigateController != null) {
            List<TabDisplayInfo> tabDisplayInfoList = mNavigateController.getVisibleTabs();
            for (int i = 0; i < tabDisplayInfoList.size(); i++) {
                if (TextUtils.equals(tabId, tabDisplayInfoList.get(i).getTabId())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private int findChannelIndex(String serverId) {
        // When several channels share the id, the last match wins. -1 means none was found.
        List<Channel> channelList = ChannelsDatasManager.getInstance().getChannels();
        int ret = -1;
        for (int i = 0; i < channelList.size(); i++) {
            if (TextUtils.equals(channelList.get(i).getServerId(), serverId)) {
                ret = i;
            }
        }
        return ret;
    }

    /**
     * Takes one of the three guide slots, at most one per day.
     */
    private boolean tryConsumeGuideSlot() {
        // Example: count 1 with the last show 30 hours ago gives days 1, so the count becomes 2,
        // the time is stamped and a slot is taken. At 20 hours days is 0 and nothing changes.
        // Count 3 marks the cycle finished instead, and count 0 takes the first slot.
        int launchCount = SharedPrefsHelper.getGuideShowCount();
        if (launchCount == 3) {
            SharedPrefsHelper.setGuideFinished(true);
            return false;
        }
        if (launchCount > 0) {
            long now = System.currentTimeMillis();
            int days = (int) ((now - SharedPrefsHelper.getGuideShowTime()) / 86400000L);
            if (launchCount < 3 && days >= 1) {
                SharedPrefsHelper.setGuideShowCount(launchCount + 1);
                SharedPrefsHelper.setGuideShowTime(now);
                return true;
            }
            return false;
        }
        SharedPrefsHelper.setGuideShowCount(launchCount + 1);
        SharedPrefsHelper.setGuideShowTime(System.currentTimeMillis());
        return true;
    }

    protected void unsubscribeSubscriptions() {
        // The account and app-lifecycle streams are also bound to DESTROY. This method ends them
        // explicitly, for callers that stop before destroy.
        if (mAccountSubscription != null && !mAccountSubscription.isUnsubscribed()) {
            mAccountSubscription.unsubscribe();
        }
        if (mAppLifecycleSubscription != null && !mAppLifecycleSubscription.isUnsubscribed()) {
            mAppLifecycleSubscription.unsubscribe();
        }
    }

    protected void onDestroyHome() {
        // DESTROY is pushed first, so lifecycle-bound streams end before the handlers they post to
        // are cleared.
        mLifecycleSubject.onNext(ActivityEvent.DESTROY);
        if (mChannelChangeListener != null) {
            ChannelsDatasManager.getInstance().removeChannelChangeListener(mChannelChangeListener);
            mChannelChangeListener = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mNetStatusListener != null) {
            // Undoes the registrations made in runDeferredInit and the constructor, and cancels
            // the exposure task with the handle from startExposureReport.
            NetStatusReceiver.getInstance().removeListener(mNetStatusListener);
        }
        unsubscribeSubscriptions();
        TaskScheduler.getInstance().cancel(mExposureReportTask);
        try {
            if (mNetTipsMonitor != null) {
                mNetTipsMonitor.release();
                mNetTipsMonitor = null;
            }
        } catch (Exception e) {
        }

        if (mContentAdapter != null) {
            ChannelController currentContentController = mContentAdapter.getCurrentController();
            if (currentContentController != null) {
                currentContentController.setLoading(false);
            }
        }
        if (mContentPager != null) {
            mContentPager.recycleSubViews();
        }
        if (mContentAdapter != null) {
            mContentAdapter.releaseAll();
        }
        if (mTitleBar != null) {
            mTitleBar.onDestroy();
        }

        if (mHomeHandler != null) {
            mHomeHandler.removeCallbacksAndMessages(null);
            mHomeHandler.removeCallbacks(null);
            mHomeHandler = null;
        }
        if (mCityChangeReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException.
                // The try keeps teardown going, and the field is nulled only after a successful
                // unregister.
                mContext.unregisterReceiver(mCityChangeReceiver);
                mCityChangeReceiver = null;
            } catch (Exception e) {
            }
        }
        if (mEnterForegroundReceiver != null) {
            try {
                mContext.unregisterReceiver(mEnterForegroundReceiver);
                mEnterForegroundReceiver = null;
            } catch (Exception e) {
            }
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(null);
            mHandler.removeCallbacksAndMessages(null);
        }
        ConfigManager.getInstance().hideGuide(8);
        if (mNewChannelGuide != null) {
            mNewChannelGuide.dismiss();
            mNewChannelGuide = null;
        }

        // Removes this manager from the three listener lists joined in subscribeChannelEvents. It
        // then releases SpUtils and re-initializes ChannelHelper with the context.
        RssMediaManager.getInstance().removeListener(this);
        FocusTagManager.getInstance().removeListener(this);
        FollowManager.getInstance().removeListener(this);
        SpUtils.release();
        ChannelHelper.init(mContext);
    }

    public void onResumeComplete() {
        // Reapplies the theme once the host reports that resume has finished.
        refreshAppearance();
    }

    /** Re-applies the theme to the current channel, the channel pages and the net tips bar. */
    public void refreshAppearance() {
        if (mContentAdapter != null) {
            ChannelController currentContentController = mContentAdapter.getCurrentController();
            if (currentContentController != null) {
                currentContentController.getFormatter().applyTheme();
            }
        }
        if (mContentPager != null) {
            // Only pages currently attached as pager children are themed here. onControllerCreated
            // themes pages created later.
            int childCount = mContentPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = mContentPager.getChildAt(i);
                if (child instanceof RssContentView) {
                    ((RssContentView) child).applyTheme();
                }
            }
        }
        if (mNetTipsBar != null) {
            mNetTipsBar.applyTheme(mContext);
        }
        if (mContentPager != null) {
            mContentPager.setPageMarginDrawable(mContext.getResources().getDrawable(R.drawable.viewpager_margin_color));
        }
    }

    public List<Channel> getChannelList() {
        // Prefers the channel bar's list and falls back to ChannelsDatasManager when no bar
        // exists.
        if (mChannelBar != null) {
            return mChannelBar.getChannelList();
        }
        return ChannelsDatasManager.getInstance().getChannels();
    }

    public void loadChannelData(String refreshType) {
        // Reloads the current page with the given refresh type, and does nothing when no
        // controller is current.
        ChannelController currentContentController = mContentAdapter.getCurrentController();
        StartupGuard.getInstance().checkpoint();
        if (currentContentController != null) {
            currentContentController.onSubTagSelected(refreshType);
        }
    }

    /**
     * Loads through onLoadFinished as an automatic, not manual, load unless told otherwise. A null
     * controller is ignored.
     */
    private void loadChannelIfPresent(ChannelController controller, boolean isManual, String refreshType) {
        if (controller != null) {
            controller.onLoadFinished(isManual, 0, null, refreshType);
        }
    }

    private void checkChannelsChanged() {
        // Example: with the list changed, history [B, A] and no refresh requested, the bar's last
        // selection becomes B, the history is cleared and the bar updates without refresh. If a
        // refresh was requested, the bar refreshes instead. With no change, only the request flag
        // is reset.
        LogUploader.info("ChannelBarRss", "checkChannelsChanged:  " + mChannelListChanged + " " + mChannelHistory);
        if (!mChannelListChanged) {
            mChannelRefreshRequested = false;
            return;
        }
        mChannelListChanged = false;
        boolean refresh = false;
        if (!CollectionUtils.isEmpty(mChannelHistory)) {
            if (!mChannelRefreshRequested) {
                mChannelBar.setLastSelectedChannel(mChannelHistory.get(0));
            } else {
                refresh = true;
            }
            mChannelHistory.clear();
        }
        mChannelBar.updateChannelListIfChanged(refresh);
        mChannelRefreshRequested = false;
    }

    private void applyPendingRefresh() {
        // The flag is cleared before refreshing, so each deferred request runs once.
        if (mPendingSubscriptionRefresh) {
            mPendingSubscriptionRefresh = false;
            refreshSubscriptionChannel();
        }
    }

    private void refreshChannelsInit(int displayPosition) {
        // Acts only when the login account changed. The bar is redrawn, the subscription channel
        // refreshed, and a pull-to-refresh starts when displayPosition is 1 or the page is a
        // subscription channel. Debug builds log the isLoginChanged result for kuaibao channels.
        ChannelController currentContentController = mContentAdapter.getCurrentController();
        if (currentContentController == null) {
            return;
        }
        boolean isLoginChanged = isLoginChanged();
        if (isLoginChanged) {
            mChannelBar.refreshView();
            refreshSubscriptionChannel();
            if (currentContentController.getFormatter() != null &&
                    (1 == displayPosition || ChannelUtils.isSubscriptionChannel(currentContentController.asLifecycle()))) {
                currentContentController.getFormatter().startPullToRefresh(false, "refresh_auto");
            }
        }
        if (DisplayUtils.isDebug() && ChannelUtils.isKuaibaoChannel(currentContentController.asLifecycle())) {
            LogUploader.info("\u9891\u9053\u8bf7\u6c42\u8bb0\u5f55",
                    "\u5feb\u62a5\u9891\u9053\u7528\u6237\u767b\u5f55\u6001\u662f\u5426\u53d8\u5316\uff1a" + isLoginChanged);
        }
    }

    private boolean isLoginChanged() {
        // Each call overwrites mLastLoginUin. Two calls in a row with no account change therefore
        // give true at most once, and refreshChannelsInit is the caller that acts on it.
        String lastLoginUin = mLastLoginUin;
        if (DisplayUtils.isDebug()) {
            LogUploader.verbose("RecordAccountInfo", "lastLoginUin= " + lastLoginUin);
        }
        if (AccountManager.getInstance().getUserInfo().isAvailable()) {
            mLastLoginUin = AccountUtils.getUin();
            if (DisplayUtils.isDebug()) {
                LogUploader.verbose("RecordAccountInfo", "newUin= " + mLastLoginUin);
            }
        } else {
            mLastLoginUin = "";
            if (DisplayUtils.isDebug()) {
                LogUploader.verbose("RecordAccountInfo", "not login");
            }
        }
        return !lastLoginUin.equals(mLastLoginUin);
    }

    private void openRssAddPage(int index) {
        // Opens the subscription add page with request code 106. onActivityResult reloads the
        // current page when the result carries "need_refresh_list".
        Intent rssAddIntent = new Intent();
        rssAddIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        rssAddIntent.putExtra("param_start_index", index);
        Bundle bundleParam = new Bundle();
        bundleParam.putSerializable("params", "1");
        rssAddIntent.putExtras(bundleParam);
        rssAddIntent.setClass(mContext, RssAddActivity.class);
        if (mSubPageHost != null) {
            mSubPageHost.onSubPageStartActivityForResult(rssAddIntent, 106);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 101 with OK opens the add page at index 0. 109 is ignored. 106 and 107 reload
        // the page when their extras say so. 198 handles a city channel choice. 199 and 203 reload
        // when "live_waiting_reserved" is set.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                openRssAddPage(0);
            }
        } else if (requestCode != 109) {
            if (requestCode == 106) {
                if (resultCode == Activity.RESULT_OK && data != null
                        && data.getBooleanExtra("need_refresh_list", false)) {
                    ChannelController currentContentController = mContentAdapter.getCurrentController();
                    if (currentContentController != null) {
                        currentContentController.onLoadFinished(true, 0, null, "refresh_auto");
                    }
                }
            } else if (requestCode == 107) {
                if (resultCode == Activity.RESULT_OK && data != null
                        && data.getBooleanExtra("RssMediaActivity_isRefresh", false)) {
                    ChannelController currentContentController = mContentAdapter.getCurrentController();
                    if (currentContentController != null) {
                        currentContentController.onLoadFinished(true, 0, null, "refresh_auto");
                    }
                }
            } else if (requestCode == 198) {
                if (resultCode == Activity.RESULT_OK) {
                    int changeType = 0;
                    if (data != null) {
                        changeType = data.getIntExtra("channels_city_from", 0);
                    }
                    Channel newChannel = null;
                    if (data != null) {
                        newChannel = (Channel) data.getSerializableExtra("channels_city_channged");
                    }
                    if (newChannel != null) {
                        // Type 1 swaps the old city channel for the new one. The returned index is
                        // clamped to the last position, so 8 with 8 channels becomes 7, and
                        // becomes the current index before the page reloads.
                        if (changeType == 1) {
                            Channel oldChannel = (Channel) data.getSerializableExtra("channels_city_old");
                            int channelIndex = ChannelsDatasManager.getInstance().replaceCityChannel(oldChannel, newChannel);
                            int size = ChannelsDatasManager.getInstance().getChannels().size();
                            if (channelIndex >= size) {
                                channelIndex = size - 1;
                            }
                            mChannelBar.setLastSelectedChannel(newChannel);
                            mChannelBar.updateChannelList();
                            ChannelController currentContentController = mContentAdapter.getCurrentController();
                            mCurrentChannelIndex = channelIndex;
                            currentContentController.getFormatter().clearList();
                            currentContentController.onLoadFinished(true, 0, "", "refresh_init");
                            CityChangeManager.getInstance().onCityChanged();
                        } else if (changeType == 2) {
                            // Type 2 stores the sub-channel under the current channel id, then
                            // resets the same controller's list (already bound) for the new city.
                            ChannelSettings.getInstance().saveSubChannel(sCurrentChannelId, newChannel.getServerId());
                            ChannelController currentContentController = mContentAdapter.getCurrentController();
                            currentContentController.getFormatter().clearList();
                            ChannelPresenter presenter = currentContentController.getFormatter();
                            if (presenter != null) {
                                presenter.reset();
                            }
                            currentContentController.onLoadFinished(true, 0, "", "refresh_init");
                        }
                    }
                }
            } else if (requestCode == 199 || requestCode == 203) {
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                if (data == null || !data.getBooleanExtra("live_waiting_reserved", false)) {
                    return;
                }
                if (mContentAdapter.getCurrentController() != null) {
                    mContentAdapter.getCurrentController().onSubTagSelected("refresh_auto");
                }
            }
        }
    }

    /** Clears the current channel and loads it again from scratch (type "refresh_init"). */
    public void reloadCurrentChannel() {
        ChannelController currentContentController = mContentAdapter.getCurrentController();
        if (currentContentController != null) {
            currentContentController.getFormatter().clearList();
            currentContentController.onSubTagSelected("refresh_init");
        }
    }

    private void setTitleBarVisible(boolean isVisible) {
        // Showing the title bar again also applies the bar's pending refresh and scrolls to the
        // current item when eligible, the same steps onResumeHome takes.
        if (mTitleBar != null) {
            if (isVisible) {
                mTitleBar.setVisibility(View.VISIBLE);
                if (mChannelBar != null) {
                    mChannelBar.applyPendingRefresh();
                    if (isGuideEligible()) {
                        mChannelBar.scrollToCurrentItem();
                    }
                }
            } else {
                mTitleBar.setVisibility(View.GONE);
            }
        }
    }

    private void scheduleAccountRefresh() {
        // Posted through mHandler so the permission check runs after the deferred init that calls
        // it has returned. It does nothing once the handler is gone.
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    checkLocationPermission();
                }
            });
        }
    }

    /**
     * Starts locating and asks for the location permission when it is missing.
     */
    private void checkLocationPermission() {
        // Locating is requested even before the permission check. A permission request follows
        // only when none is in flight and the activity reports a missing location permission. A
        // granted state clears the in-flight flag.
        StartupGuard.getInstance().checkpoint();
        boolean granted = PermissionUtils.hasPermissions(mContext, PermissionType.LOCATION.getPermissions());
        requestLocation();
        if (granted) {
            mPermissionRequesting = false;
        } else if (!mPermissionRequesting && hasMissingPermission(PermissionType.LOCATION.getPermissions())) {
            requestLocationPermission();
        }
        LogUploader.info("LocationMap", "requestLocateAndStoragePermission: " + granted + " " +
                mPermissionRequesting);
    }

    private void requestLocationPermission() {
        // The flag is raised before the request so a concurrent checkLocationPermission does not
        // ask again. A self handler is installed first so the result reaches PermissionUtils.
        mPermissionRequesting = true;
        setPermissionHandler();
        PermissionUtils.requestPermissions(mContext, PermissionType.LOCATION, mPermissionCallback, false);
    }

    private void setPermissionHandler() {
        // Claims only the location request code, forwards the result to PermissionUtils and then
        // removes itself. Contexts that are not a BaseActivity get no handler.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).setSelfPermissionHandler(new PermissionUtils.PermissionResultHandler() {
                @Override
                public void onResult(int requestCode, String[] permissions, int[] grantResults) {
                    PermissionUtils.onRequestPermissionsResult((Activity) mContext, requestCode,
                            permissions, grantResults, false);
                    ((BaseActivity) mContext).clearSelfPermissionHandler();
                }

                @Override
                public boolean handlesRequestCode(int requestCode) {
                    return PermissionType.LOCATION.getRequestCode() == requestCode;
                }
            });
        }
    }

    private boolean hasMissingPermission(String... perms) {
        // Gives false when the context is not an Activity, in which case checkLocationPermission
        // makes no request.
        return mContext instanceof Activity
                && !PermissionUtils.checkPermissions((Activity) mContext, perms);
    }

    private void requestLocation() {
        ReadingLoactionManager.getInstance().requestLocation(new ResultCallback<City>() {
            @Override
            public void onResult(City... cities) {
                // The callback expects the old city at index 0 and the new one at index 1. Fewer
                // than two entries record a failed location. A success hands both cities to
                // CityChangeHelper and then waits for one CityChangedEvent.
                if (cities == null || cities.length < 2) {
                    SharedPrefsHelper.setLocationSuccess(false);
                    return;
                }
                SharedPrefsHelper.setLocationSuccess(true);
                City old = cities[0];
                City newCity = cities[1];

                LogUploader.debug("LocationMap", "oldCity:" +
                        (old == null ? "null" : ("[" + old.getCityname() + "," + old.getAdCode() + "]")) + ","
                        + "newCity:" + (newCity == null ? "null" : ("[" + newCity.getCityname() + "," + newCity
                        .getAdCode() + "]")));
                CityChangeHelper.handleCityChange(mContext, old, newCity, new Runnable() {
                    @Override
                    public void run() {
                        // After a city change, the channel bar reloads its list and a type 4 guide
                        // still on screen is dismissed.
                        mChannelBar.updateChannelList();
                        if (mChangeCityGuide != null && mChangeCityGuide.isShowing()
                                && 4 == mChangeCityGuide.getGuideViewType()) {
                            mChangeCityGuide.dismiss();
                        }
                    }
                });
                subscribeLocationChangeDialog();
            }
        });
        StartupGuard.getInstance().checkpoint();
    }

    private void subscribeLocationChangeDialog() {
        // One-shot listener. The event's code is used as a channel index and clamped; for example,
        // 5 with 4 channels becomes 3. The bar is updated, activated and scrolled there, and
        // message 7 with type 0 shows the change-city guide at that channel.
        EventBus.getInstance().toObservable(CityChangedEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .take(1)
                .subscribe(new Action1<CityChangedEvent>() {
                    @Override
                    public void call(CityChangedEvent event) {
                        onLocationChanged(event);
                    }

                    public void onLocationChanged(CityChangedEvent event) {
                        TipsToaster.getInstance().showDefault(mContext.getString(R.string.cy_city_dialog_change_suc));
                        int code = event.code;
                        int size = ChannelsDatasManager.getInstance().getChannels().size();
                        if (code >= size) {
                            code = size - 1;
                        }
                        mChannelBar.updateChannelList();
                        mChannelBar.setActive(code);
                        mChannelBar.refreshView();
                        mChannelBar.scrollToItem(code);
                        if (mHandler != null) {
                            Message msg = mHandler.obtainMessage(7, code, 0);
                            mHandler.sendMessageDelayed(msg, 20L);
                        }
                    }
                });
    }

    private void subscribeFeedbackEvents() {
        // Reacts only when the current page's real server id is "daily_timeline". A tag reloads
        // through onLabelChanged with a JSON object holding "lableType" and "lableValue". A null
        // tag triggers a plain reload.
        EventBus.getInstance().toObservable(FeedbackTag.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<FeedbackTag>() {
                    @Override
                    public void call(FeedbackTag feedbackTag) {
                        onFeedbackTag(feedbackTag);
                    }

                    public void onFeedbackTag(FeedbackTag feedbackTag) {
                        ChannelController channelController = mContentAdapter.getCurrentController();
                        // Only the daily channel reacts to feedback
                        if (channelController.asLifecycle() != null
                                && "daily_timeline".equals(channelController.asLifecycle().getRealServerId())) {
                            HashMap<String, Object> extraParams = new HashMap<>();
                            if (feedbackTag != null) {
                                extraParams.put("lableType", feedbackTag.key);
                                extraParams.put("lableValue", feedbackTag.value);
                                channelController.onLabelChanged("refresh_from_feedback_view", JSON.toJSONString(extraParams));
                            } else {
                                channelController.onSubTagSelected("refresh_from_feedback_view");
                            }
                        }
                    }
                });
    }

    /** After a configuration change: leaves full screen in portrait and lays the pages out again. */
    public void refreshLayout() {
        resetFullScreenIfPortrait();
        if (mChannelBar != null) {
            mChannelBar.requestLayout();
        }
        if (mContentPager != null) {
            mContentPager.requestLayout();
        }
    }

    private void resetFullScreenIfPortrait() {
        // Full screen is left only in portrait.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Landscape keeps whatever full-screen state it has.
            setIfFullScreen(false);
        }
    }

    @Override
    public final Observable<ActivityEvent> lifecycle() {
        // Exposes the lifecycle subject read-only, as RxLifecycle's LifecycleProvider requires.
        return mLifecycleSubject.asObservable();
    }

    public final <T> com.trello.rxlifecycle.LifecycleTransformer<T> bindUntilActivityEvent(ActivityEvent event) {
        // Streams composed with this complete when mLifecycleSubject emits the given event. Most
        // subscriptions here pass DESTROY, which onDestroyHome emits.
        return com.trello.rxlifecycle.RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    @Override
    public final com.trello.rxlifecycle.LifecycleTransformer bindToLifecycle() {
        // Uses RxLifecycleAndroid's activity mapping on this subject, so a stream ends at the
        // event that pairs with the last one emitted, for example PAUSE after RESUME.
        return com.trello.rxlifecycle.android.RxLifecycleAndroid.bindActivity(mLifecycleSubject);
    }

    @Override
    public void setIfFullScreen(boolean fullScreen) {
        // Full screen hides the title bar and leaving it shows the bar again. The flag is then
        // passed to the SplashActivity host.
        setTitleBarVisible(!fullScreen);
        ((SplashActivity) mContext).setIfFullScreen(fullScreen);
    }

    @Override
    public int getTopHeaderHeight() {
        // Header height is the search box's measured height plus the scroll helper's current
        // translation, truncated to int.
        SearchBox searchbox = (SearchBox) mHomePresenter.getRootView().findViewById(R.id.home_search_box);
        return searchbox.getHeight() + (int) getChannelLayoutHelper().translationOffset;
    }

    @Override
    public void onRssMediaChange(RssMediaChangeEvent event) {
        // Media change types 14 and 33 are dropped; every other type goes to handleRssMediaChange.
        if (event.getType() == 14) {
            return;
        }
        if (event.getType() == 33) {
            return;
        }
        handleRssMediaChange(event);
    }

    @Override
    public void onFocusChange(FocusChangeEvent event) {
        // Focus change type 10 is dropped; every other type leads to onFocusChanged.
        if (event.getType() == 10) {
            return;
        }
        onFocusChanged();
    }

    @Override
    public void onFocusEvent(FocusBusEvent event) {
        onFocusChanged();
    }

    private Subscription subscribeChannelDataChanged() {
        // The returned Subscription is not kept by the caller. The stream ends through the DESTROY
        // binding.
        return EventBus.getInstance().toObservable(FocusRefreshEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<FocusRefreshEvent>() {
                    @Override
                    public void call(FocusRefreshEvent event) {
                        onFocusRefresh(event);
                    }

                    public void onFocusRefresh(FocusRefreshEvent event) {
                        refreshSubscriptionChannel();
                    }
                });
    }

    private Subscription subscribeSubscriptionSelect() {
        // Selects the channel at the detail-flag index. An index of -1 fails selectChannel's range
        // check, so nothing changes.
        return EventBus.getInstance().toObservable(FocusTabSelectEvent.class)
                .compose(bindUntilActivityEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<FocusTabSelectEvent>() {
                    @Override
                    public void call(FocusTabSelectEvent event) {
                        onFocusTabSelect(event);
                    }

                    public void onFocusTabSelect(FocusTabSelectEvent event) {
                        int index = ChannelsDatasManager.getInstance().getDetailFlagChannelIndex();
                        selectChannel(index);
                    }
                });
    }

    private void onFocusChanged() {
        // While visible, a refresh waits if the follow channel is on screen and runs at once
        // otherwise. While paused, it always waits. Waiting refreshes run through
        // applyPendingRefresh.
        if (sResumed) {
            if (SubscriptionUtils.isFollowChannelShowing(getCurrentController())) {
                mPendingSubscriptionRefresh = true;
            } else {
                refreshSubscriptionChannel();
            }
        } else {
            mPendingSubscriptionRefresh = true;
        }
    }

    private void handleRssMediaChange(RssMediaChangeEvent event) {
        if (event == null) {
            return;
        }
        // Type 6 or forceRefresh skips the follow-channel check: the refresh runs immediately when
        // resumed and is deferred when paused. Other types take the normal onFocusChanged path.
        if (event.getType() != 6 && !event.forceRefresh) {
            onFocusChanged();
        } else if (sResumed) {
            refreshSubscriptionChannel();
        } else {
            mPendingSubscriptionRefresh = true;
        }
    }

    private void refreshSubscriptionChannel() {
        if (mSubscriptionRefreshRunnable == null) {
            mSubscriptionRefreshRunnable = new Runnable() {
                @Override
                public void run() {
                    ChannelController controller = findKuaibaoController();
                    if (controller == null) {
                        return;
                    }
                    // Example: with no follow content the mode is 1. A stored mode of 1 gives an
                    // automatic reload. A stored mode of 0 rebuilds the controller's data and
                    // makes the adapter redraw its pages. Nothing happens when no kuaibao
                    // controller exists.
                    int mode = !SubscriptionUtils.hasFollowContent() ? 1 : 0;
                    if (sSubscriptionMode == mode) {
                        controller.onLoadFinished(true, 0, null, "refresh_auto");
                    } else {
                        controller.onDataLoaded();
                        mContentAdapter.notifyDataSetChanged();
                    }
                }
            };
        }
        // A queued earlier run is cancelled before posting, so several calls within one UI-thread
        // turn lead to one refresh.
        Application.getInstance().cancelRunnableOnUIThread(mSubscriptionRefreshRunnable);
        Application.getInstance().runOnUIThread(mSubscriptionRefreshRunnable);
    }

    private ChannelController findKuaibaoController() {
        // Iterates a HashMap, so when several keys qualify the first in hash order is returned.
        // null means no kuaibao page has been created.
        HashMap<String, ChannelController> controllers = mContentAdapter.getControllers();
        for (String key : controllers.keySet()) {
            if (ChannelUtils.isKuaibaoChannel(key)) {
                return controllers.get(key);
            }
        }
        return null;
    }

    private void onLogin(int loginSource) {
        // Login updates the title bar, refreshes channels with the login source as display
        // position and refreshes the search box.
        if (mTitleBar != null) {
            mTitleBar.onAccountChanged();
        }
        refreshChannelsInit(loginSource);
        mTabStatusController.refresh();
    }

    private void onLogout(int loginSource) {
        // A logout event is ignored while an account is still available. The channels refresh when
        // the source is 3 or no uin remains. The search box refreshes in both of those cases.
        if (AccountManager.getInstance().getUserInfo().isAvailable()) {
            return;
        }
        if (mTitleBar != null) {
            mTitleBar.onAccountChanged();
        }
        if (loginSource == 3) {
            refreshChannelsInit(loginSource);
        } else if (TextUtils.isEmpty(AccountUtils.getUin())) {
            refreshChannelsInit(loginSource);
        }
        mTabStatusController.refresh();
    }

    public void onStopViews() {
        // Asks the current controller to refresh its data. BizRefreshEvent leads here.
        if (getCurrentController() != null) {
            getCurrentController().onRefreshData();
        }
    }

    public void setNavigateController(NavigateManager navigateController) {
        mNavigateController = navigateController;
    }

    public void setNavigationBar(NavigationBar navigationBar) {
        mNavigationBar = navigationBar;
    }

    public HomeManager getHomePresenter() {
        return mHomePresenter;
    }

    public TitleBarMain getTitleBar() {
        return mTitleBar;
    }

    public void refreshProfileTab() {
        // The first provider replaces any pending message 7 with one anchored at the "profile" tab
        // with type 3, sent after 500 ms. The second provider does nothing. MineTabManager decides
        // which provider is called.
        MineTabManager.getInstance().pickByTab(new MineTabManager.Provider<Void>() {
            @Override
            public Void get() {
                if (mHandler == null) {
                    return null;
                }
                mHandler.removeMessages(7);
                Message msg = mHandler.obtainMessage(7, findNavigationIndex("profile"), 3);
                mHandler.sendMessageDelayed(msg, 500L);
                return null;
            }
        }, new MineTabManager.Provider<Void>() {
            @Override
            public Void get() {
                return null;
            }
        });
    }

    public void dismissChangeCityGuide() {
        // Dismisses the change-city guide and drops the reference, so isGuideShowing and
        // isGuideEligible stop seeing it.
        if (mChangeCityGuide != null) {
            mChangeCityGuide.dismiss();
            mChangeCityGuide = null;
        }
    }

    public void markChannelRefresh(String serverId) {
        // Example: with history newest "a", calling with "a" does nothing. Calling with "b", an
        // empty id or an empty history sets the flag, so checkChannelsChanged refreshes the bar
        // instead of reselecting.
        if (!TextUtils.isEmpty(serverId) && !CollectionUtils.isEmpty(mChannelHistory)) {
            Channel channel = mChannelHistory.get(0);
            if (channel != null && serverId.equals(channel.getServerId())) {
                return;
            }
        }
        mChannelRefreshRequested = true;
    }

    public void onStartHome() {
        // Clears the paused flag, runs the parked channel-list update at most once, then asks the
        // current controller to refresh.
        mPaused = false;
        if (mPendingRunnable != null) {
            mPendingRunnable.run();
            mPendingRunnable = null;
        }
        ChannelController currentContentController = getCurrentController();
        if (currentContentController != null) {
            currentContentController.onRefresh();
        }
    }

    public static boolean isResumed() {
        return sResumed;
    }

    public boolean isContentLoading() {
        ChannelController currentContentController = getCurrentController();
        // True only while the current page's formatter exists and reports that it is loading.
        return currentContentController != null && currentContentController.getFormatter() != null
                && currentContentController.getFormatter().isLoading();
    }

    public boolean isChannelListChanged() {
        return mChannelListChanged;
    }

    private ChannelFilterHelper getScrollListener() {
        // The scroll helper creates a new listener on each call. onItemSelected attaches one to
        // every newly selected page.
        return getChannelLayoutHelper().createScrollListener();
    }

    public int getHeaderOffset() {
        return (int) getChannelLayoutHelper().translationOffset;
    }

    public SearchBoxHelperUtil.SearchBoxScrollHelper getChannelLayoutHelper() {
        return mHomePresenter.getScrollHelper();
    }

    @Override
    public void onItemDestroyed(int position, Object page) {
    }

    @Override
    public void onChannelAttached(Channel channel) {
    }

    /**
     * Runs on the thread that built it in initCoreListeners. Codes 1, 4 and 5 come from broadcast
     * receivers; 3, 6 and 7 are sent by this class. The current controller is read before
     * dispatch.
     */
    private class HomeMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChannelController currentContentController = mContentAdapter.getCurrentController();
            switch (msg.what) {
                case 1:
                    // city changed
                    BossReporter.report(Application.getInstance(), "boss_channel_list_local_location_success");
                    // City change reloads the channel list. When the current page is a local-city
                    // channel, it also clears the page and reloads it.
                    mChannelBar.updateChannelList();
                    if (currentContentController != null
                            && ChannelUtils.isLocalCityChannel(currentContentController.asLifecycle())) {
                        reloadCurrentChannel();
                        currentContentController.onSubTagSelected("refresh_init");
                    }
                    break;
                case 3:
                    // channel list switched; forced, because a text-size refresh of the bar may
                    // already have loaded the new list without the pager following
                    if (mPaused) {
                        // Only the latest parked action survives. onStartHome runs it once. The
                        // forced update ensures the pager follows the bar even when the bar thinks
                        // its list is current.
                        mPendingRunnable = new Runnable() {
                            @Override
                            public void run() {
                                mChannelBar.updateChannelListIfChanged(true);
                            }
                        };
                    } else {
                        mChannelBar.updateChannelListIfChanged(true);
                    }
                    break;
                case 4:
                    // app back in foreground
                    if (ChannelDataStore.needLocate()) {
                        checkLocationPermission();
                    }
                    ChannelReporter.postChannelUploadEvent(HomeContentManager.class, 8);
                    LiteConfigManager.getInstance().update();
                    break;
                case 5:
                    // app went to background, listen for the return
                    if (mEnterForegroundReceiver == null) {
                        // Registered once per manager. Its foreground broadcast arrives back at
                        // this handler as code 4, and onDestroyHome unregisters it.
                        mEnterForegroundReceiver = new MessageFilterBroadcastReceiver(this);
                        mEnterForegroundReceiver.addAction("com.tencent.reading.enter.forground", 4);
                        mContext.registerReceiver(mEnterForegroundReceiver, mEnterForegroundReceiver.getIntentFilter());
                    }
                    break;
                case 6:
                    // delayed load of the selected channel
                    if (msg.obj != null && msg.obj instanceof ChannelController) {
                        // The first load after a cold start consumes the cold-start flag and
                        // reports "cold_start". Later loads report "channel_or_tab_change", always
                        // as non-manual loads.
                        String refreshType;
                        if (ChannelRefreshManager.getInstance().isColdStart()) {
                            ChannelRefreshManager.getInstance().clearColdStart();
                            refreshType = "cold_start";
                        } else {
                            refreshType = "channel_or_tab_change";
                        }
                        loadChannelIfPresent((ChannelController) msg.obj, false, refreshType);
                    }
                    break;
                case 7:
                    // show a guide anchored at a tab or a channel
                    int pagerIndex = msg.arg1;
                    // arg1 is a tab or channel index and arg2 the guide type. Types 2 and 3 anchor
                    // at a navigation tab, with type 3 shifted 40 dp left. Other types anchor
                    // below a channel: a rect from 100 to 160 plus 2 px moves to 162 to 222.
                    int guideType = msg.arg2;
                    Rect guideRect;
                    if (guideType == 2) {
                        guideRect = mNavigationBar.getTabVisibleRect(pagerIndex);
                        if (guideRect == null) {
                            return;
                        }
                    } else if (guideType == 3) {
                        guideRect = mNavigationBar.getTabVisibleRect(pagerIndex);
                        if (guideRect == null) {
                            return;
                        }
                        int showTipsMargin = DisplayUtils.dp2px(40);
                        guideRect.left -= showTipsMargin;
                        guideRect.right -= showTipsMargin;
                    } else {
                        guideRect = mChannelBar.getChannelRect(pagerIndex);
                        if (guideRect == null) {
                            return;
                        }
                        if (mCityTipsPaddingTop == -1) {
                            mCityTipsPaddingTop = mContext.getResources()
                                    .getDimensionPixelOffset(R.dimen.change_city_tips_padding_top);
                        }
                        int offset = DisplayUtils.dp2px(2);
                        guideRect.offset(0, guideRect.bottom - guideRect.top + offset);
                    }

                    // Any current guide, guide 8 and the new-channel guide are cleared first, so
                    // one guide shows at a time. Types 0, 2 and 3 build a fresh guide view with
                    // their own layout.
                    if (mChangeCityGuide != null) {
                        mChangeCityGuide.dismiss();
                    }
                    ConfigManager.getInstance().hideGuide(8);
                    if (mNewChannelGuide != null) {
                        mNewChannelGuide.dismiss();
                    }
                    if (guideType == 0) {
                        mChangeCityGuide = new DefaultGuideView(mContext, R.layout.guide_change_location_city);
                        mChangeCityGuide.setGuideViewType(guideType);
                    } else if (guideType == 2 || guideType == 3) {
                        mChangeCityGuide = new DefaultGuideView(mContext,
                                guideType == 2 ? R.layout.guide_kkvideo_channel : R.layout.guide_skin_on_tab);
                        mChangeCityGuide.setGuideViewType(guideType);
                    }
                    mChangeCityGuide.show(mRootLayout, guideRect, false);
                    mChangeCityGuide.setContentViewTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Quick repeated touches are consumed without dismissing. A video
                            // guide is retyped to -2 before dismissal, so isGuideShowing and
                            // isGuideEligible no longer count it as the video guide.
                            if (mChangeCityGuide != null && !DisplayUtils.isFastClick()) {
                                if (mChangeCityGuide.getGuideViewType() == 2) {
                                    mChangeCityGuide.setGuideViewType(-2);
                                }
                                mChangeCityGuide.dismiss();
                            }
                            return true;
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Marker event: its first delivery after a new user's scheduleStartupCheck starts the delayed
     * dismissal of the video guide.
     */
    public static class HomeStartupEvent extends BaseEvent {
    }

    /**
     * Marker event: its first delivery marks a new user as old and runs the guide check.
     */
    public static class PrivacyConfirmEvent extends BaseEvent {
    }

    /**
     * Keeps a reference to its owner. Its handleMessage only calls the base class, so this handler
     * serves posted runnables.
     */
    protected static class HomeHandler extends Handler {

        private HomeContentManager owner;

        public HomeHandler(HomeContentManager owner) {
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Implemented in initChannelCallbacks and passed to each controller through openChannel. Pages
     * call it to show or hide their stick view in the overlay containers.
     */
    public interface StickCallback {
        void onStickHidden();

        void onStickShown(View stickView);
    }
}
