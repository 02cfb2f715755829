/*
 * Builds and drives the home screen's main content: it inflates the root layout under the host,
 * creates a FragmentSwitcher for the bottom tabs, and sends the tab switches made here through
 * switchTab, so usage timing, video player channels, guides and popups stay in step with the
 * visible tab. init must run once and in its fixed order, because later steps read launchParams,
 * rootView, navigationBar and tabController, which earlier steps set. After startup, most
 * behaviour is driven by EventBus subscriptions bound to the activity's destroy event. These
 * handlers rebuild the tab set on navigation config changes, swap the operational action button,
 * show cloud tips and the feedback panel, and lazily inflate floating views from ViewStubs. The
 * handlers share state through instance fields such as guideView, feedbackPopup, currentChannelId
 * and several request flags.
 */
package com.tencent.reading.module.home.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.articlehistory.readhistory.util.DateFormatUtils;
import com.tencent.reading.bixin.BixinTabFragment;
import com.tencent.reading.boss.PageTracker;
import com.tencent.reading.boss.good.params.common.BossCommentParams;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.common.rx.RxSubscriber;
import com.tencent.reading.config.ConfigChangeEvent;
import com.tencent.reading.config.EnvelopeManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config2.timeline.TimelineConfigAccessor;
import com.tencent.reading.darkmode.helper.ScrollVideoLayoutUtil;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.event.ActivityResumeEvent;
import com.tencent.reading.event.ChannelChangeEvent;
import com.tencent.reading.event.CloudTipsConfigChangeEvent;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.minetab.MineTabManager;
import com.tencent.reading.model.Envelope;
import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.model.pojo.JumpTabChannelConfig;
import com.tencent.reading.model.pojo.RemoteConfig;
import com.tencent.reading.model.pojo.rss.FeedsFeedBack;
import com.tencent.reading.module.home.HomeHost;
import com.tencent.reading.module.home.HomeIntentHandler;
import com.tencent.reading.module.home.HomeIntentUtils;
import com.tencent.reading.module.home.core.ActivityListener;
import com.tencent.reading.module.home.core.FragmentInfo;
import com.tencent.reading.module.home.core.FragmentSwitcher;
import com.tencent.reading.module.home.core.MainFragment;
import com.tencent.reading.module.home.main.Navigate.NavEvent;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.NavigateMessageEvent;
import com.tencent.reading.module.home.main.Navigate.NavigateNotifyEvent;
import com.tencent.reading.module.home.main.Navigate.NavigateRedDotHelper;
import com.tencent.reading.module.home.main.Navigate.NavigateTypeEvent;
import com.tencent.reading.module.home.main.Navigate.NavigationBar;
import com.tencent.reading.module.home.main.Navigate.Tab;
import com.tencent.reading.module.home.main.Navigate.TabDisplayInfo;
import com.tencent.reading.module.home.main.Navigate.TabInfo;
import com.tencent.reading.module.home.main.Navigate.TabRefreshManager;
import com.tencent.reading.module.home.main.Navigate.TabTipsData;
import com.tencent.reading.module.home.main.Navigate.TabTipsReport;
import com.tencent.reading.module.home.main.coin.EnvelopCoinRequest;
import com.tencent.reading.module.home.main.coin.EnvelopCoinResult;
import com.tencent.reading.operational.ActionTabConfigMgr;
import com.tencent.reading.operational.OperationalActivity;
import com.tencent.reading.promotion.redenvelope.RedTaskRecord;
import com.tencent.reading.promotion.redenvelope.welfare.WelfareTaskReportManager;
import com.tencent.reading.rapidview.event.RapidViewHelper;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.ReadReporter;
import com.tencent.reading.report.server.UseTimeReporter;
import com.tencent.reading.rss.channels.SearchBoxHelperUtil;
import com.tencent.reading.rss.channels.channel.ChannelUtils;
import com.tencent.reading.rss.channels.DataSupplier.SupplierRegistry;
import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.rss.channels.channel.ChannelsDatasManager;
import com.tencent.reading.rss.channels.source.ChannelListSource;
import com.tencent.reading.rss.channels.support.ChannelRefreshManager;
import com.tencent.reading.rss.channels.view.TextSizeAdjustDialog;
import com.tencent.reading.rss.feedback.RcmFeedbackManager;
import com.tencent.reading.rss.feedback.model.FeedbackItem;
import com.tencent.reading.rss.special3.audio.ZtAudioEvent;
import com.tencent.reading.rss.special3.audio.ZtAudioFloatController;
import com.tencent.reading.rss.special3.audio.ZtAudioFloatControllerView;
import com.tencent.reading.rss.titlebar.AppSkinManager;
import com.tencent.reading.shareprefrence.SettingPrefs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.subscription.event.KeyValueEvent;
import com.tencent.reading.subscription.event.SubscriptionJumpEvent;
import com.tencent.reading.subscription.tab.MySubTabFragment;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.listener.SettingChangeListener;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.AbsDetailActivity;
import com.tencent.reading.ui.CustomMainLayout;
import com.tencent.reading.ui.DispatchDrawListener;
import com.tencent.reading.ui.componment.AsyncImageView;
import com.tencent.reading.ui.componment.ImageUrlBuilder;
import com.tencent.reading.ui.view.DefaultGuideView;
import com.tencent.reading.ui.view.GlobalMusicPlayerCircleView;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.VideoEvent;
import com.tencent.reading.ui.view.player.VideoPlayerManager;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.videotab.VideoChannelManager;
import com.tencent.reading.yuedu.DefaultTabPopupView;
import com.tencent.reading.yuedu.TabPromoteManager;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.lifecycle.AppLifecycleEvent;
import com.tencent.thinker.imagelib.ImageLoader2;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Serves as both the ActivityListener and the HomeMainHost handed to FragmentSwitcher in initTabs,
 * so tab pages call back into this object for context, container view, tab and sub page ids and
 * guide state.
 */
public class MainContentManager implements ActivityListener, HomeMainHost {
    /**
     * 启动参数处理
     */
    private HomeIntentHandler launchParams;

    /**
     * Read by isPlayerVisible and written by setPlayerVisible and resumePlayer; while it is true,
     * onTabRefreshNotify and onChannelSelected return without doing anything.
     */
    private boolean isPlayerPaused = false;
    /**
     * Raised as the last step of init, after tabs, navigator and subscriptions exist.
     */
    private boolean isReady = false;
    /**
     * Set by markTabRequest and reported through isTabVisible.
     */
    private boolean hasPendingTabRequest = false;
    /**
     * Set by markProfileRequest and reported through isHomeActive.
     */
    private boolean hasTabRequestFlag = false;
    /**
     * Set by markSubPageRequest; reported through isPromoting, and a delayed cloud tips event
     * shows a tab tip only while it is true.
     */
    private boolean hasProfileFlag = false;
    // 为 true 时视频刷新不再把悬浮控件提到前面
    private boolean floatingViewsHidden = false;

    /**
     * Timestamp taken from the last AppLifecycleEvent of type 2; 0 means none has been recorded
     * yet, which makes later lifecycle events skip the jump check.
     */
    private long splashTimeStamp = 0;
    /**
     * Hash of the activity that was current when the type 2 event arrived; -1 means unset, and a
     * later event acts only when the current activity has this same hash.
     */
    private int resumedActivityHash = -1;
    /**
     * Owns the tab fragments and is null until initTabs runs, which is why many public methods
     * test it before use.
     */
    private FragmentSwitcher tabController;
    private NavigationBar navigationBar;
    private FrameLayout contentLayout;

    /**
     * Channel last announced by a ChannelChangeEvent, starting at daily_timeline;
     * shouldShowFeedbackPopup requires it to equal daily_timeline.
     */
    private String currentChannelId = "daily_timeline";

    /**
     * Cloud tip guide, created lazily with the layout of whichever cloud guide method first needs
     * it and reused by both afterwards; each show method refuses to show while actionTabGuideView
     * is showing, and showActionTabGuide refuses while this one is.
     */
    private DefaultGuideView guideView;
    /**
     * Guide anchored to the action button; created in showActionTabGuide with type 1 and dismissed
     * on tab switches, on action clicks and when the button is hidden.
     */
    private DefaultGuideView actionTabGuideView;
    /**
     * Feedback panel manager, created on the first showFeedback call; each trigger sets its own
     * close type before refreshing: 2 on tab switch, 3 on channel change, 4 for type 1 feedback
     * items, 5 when a panel is already active.
     */
    private RcmFeedbackManager feedbackPopup;
    /**
     * Operational action button from the layout; its tag holds the version of the config last
     * applied, which updateSubmitButton compares to skip repeated updates.
     */
    private ImageView submitButton;


    /**
     * Promotion popup whose tag is a TabInfo.TabPromote; it is dismissed when another guide shows
     * or when a switch leaves its tab, and while it is visible the feedback popup stays closed.
     */
    private DefaultTabPopupView tabPopupView;

    /**
     * Last hidden argument applied to the action button, starting true; updateSubmitButton
     * compares against it to skip unchanged updates.
     */
    private boolean isActionTabHidden = true;

    /**
     * Created once in initVideoPlayer and only on supported devices, so it may stay null.
     */
    private GlobalVideoPlayManager videoPlayer = null;
    /**
     * Scrolling video view stored by addScrollVideoHolder; null until a player is attached.
     */
    private ScrollVideoHolderView scrollVideoHolder = null;
    /**
     * Root of the inflated main layout; it is inserted into the host root and used as the anchor
     * parent for guides, tips and the feedback panel.
     */
    private ViewGroup rootView;

    /**
     * Red dot helper for navigation tabs, created in initNavigator once the bar exists.
     */
    private NavigateRedDotHelper tabNavigator = null;
    /**
     * Container for the NowQa entry, inflated lazily from a ViewStub in updateDynamicWidget; video
     * events move its bottom margin between 56 dp and 118 dp.
     */
    private FrameLayout dynamicWidgetLayout;
    /**
     * Music progress circle, inflated from its stub on the first showMusicPlayer call.
     */
    private GlobalMusicPlayerCircleView musicPlayerCircle;
    /**
     * Floating audio controller, inflated from its stub on the first showAudioController call that
     * finds the controller enabled.
     */
    private ZtAudioFloatControllerView audioFloatController;

    private HomeHost homeView;
    /**
     * Cast from the host context in the constructor; the cast fails unless that context is a
     * LifeCycleBaseFragmentActivity, whose bindUntilEvent ends the subscriptions here at the
     * chosen lifecycle event.
     */
    private LifeCycleBaseFragmentActivity activity;

    /**
     * Only stores collaborators; views and tabs are created later by init, so until then the
     * methods that test tabController return defaults or do nothing.
     */
    public MainContentManager(HomeHost homeView) {
        this.homeView = homeView;
        activity = (LifeCycleBaseFragmentActivity) homeView.getContext();
        // The intent handler receives this manager and holds the launch tab, channel and boss
        // bundle that initTabs and handleLaunchIntent read.
        launchParams = new HomeIntentHandler(this);
    }

    /**
     * 主界面初始化
     */
    public void init(Intent intent, Bundle savedInstanceState) {
        // Saved state is applied before the new intent, so a restored tab is in launchParams
        // before handleIntent runs; preloadTimelineData then reads the resulting tab and channel.
        restoreState(savedInstanceState);
        dispatchIntent(intent);
        preloadTimelineData();
        prepareVideoPlayer();
        // The layout must exist before initTabs, which needs contentLayout's id and navigationBar.
        inflateLayout();
        initTabs();
        // initNavigator and subscribeEvents run after initTabs because both use navigationBar, and
        // the tab refresh handlers they register use tabController.
        initNavigator();
        subscribeEvents();
        refreshConfig();
        // Ready is raised only after every subscription is in place.
        setReady(true);
    }


    public boolean isReady() {
        return isReady;
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    /**
     * 冷启动提前请求 timeline 数据
     */
    private void preloadTimelineData() {
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();

        // With preloading switched off in remote config, the method only logs and returns.
        if (!remoteConfig.enableTimelineDataPreloadWhenStart()) {
            LogUploader.debug("controller", "不开启 timeline 数据预加载");

            return;
        }

        // Preloads only when the launch goes straight to the kuaibao tab on the daily_timeline
        // channel; a launch into the video tab, for example, just logs the tab and channel it got.
        if ("kuaibao".equals(launchParams.getTabName()) && "daily_timeline".equals(launchParams.getChannelName())) {
            LogUploader.debug("controller", "开启 timeline 数据预加载, 且符合条件");

            // The force refresh flag is set on ChannelRefreshManager before the daily timeline
            // source is handed to SupplierRegistry for preloading.
            ChannelRefreshManager.getInstance().forceRefresh = true;
            SupplierRegistry.getInstance()
                               .preload(ChannelListSource.createDailyTimeline(getContext()));
        } else {
            LogUploader.debug("controller",
                              "开启 timeline 数据预加载，不符合条件 startTab " + launchParams.getTabName() + " startChannel " + launchParams.getChannelName());
        }
    }

    /**
     * 初始化tab导航助手
     */
    private void initNavigator() {
        // Needs navigationBar from inflateLayout; the profile dot setup is given to
        // MineTabManager.pickByTab with no alternative callback.
        tabNavigator = new NavigateRedDotHelper(this, activity, navigationBar);
        MineTabManager.getInstance().pickByTab(new MineTabManager.Provider<Void>() {
                                                   @Override
                                                   public Void get() {
                                                       tabNavigator.setTabDotViews("profile", 10);

                                                       return null;
                                                   }
                                               }, null
                                              );
    }

    /**
     * 刷新配置
     */
    private void refreshConfig() {
        // Registers the envelope listener; account events of type 1 register it again later.
        EnvelopeManager.getInstance().registerEnvelopeListener();
    }

    /**
     * 订阅用户触发事件
     */
    private void subscribeEvents() {
        // Every subscription made below is bound to the activity's destroy event;
        // subscribeCloudTips also attaches layout and draw listeners to navigationBar, so this
        // must run after inflateLayout.
        subscribeAccountChange();

        subscribeTabEvents();
        subscribeConfigUpdate();
        subscribePlayerEvents();
        subscribeSubscriptionChange();
        subscribeSubTabJump();
        subscribeNavigateEvent();
        subscribeChannelChange();
        subscribeRedEnvelope();
        subscribeConfigChange();
        subscribeCloudTips();
        subscribeAppLifecycle();
        subscribeFeedback();
        subscribeActivityResume();
        subscribeRecommendEvent();
        subscribeAudioEvents();
    }

    /**
     * Items of type 1 only refresh an open panel with close type 4; any other type passes the item
     * and its feedback to showFeedback.
     */
    private void subscribeFeedback() {
        EventBus.getInstance().observe(FeedbackItem.class)
                .compose(activity.<FeedbackItem>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FeedbackItem>() {
                    @Override
                    public void call(FeedbackItem item) {
                        if (item.type == 1) {
                            if (feedbackPopup != null && feedbackPopup.isFeedbackShowing()) {
                                feedbackPopup.setCloseType(4);
                                feedbackPopup.refreshFeedbackView();
                            }
                            return;
                        }

                        FeedsFeedBack fb = item.feedback;
                        showFeedback(fb, item);
                    }
                });
    }

    private void subscribeCloudTips() {
        // A start type of 1 marks the NowQa guide as shown before any tip can arrive.
        if (AppBackUtils.startType == 1) {
            MineTabManager.markNowQaGuideShown();
        }
        // The cloud tips event is delayed two seconds, then removed from the bus with
        // removeSticky; it shows a tab tip only when hasProfileFlag is set.
        EventBus.getInstance().observeSticky(CloudTipsConfigChangeEvent.class)
                .compose(activity.<CloudTipsConfigChangeEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .delay(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CloudTipsConfigChangeEvent>() {
                    @Override
                    public void call(CloudTipsConfigChangeEvent event) {
                        EventBus.getInstance().removeSticky(CloudTipsConfigChangeEvent.class);
                        if (hasProfileFlag) {
                            MineTabManager.onCloudTipsEvent(event);
                            showActionTabTip(event.tip);
                        }
                    }
                });
        // Dismisses a showing guide whose Integer tag disagrees with the switch: tag 1 with
        // mEnabled true, or tag 0 with mEnabled false; the cloud guide paths set tag 0 when they
        // show through pickByTab.
        EventBus.getInstance().observe(MineTabManager.TabSwitchEvent.class)
                .compose(activity.<MineTabManager.TabSwitchEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MineTabManager.TabSwitchEvent>() {
                    @Override
                    public void call(MineTabManager.TabSwitchEvent event) {
                        if (guideView != null && guideView.isShowing()) {
                            Object tag = guideView.getTag();
                            if (tag instanceof Integer) {
                                int type = (Integer) tag;
                                if ((event.mEnabled && type == 1) || (!event.mEnabled && type == 0)) {
                                    guideView.dismiss();
                                }
                            }
                        }
                    }
                });
        // Debounced by 500 ms, so a burst of refresh requests, such as repeated layout passes,
        // repositions both guides once.
        EventBus.getInstance().observe(MineTabManager.RefreshEvent.class)
                .compose(activity.<MineTabManager.RefreshEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MineTabManager.RefreshEvent>() {
                    @Override
                    public void call(MineTabManager.RefreshEvent event) {
                        if (null != guideView) {
                            guideView.updatePosition();
                        }
                        if (actionTabGuideView != null) {
                            actionTabGuideView.updatePosition();
                        }
                    }
                });

        // On each layout pass while either guide has a current guide, a RefreshEvent is posted,
        // which the debounced subscriber above turns into repositioning.
        navigationBar.getViewTreeObserver()
                     .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                         @Override
                         public void onGlobalLayout() {
                             if ((guideView != null) && (guideView.getCurrentGuide() != null) || ((actionTabGuideView != null) && (actionTabGuideView.getCurrentGuide() != null))) {
                                 // 布局变化时要求引导重新计算位置
                                 EventBus.getInstance().post(new MineTabManager.RefreshEvent());
                             }
                         }
                     });

        // Reports app init timing from the bar's draw callback whenever the tracker exists.
        navigationBar.setOnDispatchDrawListener(new DispatchDrawListener() {
            @Override
            public void onDispatchDraw() {
                if (null != Application.getInstance().getAppInitTimeTracker()) {
                    Application.getInstance().getAppInitTimeTracker().report();
                }
            }

            public void onDispatchDrawEnd() {

            }
        });
    }

    private void subscribeConfigChange() {
        EventBus.getInstance().observe(EnvelopeManager.EnvelopeEvent.class)
                .compose(activity.<EnvelopeManager.EnvelopeEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<EnvelopeManager.EnvelopeEvent>() {
                    @Override
                    public void call(EnvelopeManager.EnvelopeEvent event) {
                        // Compares against the event's own type constants: the no-reward type
                        // clears the profile envelope icon, the reward type shows it, and other
                        // types are ignored.
                        if (event.mEventType == event.typeNoReward) {
                            updateProfileEnvelope(false);
                        } else if (event.mEventType == event.typeReward) {
                            updateProfileEnvelope(true);
                        }
                    }
                });
    }

    private void subscribeRedEnvelope() {
        EventBus.getInstance().observe(RedTaskRecord.class)
                .compose(activity.<RedTaskRecord>bindUntilEvent(ActivityEvent.DESTROY))
                .filter(new Func1<RedTaskRecord, Boolean>() {
                    @Override
                    public Boolean call(RedTaskRecord record) {
                        // Only records with both cash and gold counts above 1e-05 pass, so tiny
                        // float values count as zero; a record with cash 0.5 and gold 0.0 is
                        // dropped.
                        return record != null && record.cashCount > 1e-05F && record.goldCount > 1e-05F;
                    }
                })
                .subscribe(new Action1<RedTaskRecord>() {
                    @Override
                    public void call(RedTaskRecord redTaskRecord) {
                        updateProfileEnvelope(true);
                    }
                });
    }

    /**
     * Hands MineTabManager.pickByTab a callback that sets the profile tab icon and an alternative
     * that posts a guide event with the same flag.
     */
    private void updateProfileEnvelope(final boolean isShowEnvelope) {
        MineTabManager.getInstance().pickByTab(new MineTabManager.Provider<Void>() {
            @Override
            public Void get() {
                // With no profile tab in the bar there is nothing to update.
                Tab tab = navigationBar.findTab("profile");
                if (tab == null) {
                    return null;
                }
                Envelope envelope = RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope();
                // The icon comes from remote config when that config names an image; when
                // isShowEnvelope is false the icon is cleared afterwards with an empty string, so
                // a false call always ends with no icon.
                if (envelope != null && envelope.mytab != null && !StringUtils.isEmpty((CharSequence) envelope.mytab.img)) {
                    tab.setEnvelopeIcon(envelope.mytab.img);
                }
                if (!isShowEnvelope) {
                    tab.setEnvelopeIcon("");
                }
                return null;
            }
        }, new MineTabManager.Provider<Void>() {
            @Override
            public Void get() {
                MineTabManager.getInstance().postGuideEvent(isShowEnvelope);

                return null;
            }
        }
                                              );
    }

    private void subscribeAccountChange() {
        EventBus.getInstance().observe(AccountEvent.class)
                .compose(activity.<AccountEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent event) {
                        // Every account event refreshes the profile tab info through pickByTab;
                        // type 1 also re-registers the envelope listener and type 3 clears the
                        // envelope icon.
                        MineTabManager.getInstance().pickByTab(new MineTabManager.Provider<Void>() {
                            @Override
                            public Void get() {
                                navigationBar.refreshTabInfo("profile");
                                return null;
                            }
                        }, null
                                                              );
                        switch (event.mEventType) {
                            case 1:
                                EnvelopeManager.getInstance().registerEnvelopeListener();
                                break;
                            case 3:
                                updateProfileEnvelope(false);
                                break;
                        }

                    }
                });
    }

    /**
     * 订阅跳转事件
     */
    private void subscribeSubscriptionChange() {
        EventBus.getInstance().observe(SubscriptionJumpEvent.class)
                .compose(activity.<SubscriptionJumpEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<SubscriptionJumpEvent>() {
                    @Override
                    public void call(SubscriptionJumpEvent subscriptionJumpEvent) {

                        // Registers the activity as a theme listener under the name
                        // SplashActivity; the cast requires the activity to implement
                        // ThemeManager.ThemeChangeListener.
                        ThemeManager.getInstance().register((ThemeManager.ThemeChangeListener) activity, "SplashActivity");

                        // The follow tab is used when present and heart only when follow is
                        // missing; with neither tab, the event does nothing beyond the theme
                        // registration.
                        if (NavigateManager.getInstance().hasTab("follow")) {
                            // Any top-layer fragment of the follow page is removed before
                            // switching to its subRecommend sub page.
                            MainFragment fragment = getFollowFragment();
                            if (fragment != null && fragment instanceof MySubTabFragment) {
                                ((MySubTabFragment) fragment).removeTopLayerFragment();
                            }
                            switchTab("follow", "subRecommend", false, false);
                        } else if (NavigateManager.getInstance().hasTab("heart")) {
                            MainFragment fragment = getHeartFragment();
                            if (fragment != null && fragment instanceof BixinTabFragment) {
                                ((BixinTabFragment) fragment).removeTopLayerFragment();
                            }

                            // The event's referral element and area become the heart page bundle
                            // for this one switch and are cleared right after, so later switches
                            // to heart carry none.
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("boss_ref_element", subscriptionJumpEvent.refElement);
                            bundle.putString("boss_ref_area", subscriptionJumpEvent.refArea);
                            tabController.setPageBundle("heart", bundle);

                            switchTab("heart", "kb_news_discovery", false, false);

                            tabController.setPageBundle("heart", null);
                        }
                    }
                }
                                                    );
    }

    /**
     * 切换订阅子TAB
     */
    private void subscribeSubTabJump() {
        EventBus.getInstance().observe(KeyValueEvent.class)
                .compose(activity.<KeyValueEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<KeyValueEvent>() {
                    @Override
                    public void call(KeyValueEvent event) {

                        // An empty value keeps whatever sub page the target tab already has
                        // active; key follow with an empty value switches to follow on its current
                        // sub page.
                        String targetChlid = event.value;
                        if (TextUtils.isEmpty(event.value)) {
                            targetChlid = tabController.getActiveSubPageId2(event.key);
                        }

                        switchTab(event.key, targetChlid, false, false);
                    }
                });
    }

    /**
     * 订阅tab相关事件
     */
    private void subscribeTabEvents() {
        LogUploader.debug("NavigateManager", "subscribeTabChange: ");
        EventBus.getInstance().observe(NavigateTypeEvent.class)
                .compose(activity.<NavigateTypeEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NavigateTypeEvent>() {
                    @Override
                    public void call(NavigateTypeEvent event) {
                        // Type 0 re-evaluates the operational action button; other types are
                        // ignored here.
                        if (event.mEventType == 0) {
                            updateActionTab();
                        }
                    }
                });

        LogUploader.debug("D_TAB", "subscribeTabChange: ");
        // Each navigation notify event rebuilds the tab set through onTabRefreshNotify.
        EventBus.getInstance().observeSticky(NavigateNotifyEvent.class)
                .compose(activity.<NavigateNotifyEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NavigateNotifyEvent>() {
                    @Override
                    public void call(NavigateNotifyEvent event) {
                        onTabRefreshNotify();
                    }
                });
        EventBus.getInstance().observe(NavigateMessageEvent.class)
                .compose(activity.<NavigateMessageEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NavigateMessageEvent>() {
                    @Override
                    public void call(NavigateMessageEvent event) {
                        // The event message is passed to AppSkinManager to set the status bar mode
                        // for the activity.
                        AppSkinManager.getInstance().applyStatusBarMode(activity, event.mMsg);
                    }
                });
        EventBus.getInstance().observe(RapidViewHelper.class)
                .compose(activity.<RapidViewHelper>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RapidViewHelper>() {
                    @Override
                    public void call(RapidViewHelper event) {
                        // Type 1 reports welfare tasks for the current tab type and channel; other
                        // types are ignored.
                        if (1 == event.getType()) {
                            WelfareTaskReportManager.getInstance().reportByChannel(NavigateManager.getCurrentTabType(), NavigateManager.getCurrentChannelId());
                        }
                    }
                });
    }

    private void subscribeNavigateEvent() {
        EventBus.getInstance().observe(NavEvent.class)
                .compose(activity.<NavEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NavEvent>() {
                    @Override
                    public void call(NavEvent event) {
                        // TabRefreshManager receives the text, selected and refresh values to
                        // update the tab reminder on the bar.
                        TabRefreshManager.getInstance()
                                         .updateTabReminder(navigationBar, event.text, event.selected,
                                                            event.refresh);
                    }
                });
    }

    private void subscribeChannelChange() {
        EventBus.getInstance().observe(ChannelChangeEvent.class)
                .compose(activity.<ChannelChangeEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChannelChangeEvent>() {
                    @Override
                    public void call(ChannelChangeEvent channelChangeEvent) {
                        // TabRefreshManager is told about the switch using the current tab type,
                        // then currentChannelId takes the new channel, and an open feedback panel
                        // is refreshed with close type 3.
                        TabRefreshManager.getInstance().onChannelSwitched(NavigateManager.getCurrentTabType());
                        currentChannelId = channelChangeEvent.channel;
                        if (feedbackPopup != null && feedbackPopup.isFeedbackShowing()) {
                            feedbackPopup.setCloseType(3);
                            feedbackPopup.refreshFeedbackView();
                        }
                    }
                });
    }

    private void subscribeActivityResume() {
        EventBus.getInstance().observe(ActivityResumeEvent.class)
                .compose(activity.<ActivityResumeEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ActivityResumeEvent>() {
                               @Override
                               public void call(ActivityResumeEvent activityResumeEvent) {
                                   // On each activity resume, the NowQa entry exposure is checked
                                   // at once, and the coin request follows 1.5 seconds later on
                                   // the main thread.
                                   refreshDarkModeState();
                                   Observable.timer(1500, TimeUnit.MILLISECONDS)
                                             .observeOn(AndroidSchedulers.mainThread())
                                             .subscribe(new Action1<Long>() {
                                                 @Override
                                                 public void call(Long aLong) {
                                                     loadLinghongbaoTab();
                                                 }
                                             });
                               }
                           }
                          );
    }

    private void subscribeRecommendEvent() {
        EventBus.getInstance().observe(SearchBoxHelperUtil.SearchBoxEvent.class)
                .filter(new Func1<SearchBoxHelperUtil.SearchBoxEvent, Boolean>() {
                    @Override
                    public Boolean call(SearchBoxHelperUtil.SearchBoxEvent event) {
                        // Only events without a channel id reach the subscriber, which dismisses
                        // the cloud guide unless it carries new-version tips.
                        return event.channelId == null;
                    }
                })
                .compose(activity.<SearchBoxHelperUtil.SearchBoxEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SearchBoxHelperUtil.SearchBoxEvent>() {
                    @Override
                    public void call(SearchBoxHelperUtil.SearchBoxEvent event) {
                        if (guideView != null && guideView.isShowing() && !guideView.hasNewVersionTips()) {
                            guideView.dismiss();
                        }
                    }
                });
    }

    private void loadLinghongbaoTab() {
        // The NowQa entry is enabled only while kuaibao is the current tab; the coin request is
        // skipped when the remote Linghongbao switch is off, the controller declines to show, or
        // dark mode is supported.
        NowQaEntryController.getInstance().setEnabled(tabController != null && "kuaibao".equals(tabController.getCurrentPageId()));
        if (!TimelineConfigAccessor.from(RemoteConfigHelper.getInstance().getRemoteConfig()).getNowQaConifg().isTl_Linghongbao()
                || !NowQaEntryController.getInstance().shouldShow() || ScrollVideoLayoutUtil.isDarkModeSupported(getContext())) {
            return;
        }

        // The request runs on the io scheduler, delivers on the main thread and is dropped when
        // the activity pauses.
        new EnvelopCoinRequest().toObservable()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .compose(activity.<EnvelopCoinResult>bindUntilEvent(ActivityEvent.PAUSE))
                                .subscribe(new RxSubscriber<EnvelopCoinResult>() {
                                    @Override
                                    public void onNext(EnvelopCoinResult envelopCoinResult) {
                                        if (!envelopCoinResult.isSuccess()) {
                                            return;
                                        }

                                        // A red packet is shown only for a successful result with
                                        // coinAvailable above zero and only once the widget layout
                                        // exists.
                                        if (dynamicWidgetLayout != null && envelopCoinResult.coinAvailable > 0) {
                                            NowQaEntryController.getInstance().showRedPacket(dynamicWidgetLayout, envelopCoinResult.coinAvailable);
                                        }
                                    }
                                });
    }

    private void refreshDarkModeState() {
        // Applies the same enable rule and show checks as loadLinghongbaoTab, without the remote
        // switch; when they pass, only an exposure is reported.
        NowQaEntryController.getInstance().setEnabled(tabController != null && "kuaibao".equals(tabController.getCurrentPageId()));

        if (!NowQaEntryController.getInstance().shouldShow() || ScrollVideoLayoutUtil.isDarkModeSupported(getContext())) {
            return;
        }

        NowQaEntryController.getInstance().reportExposure();
    }

    /**
     * 处理启动参数
     *
     * @param intent
     */
    private void dispatchIntent(Intent intent) {
        // initTabs and preloadTimelineData read the tab and channel from launchParams after this
        // call.
        this.launchParams.handleIntent(intent, activity);
    }

    /**
     * 显示视频所在容器
     */
    public void showContent() {
        // Needs rootView from inflateLayout, so it is only usable after init.
        rootView.setVisibility(View.VISIBLE);
    }

    private void prepareVideoPlayer() {
        initVideoPlayer();
    }

    /**
     * 填充主界面布局
     */
    private void inflateLayout() {
        // Inflated without a parent and inserted at index 0 of the host root, so children the host
        // holds or adds later are drawn above it.
        rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.main_layout, null);


        navigationBar = (NavigationBar) rootView.findViewById(R.id.navigation_bar);
        contentLayout = (FrameLayout) rootView.findViewById(R.id.main_content);


        submitButton = (ImageView) rootView.findViewById(R.id.nav_bar_submit_btn);

        homeView.getRoot().addView(rootView, 0);
    }

    /**
     * 更新运营Tab
     *
     * @return 是否显示运营Tab
     */
    private boolean updateActionTab() {

        RemoteConfig.ActionTabConfig tabConfig = ActionTabConfigMgr.getInstance().getValidActionTabConfig();

        boolean isAdded = false;
        // A valid config whose bitmap is not loaded yet neither shows nor hides the button; an
        // invalid or missing config hides it.
        if (tabConfig != null && tabConfig.isValid()) {
            if (tabConfig.bitmap != null) {
                // The parity of the value returned when showing the add button picks placement: an
                // even value passes hidden true, which centres the button at the bottom, and an
                // odd one places it bottom-right; a return of 4 centres it.
                boolean centered = navigationBar.setAddButtonShown(true) % 2 == 0;
                updateSubmitButton(centered, true, tabConfig);
                isAdded = true;
            }
        } else {
            hideActionTab();
        }

        // A cloud guide with a current guide is asked to reposition through a RefreshEvent, since
        // the bar content may have shifted.
        if (guideView != null && guideView.getCurrentGuide() != null) {
            EventBus.getInstance().post(new MineTabManager.RefreshEvent());
        }

        return isAdded;
    }

    public void hideActionTab() {
        if (navigationBar != null) {
            // Passing enabled false to updateSubmitButton means its null config is never read.
            navigationBar.setAddButtonShown(false);
        }
        updateSubmitButton(true, false, null);
    }

    private void updateSubmitButton(boolean hidden, boolean enabled, final RemoteConfig.ActionTabConfig tabConfig) {
        // tabConfig must be non-null whenever enabled is true; it is read only in that case.
        if (submitButton == null) {
            return;
        }

        if (enabled && // enabled表示需要显示
                submitButton.getVisibility() == View.VISIBLE &&  //且当前的Button已经是显示状态
                hidden == isActionTabHidden && // 且hidden状态没变
                tabConfig.version.equals(submitButton.getTag())) // 且config没变
        {
            return;
        }

        // Placement is recorded before branching, so the next call compares against what was
        // applied now.
        isActionTabHidden = hidden;


        if (enabled) {
            final CustomMainLayout.LayoutParams lp = (CustomMainLayout.LayoutParams) submitButton.getLayoutParams();
            if (hidden) {
                // A hidden value of true centres the button at the bottom; false moves it to the
                // bottom-right.
                lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            } else {
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            }
            submitButton.setLayoutParams(lp);
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onActionTabClick(tabConfig);
                }
            });
            // The bitmap becomes the button image, and the tag stores the config version for the
            // unchanged check above.
            submitButton.setImageDrawable(new BitmapDrawable(getContext().getResources(), tabConfig.bitmap));
            submitButton.setTag(tabConfig.version);
        } else {
            submitButton.setVisibility(View.GONE);
            submitButton.setOnClickListener(null);
            // Hiding the button also closes the guide anchored to it.
            if (actionTabGuideView != null && actionTabGuideView.isShowing()) {
                actionTabGuideView.dismiss();
            }
        }
    }


    private void onActionTabClick(final RemoteConfig.ActionTabConfig tabConfig) {
        // When the operational tab is already current, a click refreshes it; otherwise openWith 1
        // loads the action URL inside the operational tab, and any other value opens
        // OperationalActivity unless the click follows too quickly.
        if ("TAB_OPERATIONAL".equals(getCurrentChannelId())) {
            tabController.refreshFragment("TAB_OPERATIONAL");
        } else {
            //点击是跳转到操作tab
            if (tabConfig.openWith == 1) {
                String url = OperationalActivity.getActivityUrl(tabConfig.actionUrl);
                switchTab("TAB_OPERATIONAL", url, true, false);
            } else {
                // 快速点击
                if (DisplayUtils.isFastClick()) {
                    return;
                }
                OperationalActivity.jump(getContext(), tabConfig.actionUrl, false, "from_tab");
            }
        }
        // The guide is dismissed and the click reported with the config's activity after a refresh
        // or a switch, but not after a rejected fast click, which returned above.
        if (actionTabGuideView != null && actionTabGuideView.isShowing()) {
            actionTabGuideView.dismiss();
        }
        Properties properties = new PropertiesSafeWrapper();
        properties.put("type", tabConfig.activity);
        BossReporter.trackEventWithProps(getContext(), "boss_action_tab_click", properties);
    }

    /**
     * 初始化Tab
     */
    private void initTabs() {
        // This manager is passed as both host arguments, and the switcher places its fragments in
        // contentLayout.
        tabController = new FragmentSwitcher(activity, contentLayout.getId(), activity.getSupportFragmentManager(), this, this);
        tabController.setNavigateManager(NavigateManager.getInstance());
        tabController.setNavigationBar(navigationBar);

        List<TabDisplayInfo> visibleTabs = NavigateManager.getInstance().getVisibleTabs();
        String startTab = launchParams.getTabName();
        String channelName = launchParams.getChannelName();
        boolean valid = false;
        boolean isRefreshRequest = launchParams.isRefreshRequested();

        // Builds one FragmentInfo per visible tab in bar order; only the launch tab gets the
        // requested channel, and kuaibao falls back to daily_timeline when it has none.
        List<FragmentInfo> fragments = new ArrayList<>(4);
        for (TabDisplayInfo tab : visibleTabs) {
            String channel = null;

            String tabId = tab.getTabId();
            if (startTab != null && startTab.equals(tab.getTabId())) {
                valid = true;
                channel = channelName;
            }
            Intent intent = new Intent();
            // kuaibao carries the refresh flag from launch parameters, viola tabs carry their tab
            // extras, and other tabs get an empty intent.
            if ("kuaibao".equals(tab.getTabId())) {
                HomeIntentUtils.putKuaibaoFlag(intent, isRefreshRequest);
                channel = TextUtils.isEmpty(channel) ? "daily_timeline" : channel;
            } else if (NavigateManager.isViolaType(tab.getTabId())) {
                NavigateManager.putTabExtras(tab, intent);
            }

            fragments.add(new FragmentInfo(tabId, channel, intent));
        }
        tabController.setFragmentInfos(fragments);

        // A launch tab that is not among the visible tabs falls back to kuaibao on daily_timeline;
        // a launch to video with channel x, when video is hidden, ends on kuaibao and drops x.
        if (!valid) {
            startTab = "kuaibao";
            channelName = "daily_timeline";
        }

        // The bar is set up with the same tab list before the first switch, which passes
        // setForeground true.
        setupNavigationBar(visibleTabs, startTab);
        switchTab(startTab, channelName, false, true);

        // When the action button is shown, an operational entry is appended to the same fragments
        // list handed to setFragmentInfos above.
        if (updateActionTab()) {
            fragments.add(new FragmentInfo("TAB_OPERATIONAL", null, null));
        }
    }

    /**
     * tab 配置更新回调
     */
    private void onTabRefreshNotify() {

        // Ignored while the player flag is set.
        if (isPlayerVisible()) {
            return;
        }
        List<TabDisplayInfo> visibleTabs = NavigateManager.getInstance().getVisibleTabs();
        // The current tab and its sub page are captured before the list is rebuilt, so the same
        // place can be restored afterwards.
        String activeTabId = tabController.getCurrentPageId();
        String activeSubPage = tabController.getActiveSubPageId2(tabController.getCurrentPageId());
        boolean isRefreshRequest = launchParams.isRefreshRequested();

        // oldInfos is a working copy; findFragmentInfo removes each reused entry from it, so after
        // the loop it holds only entries for tabs no longer visible, which removeFragments then
        // drops.
        List<FragmentInfo> oldInfos = new ArrayList<>();
        oldInfos.addAll(tabController.getFragmentInfos());
        List<FragmentInfo> infos = new ArrayList<>(4);
        boolean find = false;

        String tabId2JumpTo = null;
        for (TabDisplayInfo tab : visibleTabs) {
            String channel = null;
            FragmentInfo oldFragmentInfo = findFragmentInfo(tab.getTabId(), oldInfos);

            String tabId = tab.getTabId();
            if (activeTabId != null && activeTabId.equals(tab.getTabId())) {
                find = true;
                channel = activeSubPage;
            }

            // 记录第一个需要跳转的tab
            if (tab.tabSelected && TextUtils.isEmpty(tabId2JumpTo)) {
                tabId2JumpTo = tab.getTabId();
            }

            Intent intent = null;
            // Existing entries are reused unchanged, keeping their channel and intent; only tabs
            // without one get a new intent and, when that tab is the active one, the captured sub
            // page.
            if (oldFragmentInfo == null) {
                intent = new Intent();
                if ("kuaibao".equals(tab.getTabId())) {
                    HomeIntentUtils.putKuaibaoFlag(intent, isRefreshRequest);
                } else if (NavigateManager.isViolaType(tab.getTabId())) {
                    NavigateManager.putTabExtras(tab, intent);
                }
            }
            if (null != intent) {
                oldFragmentInfo = new FragmentInfo(tabId, channel, intent);
            }
            infos.add(oldFragmentInfo);
        }
        tabController.removeFragments(oldInfos);
        tabController.setFragmentInfos(infos);

        // If the active tab has disappeared from the config, the switch falls back to kuaibao on
        // daily_timeline.
        if (!find) {
            activeTabId = "kuaibao";
            activeSubPage = "daily_timeline";
        }

        // TabPromoteManager chooses between the active tab and the first tab the config marks as
        // selected; the chosen tab is both highlighted on the bar and switched to.
        String finalTab = TabPromoteManager.getInstance().pickTabText(activeTabId, tabId2JumpTo);
        setupNavigationBar(visibleTabs, finalTab);
        switchTab(finalTab, activeSubPage, false, true);

        // The operational entry reuses the FragmentInfo left in oldInfos when one is there,
        // otherwise a new one is appended to infos.
        if (updateActionTab()) {
            FragmentInfo fi = findFragmentInfo("TAB_OPERATIONAL", oldInfos);
            if (fi == null) {
                fi = new FragmentInfo("TAB_OPERATIONAL", null, null);
            }
            infos.add(fi);
        }

        // 判断是否显示我的红点
        MineTabManager.getInstance().pickByTab(new MineTabManager.Provider<Void>() {
            @Override
            public Void get() {
                tabNavigator.setTabDotViews("profile", 10);

                return null;
            }
        }, null
                                              );
    }

    /**
     * Returns the first entry whose sub page id equals subPageId and removes it from the given
     * list, so callers must pass a list they may change; with no match it returns null and leaves
     * the list as it was. The scan holds the list's monitor.
     */
    public FragmentInfo findFragmentInfo(String subPageId, List<FragmentInfo> oldInfos) {
        FragmentInfo info = null;
        synchronized (oldInfos) {
            for (int i = 0; i < oldInfos.size(); i++) {
                String tabId = oldInfos.get(i).getSubPageId();
                if (tabId != null && tabId.equals(subPageId)) {
                    info = oldInfos.get(i);
                    oldInfos.remove(i);
                    break;
                }
            }
        }
        return info;
    }

    /**
     * 初始化底部导航烂
     *
     * @param tabs 主tab列表
     */
    private void setupNavigationBar(final List<TabDisplayInfo> tabs, String currentTabId) {
        // The click listener is replaced on every call; afterwards the bar is refreshed with the
        // tab list and the current tab id.
        navigationBar.setBarOnClickListener(new NavigationBar.OnBarClickListener() {

            @Override
            public void onTabClick(TabDisplayInfo tab, boolean isActiveTab) {
                if (tab == null || TextUtils.isEmpty(tab.getTabId())) {
                    return;
                }

                String tabId = tab.getTabId();

                // Tapping the current tab refreshes it; tapping another sets a bottom-bar referral
                // bundle only for the switch to that tab's active sub page, then clears it.
                if (isActiveTab) {
                    tabController.refreshFragment(tabId);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("boss_ref_element", BossCommentParams.of(NavigateManager.getCurrentTabType(), ""));
                    bundle.putString("boss_ref_area", "bottom");
                    tabController.setPageBundle(tabId, bundle);
                    switchTab(tabId, tabController.getActiveSubPageId2(tabId), true, false);
                    tabController.setPageBundle(tabId, null);
                }
            }
        });

        navigationBar.refresh(tabs, currentTabId);
    }

    /**
     * 切换TAB
     *
     * @param tabId          主tabId
     * @param channelId      频道Id
     * @param fromUser       用户点击触发？
     * @param setForeground  切换前头
     */
    public void switchTab(String tabId, String channelId, boolean fromUser,
                          boolean setForeground) {
        // Order: default tab source update, page tracking by tab name, a pending channel change
        // mark set before the page switch and only when the tab differs, the switch, bar
        // selection, then either full switch handling or, for the same tab, a player channel
        // update.
        TabPromoteManager.getInstance().updateDefaultTabSource(setForeground);
        String oldTabId = tabController.getCurrentPageId();
        PageTracker.setCurrentChannel(navigationBar.findTabName(tabId));
        if (!TextUtils.equals(oldTabId, tabId)) {
            ChannelRefreshManager.getInstance().markChannelChangePending();
        }
        tabController.switchToPage(tabId, channelId);
        navigationBar.setSelectedTab(tabId, fromUser);
        // Moving from kuaibao to video runs onTabSwitched; staying on kuaibao with another channel
        // only updates the player channels.
        if (!TextUtils.equals(oldTabId, tabId)) {
            onTabSwitched(oldTabId, tabId, channelId);
        } else {
            updatePlayerChannels(getCurrentFragment(), tabId);
        }
    }

    private void onTabSwitched(String oldTabId, String newTabId, String newActiveSubPage) {
        // Runs exposure timing, video layout, refresh manager and NowQa widget updates first, then
        // closes popups tied to the previous tab.
        reportTabExposure(oldTabId, newTabId);
        updateScrollVideoLayout(newTabId);
        TabRefreshManager.getInstance().onTabChanged(oldTabId, newTabId);
        updateDynamicWidget();

        // An open feedback panel is refreshed with close type 2.
        if (feedbackPopup != null && feedbackPopup.isFeedbackShowing()) {
            feedbackPopup.setCloseType(2);
            feedbackPopup.refreshFeedbackView();
        }

        // A guide showing new-version tips survives tab switches except a switch into profile; any
        // other cloud guide is dismissed on every switch.
        if (guideView != null && guideView.isShowing()) {
            if (guideView.hasNewVersionTips()) {
                if ("profile".equals(newTabId)) {
                    guideView.dismiss();
                }
            } else {
                guideView.dismiss();
            }
        }

        if (actionTabGuideView != null && actionTabGuideView.isShowing()) {
            actionTabGuideView.dismiss();
        }

        // The promotion popup stays only when the tab in its TabPromote tag is the new tab.
        if (tabPopupView != null && tabPopupView.getVisibility() == View.VISIBLE && !TextUtils.equals(((TabInfo.TabPromote) tabPopupView.getTag()).tab, newTabId)) {
            tabPopupView.dismiss();
        }
    }

    private void reportTabExposure(String oldTabId, String newTabId) {
        //切换主tab上报曝光
        UseTimeReporter.getInstance()
                       .endTab(oldTabId, NavigateManager.getInstance().indexOfTab(oldTabId));
        UseTimeReporter.getInstance().startTab(newTabId);
    }

    private void updateScrollVideoLayout(String tabId) {
        MainFragment fragment = getCurrentFragment();
        // Only an attached holder is reset and given the new fragment's top and bottom margins;
        // player channels are updated either way.
        if (this.scrollVideoHolder != null && scrollVideoHolder.getParent() != null) {
            scrollVideoHolder.resetPlayerState();
            CustomMainLayout.LayoutParams layoutParams = (CustomMainLayout.LayoutParams) scrollVideoHolder.getLayoutParams();
            if (fragment != null) {
                layoutParams.setMargins(0, fragment.getTopMargin(), 0, fragment.getBottomMargin());
            }
            scrollVideoHolder.setLayoutParams(layoutParams);
        }
        updatePlayerChannels(fragment, tabId);
    }

    private void updatePlayerChannels(MainFragment fragment, String tabId) {
        // Only kuaibao, video and follow pages feed their channel list and active index to the
        // video player and holder; other tabs leave both as they were.
        if (fragment != null && (TextUtils.equals(tabId, "kuaibao") || TextUtils.equals(tabId, "video") || TextUtils.equals(tabId, "follow"))) {

            List<Channel> channelList = fragment.getChannelList();
            int activeIdx = fragment.getActiveSubPageIndex();
            if (videoPlayer != null) {
                videoPlayer.setChannelList(channelList);
            }

            if (scrollVideoHolder != null) {
                scrollVideoHolder.setCurrentShowChannel(activeIdx);
            }
        }
    }

    /**
     * 保存当前选中tab,部分tab可能也响应channel变化
     *
     * @param outState
     */
    public void saveState(Bundle outState) {

        // Nothing is saved before tabs exist.
        if (tabController == null) {
            return;
        }


        String currentTabId = tabController.getCurrentPageId();
        // An empty current tab is saved as kuaibao, the saved channel is that tab's active sub
        // page, and display density is stored under KEY_FOR_DENSITY.
        if (TextUtils.isEmpty(currentTabId)) {
            currentTabId = "kuaibao";
        }
        outState.putString("key_current_tab", currentTabId);
        outState.putString("key_current_channel", tabController.getActiveSubPageId2(currentTabId));
        outState.putFloat("KEY_FOR_DENSITY", getContext().getResources().getDisplayMetrics().density);
    }

    /**
     * restore 状态
     *
     * @param savedInstanceState
     */
    private void restoreState(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            return;
        }
        String startTab = savedInstanceState.getString("key_current_tab");
        String currentChannel = savedInstanceState.getString("key_current_channel");
        // Only a non-empty saved tab overrides the launch parameters, marked as coming from saved
        // state; the saved channel may be null.
        if (!TextUtils.isEmpty(startTab)) {
            this.launchParams.setFromSavedTab(true);
            this.launchParams.setTab(startTab, currentChannel);
        }
    }

    /**
     * 处理intent
     *
     * @param intent
     * @return 是否是launch Intent, launch Intent应该做特殊处理
     */
    public boolean handleLaunchIntent(Intent intent) {

        // Returns false before initTabs has run, and true only when launchParams accepts the
        // intent, after switching to the requested tab.
        if (tabController == null) {
            return false;
        }

        if (launchParams != null) {
            if (launchParams.handleIntent(intent, activity)) {
                String targetTab = null;
                String targetChannel = null;
                List<TabDisplayInfo> tabInfos = NavigateManager.getInstance().getVisibleTabs();
                boolean valid = false;
                targetTab = this.launchParams.getTabName();
                targetChannel = this.launchParams.getChannelName();
                // The requested tab must be among the visible tabs; a hidden or unknown tab falls
                // back to kuaibao on daily_timeline.
                for (TabDisplayInfo ti : tabInfos) {
                    if (targetTab != null && targetTab.equals(ti.getTabId())) {
                        valid = true;
                        break;
                    }
                }

                //传入的tab无效
                if (!valid) {
                    targetTab = "kuaibao";
                    targetChannel = "daily_timeline";
                }
                // Consuming the kuaibao flag blocks channel refresh for the target tab using
                // launchParams.channelId.
                boolean refreshChannel = launchParams.consumeKuaibaoFlag();
                if (refreshChannel) {
                    tabController.blockRefreshChannel2(targetTab, launchParams.channelId);
                }

                //避免把boss参数改成了另外一个tab
                Bundle bossBundle = launchParams.getBossBundle();
                if (valid) {
                    tabController.setPageBundle(targetTab, bossBundle);
                }
                switchTab(targetTab, targetChannel, false, false);

                //避免把boss参数改成了另外一个tab
                if (valid) {
                    // Clearing right after the switch keeps the boss bundle from applying to later
                    // visits to that tab.
                    tabController.setPageBundle(targetTab, null);
                }
                return true;
            }
        }

        return false;
    }

    public void markTabRequest() {
        this.hasPendingTabRequest = true;
    }

    public void markProfileRequest() {
        this.hasTabRequestFlag = true;
    }

    public void markSubPageRequest() {
        this.hasProfileFlag = true;
    }

    /**
     * On low memory every tab page but the current one is dropped.
     */
    public void refreshCurrentChannel() {
        if (tabController != null) {
            tabController.onLowMemory2();
        }
    }

    public void refreshVideoPlayer() {
        if (scrollVideoHolder == null) {
            return;
        }

        // Only small screens pause the scrolling video holder here.
        if (DisplayUtils.isSmallScreen(activity)) {
            scrollVideoHolder.onPauseInternal();
        }
    }

    @Override
    public void onSubPageStartActivityForResult(Intent intent, int requestCode) {
        // Results for these requests reach tab pages through onActivityResultDispatch, which
        // forwards them to tabController.
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResultDispatch(int requestCode, int resultCode, Intent data) {
        if (tabController != null) {
            tabController.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Context getContext() {
        return homeView.getContext();
    }


    @Override
    public ViewGroup getContainerView() {
        return rootView;
    }

    @Override
    public String getCurrentChannelId() {
        // Returns the current tab page id rather than a sub channel, or an empty string before
        // tabs exist.
        return tabController != null ? tabController.getCurrentPageId() : "";
    }

    @Override
    public String mapChannelId(String baseChannelId) {
        // Maps a tab id to that tab's active sub page id; the lifecycle jump uses it when its
        // config gives no channel or an unknown one.
        return tabController != null ? tabController.getActiveSubPageId2(baseChannelId) : "";
    }

    public MainFragment getCurrentFragment() {
        // Null before tabs exist or when the current page has no fragment.
        return tabController != null ? tabController.getFragment(tabController.getCurrentPageId()) : null;
    }


    public MainFragment getFollowFragment() {
        return tabController != null ? tabController.getFragment("follow") : null;
    }


    public MainFragment getHeartFragment() {
        return tabController != null ? tabController.getFragment("heart") : null;
    }

    public MainFragment getKuaibaoFragment() {
        return tabController != null ? tabController.getFragment("kuaibao") : null;
    }

    @Override
    public boolean isTabVisible() {
        return hasPendingTabRequest;
    }

    @Override
    public boolean isHomeActive() {
        return hasTabRequestFlag;
    }

    @Override
    public boolean isOtherGuideShowing() {
        // True only while the cloud guide is on screen.
        return guideView != null && guideView.isShowing();
    }

    @Override
    public void notifyGuideShowing() {
        // When another guide reports showing, the promotion popup is closed.
        if (tabPopupView != null && tabPopupView.getVisibility() == View.VISIBLE) {
            tabPopupView.dismiss();
        }
    }

    @Override
    public boolean isPromoting() {
        return hasProfileFlag;
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer() {
        // The player is created once, where the system supports it (as in MediaHeartCenterActivity).
        // init requires the host to be a SplashActivity.
        if (DeviceUtils.isSupported()) {
            if (videoPlayer == null) {
                videoPlayer = new GlobalVideoPlayManager(activity);
                videoPlayer.init((SplashActivity) activity);
            }
        }
    }

    public GlobalVideoPlayManager getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Without a current fragment the holder is still attached and stored, but gets no channel list
     * or refresh listener.
     */
    public void addScrollVideoHolder(final ScrollVideoHolderView player) {
        MainFragment fragment = getCurrentFragment();
        LogUploader.debug("MainContentManagerNavigateManager", " onAddPlayer current fragment:" + fragment);
        if (fragment != null) {
            List<Channel> list = fragment.getChannelList();
            int currentChannelIdx = fragment.getActiveSubPageIndex();
            LogUploader.debug("MainContentManagerNavigateManager", " onAddPlayer data: topMargin:" + fragment.getTopMargin() + " BottomMargin:" + fragment.getBottomMargin() + " channel list:" + (list == null ? "" : list.size()));
            // The fragment's channel list goes to the shared player before the holder selects the
            // active index.
            videoPlayer.setChannelList(list);
            player.setCurrentShowChannel(currentChannelIdx);
            player.setRefreshListener(new ScrollVideoHolderView.RefreshListener() {
                @Override
                public void onRefresh() {
                    // On each holder refresh, outside dark mode and fullscreen and while
                    // floatingViewsHidden is false, the NowQa widget, music circle and audio
                    // controller are raised above the video in that order, leaving the audio
                    // controller on top.
                    if (!ScrollVideoLayoutUtil.isDarkModeSupported((Context) activity)
                            && !scrollVideoHolder.isFullScreenVisible()
                            && !floatingViewsHidden) {
                        if (dynamicWidgetLayout != null) {
                            dynamicWidgetLayout.bringToFront();
                        }

                        if (null != musicPlayerCircle) {
                            musicPlayerCircle.bringToFront();
                        }

                        if (null != audioFloatController) {
                            audioFloatController.bringToFront();
                        }
                    }
                }
            });
        }
        // The field is set after attaching; the refresh listener reads it only when a refresh
        // happens.
        ScrollVideoLayoutUtil.attachVideoToGroup(rootView, player, fragment);
        this.scrollVideoHolder = player;
    }

    public void updateVideoLayout(boolean isFullscreen) {
        MainFragment fragment = getCurrentFragment();
        // Needs a current fragment and an attached holder; otherwise the layout is left untouched.
        if(null == fragment){
            return;
        }

        if (scrollVideoHolder == null || scrollVideoHolder.getParent() == null) {
            return;
        }

        // 全屏时视频覆盖所有元素
        CustomMainLayout.LayoutParams lp = (CustomMainLayout.LayoutParams) scrollVideoHolder.getLayoutParams();
        // Fullscreen raises the holder over everything with zero margins; otherwise, outside dark
        // mode, fragment margins return and the navigation bar and action button are raised back
        // above the video, while in dark mode the current params are reapplied unchanged.
        if (isFullscreen) {
            scrollVideoHolder.bringToFront();
            lp.setMargins(0, 0, 0, 0);
        } else {
            if (!ScrollVideoLayoutUtil.isDarkModeSupported((Context) activity)) {
                lp.setMargins(0, fragment.getTopMargin(), 0, fragment.getBottomMargin());
                navigationBar.bringToFront();
                submitButton.bringToFront();
            }
        }
        scrollVideoHolder.setLayoutParams(lp);
    }

    public void release() {
        if (tabController != null) {
            tabController.release();
        }
    }

    public void resumePlayer() {
        // Sets the player flag, which makes tab rebuilds and channel selection return early, then
        // releases the shared player if one exists.
        setPlayerVisible(true);

        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
    }

    public boolean isPlayerVisible() {
        return isPlayerPaused;
    }

    public void setPlayerVisible(boolean playerVisible) {
        this.isPlayerPaused = playerVisible;
    }

    /**
     * 配置更新回调
     */
    private void subscribeConfigUpdate() {
        EventBus.getInstance().observe(ConfigChangeEvent.class)
                .compose(activity.<ConfigChangeEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ConfigChangeEvent>() {
                    @Override
                    public void call(ConfigChangeEvent event) {
                        // On each config change, in this order: NowQa widget, heart event with
                        // code 1992, cloud popup check, default text size, observer holder, then
                        // channel config.
                        updateDynamicWidget();
                        NavigateManager.getInstance().sendHeartEvent(1992);
                        TabPromoteManager.getInstance().checkCloudPopup(MainContentManager.this);

                        setupDynamicWidgetLayout(activity);
                        BaseObserverHolder.getInstance();
                        ChannelUtils.onConfigUpdated();
                    }
                });
    }

    private void setupDynamicWidgetLayout(Context context) {
        // Applies the remote common text size, but only while the user has not adjusted text size,
        // the remote size is not negative and it differs from the current size.
        if (SettingPrefs.hasAdjustedTextSize()) {
            return;
        }

        RemoteConfigV2 v2 = RemoteConfigHelper.getInstance().getRemoteConfig();
        int fontsize = v2.getCommonTextSize();
        if (fontsize < 0) {
            return;
        }

        SettingInfo info = SettingManager.getInstance().getSettingInfo();

        if (info.getTextSize() == fontsize) {
            return;
        }

        // A listener that saves settings is added before the size is applied.
        SettingManager.getInstance().addListener(new SettingChangeListener() {
            @Override
            public void updateSetting(SettingInfo settingInfo) {
                SettingPrefs.saveSettings(settingInfo);
            }
        });

        // Size 0 becomes 1 on Plus devices; with a remote size of 0, a current size of 2 and a
        // Plus device, size 1 is applied.
        if (fontsize == 0 && DeviceIdentity.isPlus()) {
            fontsize = 1;
        }

        TextSizeAdjustDialog.applyTextSize(fontsize, info, getClass(), false);

    }

    private void updateDynamicWidget() {

        NowQaEntryController controller = NowQaEntryController.getInstance();
        // The entry is enabled only on kuaibao; the container is inflated the first time
        // shouldShow is true, and every later call updates the existing container.
        controller.setEnabled(tabController != null && "kuaibao".equals(tabController.getCurrentPageId()));
        if (dynamicWidgetLayout == null) {
            if (NowQaEntryController.getInstance().shouldShow()) {
                // An inflated ViewStub leaves the hierarchy, so when the stub is gone the
                // container is looked up directly.
                ViewStub stub = (ViewStub) rootView.findViewById(R.id.dynamicWidget_stub);
                if (stub != null) {
                    View view = stub.inflate();
                    dynamicWidgetLayout = (FrameLayout) view.findViewById(R.id.dynamicWidget);
                } else {
                    dynamicWidgetLayout = (FrameLayout) rootView.findViewById(R.id.dynamicWidget);
                }

                NowQaEntryController.getInstance().updateEntry(dynamicWidgetLayout);
            }
        } else {
            NowQaEntryController.getInstance().updateEntry(dynamicWidgetLayout);
        }
    }

    /**
     * 订阅播放器事件
     */
    private void subscribePlayerEvents() {
        EventBus.getInstance().observe(VideoEvent.class)
                .compose(activity.<VideoEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoEvent>() {
                    @Override
                    public void call(VideoEvent videoEvent) {
                        // Type 0 shows the music circle, which lifts the widget to 118 dp; any
                        // other type puts its bottom margin at 56 dp.
                        if (videoEvent.mEventType == 0) {
                            showMusicPlayer();
                        } else {
                            if (dynamicWidgetLayout != null) {
                                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dynamicWidgetLayout.getLayoutParams();
                                layoutParams.bottomMargin = DisplayUtils.dp2px(56);
                                dynamicWidgetLayout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                });
    }

    private void showMusicPlayer() {
        // Skipped unless the player manager is enabled; the circle is inflated from its stub on
        // first use, then animated and made visible.
        if (!VideoPlayerManager.getInstance().isEnabled()) {
            return;
        }

        if (musicPlayerCircle == null) {
            ViewStub stub = (ViewStub) rootView.findViewById(R.id.music_progress_stub);
            if (stub != null) {
                View view = stub.inflate();
                if (view != null) {
                    musicPlayerCircle = (GlobalMusicPlayerCircleView) view.findViewById(R.id.music_progress);
                }
            } else {
                musicPlayerCircle = (GlobalMusicPlayerCircleView) rootView.findViewById(R.id.music_progress);
            }
        }
        musicPlayerCircle.startAnimation();

        musicPlayerCircle.setVisibility(View.VISIBLE);
        if (dynamicWidgetLayout != null) {

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dynamicWidgetLayout.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dp2px(118);
            dynamicWidgetLayout.setLayoutParams(layoutParams);

        }

    }


    public boolean onBackPressed() {
        // Back is offered to the current fragment; without one the result is false and the caller
        // handles it.
        MainFragment fragment = getCurrentFragment();

        if (fragment != null) {
            return fragment.onBackPressed();
        }
        return false;
    }

    @Override
    public void onMainExit(boolean mainFinished, boolean removeServer) {

    }


    @Override
    public void showPromote(TabInfo.TabPromote promote,
                            String
                                    topicId) {

    }

    private void showActionTabTip(final ActionTabConfigMgr.ActionTabTip tip) {

        // 视频全屏或播放器可见时不显示
        if ((scrollVideoHolder != null && scrollVideoHolder.isFullScreenVisible())
                || (getVideoPlayer() != null && getVideoPlayer().isPlayerVisible())) {
            return;
        }

        // MineTabManager picks one tip from the configured list and the incoming tip; null means
        // there is nothing to show.
        List<TabTipsData> list = NavigateManager.getInstance().tabConfigManager.getTabTips();
        TabTipsData tipData = MineTabManager.getInstance().pickTabTips(list, tip);
        if (tipData == null) {
            return;
        }
        // Image size is scaled by screen height over 1920 and screen width over 1080; a 300 by 200
        // image on a 720 by 1280 screen becomes 200 wide and about 133.3 high.
        tipData.image_height_adaption =
                ((float) tipData.image_height * DisplayUtils.getScreenHeight()) / 1920.0F;
        tipData.image_width_adaption =
                ((float) tipData.image_width * DisplayUtils.getScreenWidth()) / 1080.0F;


        // Action tab tips get the button guide, icon-and-text tips the text guide, and any other
        // tip loads its image first.
        if (tipData instanceof ActionTabConfigMgr.ActionTabTip) {
            showActionTabGuide((ActionTabConfigMgr.ActionTabTip) tipData);
        } else if (tipData.isIconAndTextType()) {
            showCloudGuide(tipData, list);
        } else {
            showTipWithImage(tipData, list);
        }
    }

    private void showTipWithImage(final TabTipsData tipsData, final List<TabTipsData> list) {
        String image = tipsData.image;

        // The bitmap is loaded and shown on the main thread, the load is dropped when the activity
        // is destroyed, and errors only reach RxSubscriber.
        ImageLoader2.getInstance()
                    .with(activity)
                    .loadUrl(image)
                    .getBitmapObservable()
                    .compose(activity.<Bitmap>bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxSubscriber<Bitmap>() {
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            super.onNext(bitmap);
                            showCloudGuideWithBitmap(bitmap, tipsData, list);
                        }
                    });
    }


    private void showActionTabGuide(final ActionTabConfigMgr.ActionTabTip tip) {
        // Does nothing while the cloud guide or this guide is showing; the guide is created once
        // with type 1 and its content view reused.
        if (guideView != null && guideView.isShowing()) {
            return;
        }
        if (actionTabGuideView == null) {
            actionTabGuideView = new DefaultGuideView(activity, R.layout.action_tab_guide);
            actionTabGuideView.setType(1);
        } else if (actionTabGuideView.isShowing()) {
            return;
        }

        final View layoutView = actionTabGuideView.getContentView();
        // Tapping the guide acts like tapping the action button when the tip carries a config.
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tip.actionTabConfig != null) {
                    onActionTabClick(tip.actionTabConfig);
                }
            }
        });

        final TextView textView = (TextView) layoutView.findViewById(R.id.action_tab_guide_text);
        textView.setText(tip.wording);

        final DefaultGuideView.OffsetGuide offsetGuide = new DefaultGuideView.OffsetGuide() {
            @Override
            protected void computeOffset() {
                // when the guide view is gone, the width  and height will be 0. we cannot use them.
                textView.measure(0, 0);
                int width = textView.getMeasuredWidth();
                int height = textView.getMeasuredHeight();
                if (width == 0 || height == 0) {
                    return;
                }

                // Centres the text over the button: with anchor left 900, right 1000 and width
                // 200, offsetX is (1900 - 200) / 2 = 850.
                this.offsetX = (this.anchorRect.left + this.anchorRect.right - width) / 2;
                // offsetY places the text above the anchor, subtracting the status bar height only
                // when the activity is not in immersive mode; top 1800, height 60 and bar 72 give
                // 1668.
                if (activity instanceof ImmersiveUtils.ImmersiveActivity && ((ImmersiveUtils.ImmersiveActivity) activity).isImmersiveEnabled()) {
                    this.offsetY = this.anchorRect.top - height;
                } else {
                    int barHeight = DisplayUtils.getStatusBarHeight((Context) activity);
                    this.offsetY = this.anchorRect.top - height - barHeight;
                }
            }

            @Override
            public Rect computeAnchorRect() {
                // The rect stays empty when the button is missing.
                Rect anchorRect = new Rect();
                if (submitButton != null) {
                    submitButton.getGlobalVisibleRect(anchorRect);
                }

                return anchorRect;
            }

            @Override
            public ViewGroup getAnchorParent() {
                return rootView;
            }
        };

        // The guide is shown, marked as shown by tip id and reported only when prepare succeeds.
        if (offsetGuide.prepare()) {
            offsetGuide.show(actionTabGuideView);
            MineTabManager.markActivityGuideShown(tip.id);

            Properties properties = new PropertiesSafeWrapper();
            properties.put("id", tip.id);
            BossReporter.trackEventWithProps(Application.getInstance(), "action_tab_tip", properties);
        }
    }

    /**
     * 显示tips
     *
     * @param list 要保存的拉取的数据列表
     */
    private void showCloudGuide(final TabTipsData tipsData, final List<TabTipsData> list) {
        // Skipped while the action guide or the cloud guide is showing; the guide is created once
        // with type 0 and a translucent black mask.
        if (actionTabGuideView != null && actionTabGuideView.isShowing()) {
            return;
        }

        if (guideView == null) {
            guideView = new DefaultGuideView(activity, R.layout.cloud_guide_type_text_and_icon);
            guideView.setType(0);
            guideView.maskColor = "#b3000000";
        } else if (guideView.isShowing()) {
            return;
        }
        guideView.setGuideViewType(5);
        guideView.setTipsData(tipsData);
        View layoutView = guideView.getContentView();
        AsyncImageView cloudGuideImage = (AsyncImageView) layoutView.findViewById(R.id.cloud_guide_image);
        cloudGuideImage.setUrl(ImageUrlBuilder.build(tipsData.icon, null, null, R.drawable.default_icon_head_round).toUrl());
        TextView textView = (TextView) layoutView.findViewById(R.id.cloud_text);
        if (tipsData.text != null) {
            // Text between each pair of double asterisks is collected, all asterisks are stripped,
            // and each collected piece is coloured at its first occurrence in the stripped text;
            // for "a **b** c" the shown text is "a b c" with b coloured from index 2 to 3.
            if (tipsData.text.contains("**")) {
                List<String> contents = new ArrayList<>();
                String text = tipsData.text;
                while (text.contains("**")) {
                    int firstIndex = text.indexOf("**") + 2;
                    text = text.substring(firstIndex);
                    int endIndex = text.indexOf("**");
                    String content = text.substring(0, endIndex);
                    contents.add(content);
                    text = text.substring(endIndex + 2);
                }
                String originText = tipsData.text.replaceAll("\\*", "");
                SpannableString ss = new SpannableString(originText);
                for (String content : contents) {
                    int start = originText.indexOf(content);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4a2d")), start, start + content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                textView.setText(ss);
            } else {
                textView.setText(tipsData.text);
            }
        }
        // A click, unless it follows too quickly, opens the tip's welfare URL, reports the click
        // and dismisses the guide.
        layoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DisplayUtils.isFastClick()) {
                    return;
                }
                EnvelopeManager.getInstance()
                               .openWelfareUrl(activity, tipsData.url);
                TabTipsReport.reportClick(tipsData);
                if (guideView != null) {
                    guideView.dismiss();
                }
            }
        });
        guideView.setCancelOnTouchOutside(false);
        // Tips for tabs other than profile first try to anchor to their tab and stop there when
        // shown; profile tips, and tips that could not anchor, continue to the envelope path
        // below.
        if (!"profile".equals(tipsData.type)) {
            if (tryShowTip(tipsData)) {
                return;
            }
        }
        Envelope envelopeBean = RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope();
        // Tip id 1987 passes without the envelope toast switch and marks the NowQa guide shown
        // when it appears; other tips need the remote envelope toast flag.
        final boolean isFromNowQa = "1987".equals(tipsData.id);
        if (isFromNowQa || (envelopeBean != null && envelopeBean.toast != null && envelopeBean.toast.isNeed)) {
            MineTabManager.getInstance().pickByTab(new MineTabManager.Provider<Void>() {
                @Override
                public Void get() {
                    // When the anchored tip shows, the guide is tagged 0, daily and total show
                    // counts are raised, the show time stored, the tip list saved and an exposure
                    // reported.
                    if (tryShowTip(tipsData)) {
                        if (isFromNowQa) {
                            MineTabManager.markNowQaGuideShown();
                        }
                        guideView.setTag(Integer.valueOf(0));
                        tipsData.alreadyDailyShowedTimes += 1;
                        tipsData.alreadyShowedTimes += 1;
                        tipsData.lastShowTime = System.currentTimeMillis();
                        NavigateManager.getInstance().tabConfigManager.saveTips(list);
                        TabTipsReport.reportExposure(tipsData);
                    }
                    return null;
                }
            }, new MineTabManager.Provider<Void>() {
                @Override
                public Void get() {
                    // 资讯tab当前频道不符合时不显示
                    MainFragment kuaibaoFragment = getKuaibaoFragment();
                    if ((kuaibaoFragment instanceof HomeFragment)
                            && ((HomeFragment) kuaibaoFragment).getHomeMgr() != null
                            && !ChannelUtils.isGuideChannel(((HomeFragment) kuaibaoFragment).getHomeMgr().getCurrentChannelId())) {
                        return null;
                    }

                    if ("kuaibao".equals(tabController.getCurrentPageId())) {
                        MineTabManager.getInstance()
                                      .showGuide(rootView, guideView, isFromNowQa);

                        tipsData.alreadyDailyShowedTimes += 1;
                        tipsData.alreadyShowedTimes += 1;
                        tipsData.lastShowTime = System.currentTimeMillis();
                        NavigateManager.getInstance().tabConfigManager.saveTips(list);
                        TabTipsReport.reportExposure(tipsData);
                    }
                    return null;
                }
            }
                                                  );
        }
    }

    private void showCloudGuideWithBitmap(final Bitmap bitmap, final TabTipsData tipsData, final List<TabTipsData> list) {
        // Same flow as showCloudGuide with an image instead of icon and text; if the guide already
        // exists, its earlier layout is reused.
        if (actionTabGuideView != null && actionTabGuideView.isShowing()) {
            return;
        }

        if (guideView == null) {
            guideView = new DefaultGuideView(activity, R.layout.cloud_guide);
            guideView.setType(0);
        } else if (guideView.isShowing()) {
            return;
        }
        guideView.setGuideViewType(5);
        guideView.setTipsData(tipsData);
        View layoutView = guideView.getContentView();
        ImageView cloudGuideImage = (ImageView) layoutView.findViewById(R.id.cloud_guide_image);

        if (cloudGuideImage != null) {
            cloudGuideImage.setImageBitmap(bitmap);
            // Width and height come from the adapted values computed in showActionTabTip,
            // truncated to ints; FIT_END aligns the bitmap to the end of that box.
            final int w = (int) tipsData.image_width_adaption;
            final int h = (int) tipsData.image_height_adaption;
            ViewGroup.LayoutParams lp = cloudGuideImage.getLayoutParams();
            lp.width = w;
            lp.height = h;
            cloudGuideImage.setLayoutParams(lp);
            cloudGuideImage.setScaleType(ImageView.ScaleType.FIT_END);
            ReadReporter.reportCloudGuideShow(activity);

            // New-version tips get no click handler on the image.
            if (tipsData != null && !tipsData.isNewVersionTips()) {
                cloudGuideImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (DisplayUtils.isFastClick()) {
                            return;
                        }
                        ReadReporter.reportCloudGuideClick(activity);
                        EnvelopeManager.getInstance().openWelfareUrl(activity, tipsData.url);
                        if (guideView != null) {
                            guideView.dismiss();
                        }
                    }
                });
            }
        }
        // Same routing as in showCloudGuide: non-profile tips stop once anchored to their tab, the
        // rest go through the envelope path.
        if (!"profile".equals(tipsData.type)) {
            if (tryShowTip(tipsData)) {
                return;
            }
        }
        Envelope envelopeBean = RemoteConfigHelper.getInstance().getRemoteConfig().getEnvelope();
        final boolean isFromNowQa = "1987".equals(tipsData.id);
        if (isFromNowQa || (envelopeBean != null && envelopeBean.toast != null && envelopeBean.toast.isNeed)) {
            MineTabManager.getInstance().pickByTab(new MineTabManager.Provider<Void>() {
                @Override
                public Void get() {
                    // The anchored path tags the guide 0 and updates show counts, time and the
                    // saved list.
                    if (tryShowTip(tipsData)) {
                        if (isFromNowQa) {
                            MineTabManager.markNowQaGuideShown();
                        }
                        guideView.setTag(Integer.valueOf(0));
                        tipsData.alreadyDailyShowedTimes += 1;
                        tipsData.alreadyShowedTimes += 1;
                        tipsData.lastShowTime = System.currentTimeMillis();
                        NavigateManager.getInstance().tabConfigManager.saveTips(list);
                    }
                    return null;
                }
            }, new MineTabManager.Provider<Void>() {
                @Override
                public Void get() {
                    // 资讯tab当前频道不符合时不显示
                    MainFragment kuaibaoFragment = getKuaibaoFragment();
                    if ((kuaibaoFragment instanceof HomeFragment)
                            && ((HomeFragment) kuaibaoFragment).getHomeMgr() != null
                            && !ChannelUtils.isGuideChannel(((HomeFragment) kuaibaoFragment).getHomeMgr().getCurrentChannelId())) {
                        return null;
                    }

                    if ("kuaibao".equals(tabController.getCurrentPageId())) {
                        MineTabManager.getInstance().showGuide(rootView, guideView, isFromNowQa);
                        tipsData.alreadyDailyShowedTimes += 1;
                        tipsData.alreadyShowedTimes += 1;
                        tipsData.lastShowTime = System.currentTimeMillis();
                        NavigateManager.getInstance().tabConfigManager.saveTips(list);
                    }
                    return null;
                }
            }
                                                 );
        }
    }

    private boolean tryShowTip(final TabTipsData tipsData) {
        // Builds a tips guide anchored to the tab named by the tip type within rootView and shows
        // it on guideView; returns true only when prepare succeeds.
        DefaultGuideView.TipsGuide tipsGuide = new DefaultGuideView.TipsGuide() {
            @Override
            public Rect computeAnchorRect() {
                Rect rect = new Rect();
                getTabRect(rect, tipsData.type);
                return rect;
            }

            @Override
            public ViewGroup getAnchorParent() {
                return rootView;
            }

            @Override
            public boolean shouldUseNewVersion() {
                return false;
            }
        };
        if (tipsGuide.prepare()) {
            tipsGuide.show(guideView);
            return true;
        }
        return false;
    }


    /**
     * 获取tab的位置
     *
     * @param rect
     * @param type
     */
    private void getTabRect(Rect rect, String type) {

        // Type pk anchors to the action button, shifted down by 10 dp when the rect top is not
        // zero; other types use the named tab only while it is visible, otherwise the rect is left
        // as given.
        if ("pk".equals(type)) {
            submitButton.getGlobalVisibleRect(rect);
            if (rect.top != 0) {
                rect.top += DisplayUtils.dp2px(10);
            }
        } else {
            Tab tab = navigationBar.findTab(type);
            if (tab != null && tab.getVisibility() == View.VISIBLE) {
                tab.getGlobalVisibleRect(rect);
            }
        }
    }

    private void subscribeAppLifecycle() {
        EventBus.getInstance().observe(AppLifecycleEvent.class)
                .compose(activity.<AppLifecycleEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<AppLifecycleEvent>() {
                    @Override
                    public void call(AppLifecycleEvent event) {
                        // Type 2 records its timestamp and the hash of the current activity; any
                        // other type may jump to a configured tab.
                        if (event.mEventType == 2) {
                            splashTimeStamp = event.mTimeStamp;
                            Activity activity = ThemeManager.getInstance().getCurrentActivity();
                            if (activity != null) {
                                resumedActivityHash = activity.hashCode();
                            }
                        } else {
                            Activity activity = ThemeManager.getInstance().getCurrentActivity();

                            String currentActivity = NavigateManager.getCurrentTabType();

                            // The jump needs a recorded timestamp and hash, a current activity,
                            // and that activity to be the one recorded.
                            if (splashTimeStamp == 0 || resumedActivityHash == -1 || activity == null || resumedActivityHash != activity.hashCode()) {
                                return;
                            }

                            boolean isDarkMode = ScrollVideoLayoutUtil.isDarkModeSupported((Context) activity);
                            String scene;
                            // Scene is channel_list on SplashActivity outside dark mode, detail in
                            // dark mode or on an AbsDetailActivity, and sub_page otherwise, then
                            // refined with the current tab type.
                            if (activity instanceof SplashActivity && !isDarkMode) {
                                scene = "channel_list";
                            } else if (isDarkMode || activity instanceof AbsDetailActivity) {
                                scene = "detail";
                            } else {
                                scene = "sub_page";
                            }
                            scene = JumpTabChannelConfig.sceneOf(scene, currentActivity);

                            RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();

                            // 未命中场景
                            if (remoteConfig == null || remoteConfig.getJumpTabChannelConfig() == null || !remoteConfig.getJumpTabChannelConfig().containsKey(scene)) {
                                return;
                            }

                            JumpTabChannelConfig config = remoteConfig.getJumpTabChannelConfig().get(scene);
                            if (config == null) {
                                return;
                            }

                            // A source of push never jumps.
                            if ("push".equals(AppBackUtils.getSource())) {
                                return;
                            }

                            // 判断后台时间
                            long backgroundTime = (event.mTimeStamp - splashTimeStamp) / 1000;
                            if (backgroundTime < config.over_time) {
                                return;
                            }
                            String dst_tab = config.dst_tab;
                            String dst_channel = config.dst_channel;
                            if (TextUtils.isEmpty(dst_tab)) {
                                return;
                            }
                            String tab = "";
                            // Maps dst_tab case-insensitively to a deep-link host; any value not
                            // listed, profile included, maps to tab_profile.
                            if (dst_tab.equalsIgnoreCase("kuaibao")) {
                                tab = "tab_reading";
                            } else if (dst_tab.equalsIgnoreCase("video")) {
                                tab = "tab_video";
                            } else if (dst_tab.equalsIgnoreCase("follow")) {
                                tab = "tab_follow";
                            } else if (dst_tab.equalsIgnoreCase("yuedu")) {
                                tab = "tab_yuedu";
                            } else if (NavigateManager.isH5Type(dst_tab.toLowerCase())) {
                                tab = "tab_h5";
                            } else if (dst_tab.equalsIgnoreCase("heart")) {
                                tab = "tab_heart";
                            } else {
                                tab = "tab_profile";
                            }

                            // An empty channel uses the tab's active sub page; for kuaibao and
                            // video, a channel that Channel.equals cannot find in the channel
                            // list, tested with an instance carrying only the server id, falls
                            // back the same way.
                            if (TextUtils.isEmpty(dst_channel)) {
                                dst_channel = mapChannelId(dst_tab);
                            } else {
                                // 频道不存在时使用该tab当前的频道
                                Channel channel = new Channel();
                                channel.setServerId(dst_channel);
                                if (dst_tab.equalsIgnoreCase("kuaibao")) {
                                    List<Channel> channelList = ChannelsDatasManager.getInstance().getChannelList();
                                    int index = channelList.indexOf(channel);
                                    int size = channelList.size();
                                    if (index < 0 || index >= size) {
                                        dst_channel = mapChannelId(dst_tab);
                                    }
                                } else if (dst_tab.equalsIgnoreCase("video")) {
                                    List<Channel> channelList = VideoChannelManager.getInstance().getChannelList();
                                    int index = channelList.indexOf(channel);
                                    int size = channelList.size();
                                    if (index < 0 || index >= size) {
                                        dst_channel = mapChannelId(dst_tab);
                                    }
                                }
                            }
                            // Builds the app's deep-link URI from host and channel and starts
                            // SplashActivity with CLEAR_TOP and the article-block extra.
                            Uri uri = Uri.parse(String.format("qnreading://%s?mode=-1&chlid=%s", tab, dst_channel));
                            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                            intent.putExtra("splash_activity_intent_from_article_block", true);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(MainContentManager.this.activity, SplashActivity.class);
                            MainContentManager.this.activity.startActivity(intent);

                        }
                    }
                }
                                                    );
    }

    public void onChannelSelected(String channelId, String tabId) {
        // Ignored while the player flag is set, and when the channel belongs to a tab other than
        // the current one.
        if (isPlayerVisible()) {
            return;
        }

        if (tabController != null) {
            String currentTab = tabController.getCurrentPageId();
            if (!tabId.equals(currentTab)) {
                return;
            }

            tabController.refreshFragmentData(currentTab, channelId);
        }
    }

    public void showFeedback(FeedsFeedBack fb, FeedbackItem item) {
        // An active panel is refreshed with close type 5 instead of being rebuilt.
        if (feedbackPopup != null && feedbackPopup.isFeedbackActive()) { // feedback面板已经在显示，内容更新并刷新
            feedbackPopup.setCloseType(5);
            feedbackPopup.refreshFeedbackView();
            return;
        }

        if (feedbackPopup == null) {
            feedbackPopup = new RcmFeedbackManager(activity);
        }

        // The measured navigation bar height is passed to the panel as its top value.
        int top = navigationBar.getMeasuredHeight();
        // The panel view is added to rootView once; in portrait the video layout is then reapplied
        // in its non-fullscreen form.
        if (feedbackPopup.getFeedbackView() == null) {
            feedbackPopup.addFeedbackView(rootView);
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                updateVideoLayout(false);
            }
        }

        // Type 2 items show their reason as a message; others show the feedback only when
        // shouldShowFeedbackPopup allows it and store the show time keyed by label type.
        if (item.type == 2) {
            feedbackPopup.showFeedbackMessage(top, item.reason);
        } else {
            feedbackPopup.setFeedBack(fb);
            if (fb == null) {
                return;
            }

            if (shouldShowFeedbackPopup(fb.labelType + "")) {
                feedbackPopup.showFeedback(top);
                SharedPrefsHelper.putLongValue(fb.labelType + "", System.currentTimeMillis());
            }
        }
    }

    private boolean shouldShowFeedbackPopup(String labelType) {
        // Requires the label not already shown today, the kuaibao tab, the daily_timeline channel,
        // and no visible promotion popup.
        return !isFeedbackRead(labelType) && "kuaibao".equals(NavigateManager.getCurrentTabType()) && "daily_timeline".equals(currentChannelId) && !(tabPopupView != null && tabPopupView.getVisibility() == View.VISIBLE);
    }

    private boolean isFeedbackRead(String labelType) {
        // In debug builds with the feedback time limit switched off, the label counts as unread,
        // so it can show repeatedly.
        if (DisplayUtils.isDebug()) {
            boolean bExec = DebugHelperService.getInstance().isFeedbackTimeLimit();

            if (!bExec) {
                return false;
            }
        }
        // A label whose stored time falls on today counts as read; one shown at 09:00 today stays
        // suppressed until the next day.
        long time = SharedPrefsHelper.getLongValue(labelType);
        return DateFormatUtils.isToday(time);
    }

    private void subscribeAudioEvents() {
        EventBus.getInstance().observe(ZtAudioEvent.class)
                .compose(activity.<ZtAudioEvent>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ZtAudioEvent>() {
                    @Override
                    public void call(ZtAudioEvent videoEvent) {
                        // Type 0 shows the audio controller and type 1 hides it; other types are
                        // ignored.
                        if (videoEvent.mEventType == 0) {
                            showAudioController();
                        } else {
                            if (1 == videoEvent.mEventType) {
                                ZtAudioFloatController.hide(audioFloatController);
                            }
                        }
                    }
                });
    }

    private void showAudioController() {
        // When the controller is disabled it is hidden; otherwise it is inflated from its stub on
        // first use and shown.
        if (ZtAudioFloatController.isEnabled()) {
            if (audioFloatController == null) {
                ViewStub stub = (ViewStub) rootView.findViewById(
                        R.id.zt_audio_float_controller_stub);
                if (stub != null) {
                    View view = stub.inflate();
                    if (view != null) {
                        audioFloatController = (ZtAudioFloatControllerView) view.findViewById(R.id.audio_float_controller);
                    }
                } else {
                    audioFloatController = (ZtAudioFloatControllerView) rootView.findViewById(R.id.audio_float_controller);
                }
            }
            ZtAudioFloatController.show(audioFloatController);
        } else {
            ZtAudioFloatController.hide(audioFloatController);
        }
    }
}
