/*
 * Hosts the app's home screen, optionally covered by a splash, and coordinates startup work around
 * two signals: the splash completing and the page list becoming ready. onCreate builds the root
 * layout and lets HomeSplashController decide whether a splash shows. It then starts
 * MainContentManager, registers broadcast and event-bus listeners, and arms a fallback timer for
 * delayed startup. The boot task is posted only when both splashRemoved and pageListReady are
 * true; it triggers upgrade checks, shortcut creation and full-screen surprises. Back presses pass
 * through the fragment back stack, the video view, the content manager and the float detail page
 * before remote-configured double-press exit rules apply. Launch and new intents may open or
 * remove a float detail page from their URI.
 */
package com.tencent.reading.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hianalytics.android.v1.HiAnalytics;
import com.tencent.reading.boss.BossPageInfo;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.config2.timeline.TimelineConfigAccessor;
import com.tencent.reading.event.PrivacyShowNeedCheckEvent;
import com.tencent.reading.event.SplashActivityEvent;
import com.tencent.reading.favorites.FavoritesListActivity;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.lua.LuaController;
import com.tencent.reading.task.NamedTask;
import com.tencent.reading.task.TaskExecutor;
import com.tencent.reading.map.UserLocationManager;
import com.tencent.reading.model.SettingInfo;
import com.tencent.reading.model.pojo.DoubleClickQuitTabIdConfig;
import com.tencent.reading.module.applifecycle.AppLifecycleTracker;
import com.tencent.reading.module.detail.floatdetail.FloatFragment;
import com.tencent.reading.module.fullscreensurprise.FullScreenSurpriseManager;
import com.tencent.reading.module.fullscreensurprise.Scene;
import com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope.FullScreenNewUserRedEnvelopeInfo;
import com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope.NewUserRedEnvelopeEvent;
import com.tencent.reading.module.fullscreensurprise.envelope.newuserredenvelope.NewUserRedEnvelopeHelper;
import com.tencent.reading.module.home.HomeDelegate;
import com.tencent.reading.module.home.HomeHost;
import com.tencent.reading.module.home.HomeSplashController;
import com.tencent.reading.module.home.core.ActivityListener;
import com.tencent.reading.module.home.main.MainContentManager;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.TabRefreshManager;
import com.tencent.reading.module.home.main.SplashRootLayout;
import com.tencent.reading.module.splash.BaseSplashController;
import com.tencent.reading.module.splash.SplashAdController;
import com.tencent.reading.oem.OemConfig;
import com.tencent.reading.oem.OemManager;
import com.tencent.reading.plugin.customvertical.VerticalCellManager;
import com.tencent.reading.plugin.verticlal.switcher.SwitcherCache;
import com.tencent.reading.push.permission.guide.PermissionGuideManager;
import com.tencent.reading.push.util.PushStarter;
import com.tencent.reading.push.util.PushSwitchHelper;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.rss.channels.performance.ListShowCost;
import com.tencent.reading.rss.channels.support.ChannelRefreshManager;
import com.tencent.reading.rss.titlebar.AppSkinManager;
import com.tencent.reading.shareprefrence.SettingPrefs;
import com.tencent.reading.shareprefrence.SharedPrefsHelper;
import com.tencent.reading.shareprefrence.VersionPrefs;
import com.tencent.reading.startup.boot.OneShotTask;
import com.tencent.reading.startup.boot.PageReadyReceiver;
import com.tencent.reading.startup.boot.TaskScheduler;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.system.HomeScreenShortcut;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.ui.DispatchDrawListener;
import com.tencent.reading.ui.view.ScrollVideoHolderView;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.StartupMarker;
import com.tencent.reading.utils.StatusBarUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.webview.utils.WebViewAssetResHelper;
import com.tencent.readingplus.R;
import com.tencent.thinker.basecomponent.widget.multiple.FragmentHelper;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.framework.base.ThinkerActivityCallback;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.account.event.AccountEvent;
import com.tencent.thinker.framework.base.download.filedownload.FileDownloadManager;
import com.tencent.thinker.framework.base.floatvideoplayer.FloatVideoPlayerRegistry;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements the host callbacks for FloatFragment, HomeHost, ActivityListener and video player
 * registration; several of them return or forward to objects built in onCreate.
 */
public class SplashActivity extends BaseActivity
        implements FloatFragment.FloatHostCallback, HomeHost, ActivityListener, GlobalVideoPlayManager.PlayerAddListener, ThinkerActivityCallback {

    /**
     * Compared against the launch intent's action, both to detect a launcher start and to choose
     * the enter animation.
     */
    public static final String INTENT_MAIN = "android.intent.action.MAIN";
    public static final String TAG = "SplashActivity";

    /**
     * Last value passed to setUIVisibility; onResume reapplies it, and the menu-key handler only
     * acts when it is false.
     */
    private boolean uiVisible = true;
    /**
     * -1 means no action is waiting for login; onLoginSuccess acts only on 13 and resets the field
     * to -1 afterwards.
     */
    private int pendingLoginAction = -1;
    private HomeDelegate homeDelegate;
    private MainContentManager contentManager;
    private SplashRootLayout rootLayout;
    /**
     * Kept from onCreate so that startContentManager can pass the launch intent and saved state to
     * MainContentManager.init.
     */
    private Intent launchIntent;
    private Bundle savedInstanceState;
    private BroadcastReceiver foregroundReceiver;
    private HomeSplashController homeController;
    private boolean startFromIcon;
    /**
     * True whenever no splash covers the page. It starts true, so a launch without a splash needs
     * only pageListReady before the boot task runs; enterSplashMode clears it until the splash
     * completes.
     */
    private boolean splashRemoved;
    /**
     * Set when the page-list-ready broadcast arrives; together with splashRemoved it gates the
     * boot task.
     */
    private boolean pageListReady;
    /**
     * True when onCreate received saved state; such restarts never count as icon starts and skip
     * the enter animation.
     */
    private boolean fromRecovery;
    private Handler mainHandler;
    /**
     * Cached so that each posting of the boot task uses the same Runnable instance.
     */
    private Runnable bootTask;
    /**
     * Cached so that postPageListTimeout can remove an earlier posting of this same instance
     * before reposting, which keeps at most one copy pending on mainHandler.
     */
    private Runnable delayedStartTask;
    /**
     * Set first in onDestroy; the boot task and the delayed startup check it so that posted
     * callbacks do no work after destruction.
     */
    private boolean activityDestroyed;
    private boolean activityResumed;
    private PageReadyReceiver pageReadyReceiver;
    private FloatFragment.KeyEventListener floatFragmentCallback;
    /**
     * Set when onCreate finishes the activity before setup; onResume and onDestroy then skip all
     * work that depends on fields left null.
     */
    private boolean finishedEarly;
    /**
     * Request code sent with the READ_PHONE_STATE request and matched in
     * onRequestPermissionsResult.
     */
    private int phonePermissionRequestCode = 1024;
    /**
     * Time of the previous back press that reached the exit logic. Starting at Integer.MIN_VALUE
     * makes the first difference in handleBackPress far larger than 2000 ms, so a first press
     * never exits.
     */
    private long lastBackPressTime = Integer.MIN_VALUE;
    /**
     * Red envelope info held while pendingEnvelopeShow is true; showFullScreenSurprise shows it
     * and then clears it.
     */
    private FullScreenNewUserRedEnvelopeInfo pendingRedEnvelope;
    private final int splashDurationMs = 2000;
    private boolean pendingEnvelopeShow;
    /**
     * Guards the one-time computation in isImmersiveEnabled.
     */
    private boolean immersiveChecked;

    public SplashActivity() {
        startFromIcon = false;
        splashRemoved = true;
        pageListReady = false;
        fromRecovery = false;
        activityDestroyed = false;
        activityResumed = false;
        pendingEnvelopeShow = false;
        immersiveChecked = false;
    }

    /**
     * Convenience overload; a null context is ignored.
     */
    public static void backToSplashActivity(Context context) {
        if (context == null) return;
        backToSplashActivity(context, new Intent());
    }

    public static void backToSplashActivity(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        // CLEAR_TOP brings an existing instance forward and finishes the activities above it. A
        // non-Activity context has no task of its own, so Android requires NEW_TASK to start an
        // activity from it.
        intent.setClass(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The return-to-main event is reported before the activity is started, on every call with
        // a non-null context.
        BossReporter.trackEvent(Application.getInstance(), "boss_back_to_main");
        context.startActivity(intent);
    }

    @Override
    protected boolean doNotDrawWindowBg() {
        return false;
    }

    @Override
    protected void setEnableImmersiveMode(boolean enabled) {
    }

    @Override
    public void setCreatePendingTransition() {
        // Plays the push-left enter animation only on a fresh, non-restored start whose intent
        // action is not MAIN and whose intent does not set "splash_ignore_enter_anim". Launcher
        // starts therefore get no custom animation.
        if (!fromRecovery && ((getIntent() == null || !INTENT_MAIN.equals(getIntent().getAction()))
                && !getIntent().getBooleanExtra("splash_ignore_enter_anim", false))) {
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out_main);
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    private void checkRecoveryState(Bundle savedInstanceState) {
        // Any non-null saved state marks the activity as restored, even an empty bundle.
        if (savedInstanceState != null) {
            fromRecovery = true;
            return;
        }
        fromRecovery = false;
    }

    private void checkStartFromIcon(Intent intent) {
        if (intent != null) {
            boolean isActionMain = false;
            try {
                // An intent counts as a launcher start if its action is MAIN (compared
                // case-insensitively) or its start_from extra is "init".
                if (INTENT_MAIN.equalsIgnoreCase(intent.getAction()) || "init".equals(intent.getStringExtra("start_from"))) {
                    isActionMain = true;
                }
            } catch (Exception e) {
                LogUploader.error(TAG, "checkIsStartFromIcon. Parser Intent Error.Msg = " + e.getMessage());
                // If reading the intent throws, the start is treated as coming from the icon.
                isActionMain = true;
            }
            // A restored activity never records an icon start, which is why checkRecoveryState
            // must run before this method.
            if (!isFromRecovery() && isActionMain) {
                startFromIcon = true;
                AppBackUtils.recordStartSource("icon");
            }
        }
    }

    @Override
    protected int getRestoreThemeId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A MAIN intent delivered to an instance that is not the task root is finished at once,
        // after only originOnCreate. finishedEarly then makes onResume and onDestroy skip the
        // rest.
        if (!isTaskRoot()
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            originOnCreate(savedInstanceState);
            finishedEarly = true;
            finish();
            return;
        }
        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().onSplashActivityCreateStart();
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // If app init failed, the activity finishes and System.exit is handed to
        // runOnUIThreadDelay with zero delay instead of being called inline.
        if (!Application.getInstance().isAppInitSuccess()) {
            originOnCreate(savedInstanceState);
            finishedEarly = true;
            finish();
            Application.getInstance().runOnUIThreadDelay(new Runnable() {
                public void run() {
                    System.exit(0);
                }
            }, 0L);
            return;
        }
        Intent intent = getIntent();
        this.savedInstanceState = savedInstanceState;
        this.launchIntent = intent;
        LogUploader.info(TAG, "onCreate");
        // Must come before checkStartFromIcon, which reads isFromRecovery.
        checkRecoveryState(savedInstanceState);
        checkStartFromIcon(getIntent());
        AppBackUtils.recordVersionStatus(VersionPrefs.getVersionStatus());
        super.onCreate(savedInstanceState);
        Application.getInstance().getInitManager().delayGetRemoteConfigIfNeed(this);
        HomeSplashController.recordDeviceId();
        disableSlidingLayout(true);
        mainHandler = new Handler();
        // Creates homeController and contentManager, which handleIntent, enterSplashMode and
        // startContentManager use below.
        initHomeDelegate();
        initRootLayout();
        homeController.handleIntent(intent);
        // With a splash, splashRemoved turns false until the splash completes. Without one, UI
        // visibility is set to false at once and splashRemoved stays true.
        if (homeController.hasSplash()) {
            enterSplashMode();
        } else {
            setUIVisibility(false);
        }
        mOnlineTimeTracker.onSetupMain();
        // Content starts loading while any splash is still showing, so the page list can become
        // ready before the splash ends.
        startContentManager();
        registerListeners();
        // Arms the fallback: if no page-list-ready broadcast arrives within
        // TaskScheduler.getInitialDelay(), runDelayedStartup runs anyway. An earlier broadcast
        // reposts it with zero delay.
        postPageListTimeout(TaskScheduler.getInitialDelay());
        enableStrictMode();
        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().onSplashActivityCreateFinish();
        }
        StartupMarker.markCreateDone();
        // Opens a float detail page if the launch URI asks for one, unless the restored state
        // suppresses it.
        handleLaunchUri(getIntent(), savedInstanceState);
    }

    public boolean isImmersiveEnabled() {
        // Computed once and stored in the inherited isImmersiveEnabled field; later calls return
        // the stored value even if the conditions change.
        if (!immersiveChecked) {
            immersiveChecked = true;
            isImmersiveEnabled = shouldEnableImmersiveMode()
                    && ImmersiveUtils.isEnabledFor((ImmersiveUtils.ImmersiveActivity) this);
        }
        return isImmersiveEnabled;
    }
    private void initHomeDelegate() {
        // HomeDelegate supplies the splash controller. contentManager is only constructed here and
        // is initialized later in startContentManager.
        homeDelegate = new HomeDelegate(getIntent(), this, this);
        homeController = homeDelegate.getSplashController();
        contentManager = new MainContentManager(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (contentManager != null) {
            contentManager.saveState(outState);
        }
        // Stores true when no float fragment listener is registered. After recreation,
        // handleLaunchUri reads it back and, when it is true, does not open a float detail from
        // the launch URI.
        outState.putBoolean("float_detail_flag", floatFragmentCallback == null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent and getIntentData calls return this new intent.
        setIntent(intent);
        if (homeController != null) {
            homeController.showIfPending();
        }
        // The result of contentManager.handleLaunchIntent becomes the launched argument. When the
        // content manager handled the intent and the URI is not a float detail scheme, an open
        // float fragment is removed.
        handleFloatDetailUri(intent, false,
                contentManager != null && contentManager.handleLaunchIntent(intent));
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // StatusBarUtils sees every touch before normal dispatch.
        StatusBarUtils.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    private void initRootLayout() {
        rootLayout = new SplashRootLayout(this);
        setupWindowAndContent();
    }

    private void setupWindowAndContent() {
        // rootLayout becomes the content view. addFloatRootView then adds another full-size layer
        // beside it through addContentView, and addFloatDetailContainer adds a container inside
        // rootLayout.
        setContentView(rootLayout);
        if (DeviceUtils.needsMenuKeyFlag()) {
            try {
                // The flag is read by reflection; any Throwable is only printed, so setup
                // continues on devices without the field.
                getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        getWindow().setBackgroundDrawable(null);
        addFloatRootView();
        addFloatDetailContainer();
        // Skin management is turned on only when immersive mode is enabled and the window is full
        // screen.
        AppSkinManager.getInstance().enabled = isImmersiveEnabled() && isFullScreenMode();
    }

    protected void addFloatRootView() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated without a parent, so its sizing comes from the lp passed to addContentView.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_float_main_root, null, false);
        addContentView(view, lp);
    }

    @Override
    public Intent getIntentData() {
        return getIntent();
    }

    @Override
    public ViewGroup getRoot() {
        return rootLayout;
    }

    @Override
    public Handler getHandler() {
        return mainHandler;
    }

    @Override
    public HomeDelegate getMainDelegate() {
        return homeDelegate;
    }

    public boolean isFromRecovery() {
        return fromRecovery;
    }

    public boolean isSplashRemoved() {
        return splashRemoved;
    }

    public boolean isPageListReady() {
        return pageListReady;
    }

    public boolean isStartFromIcon() {
        return startFromIcon;
    }

    private void enterSplashMode() {
        // On Android P and later, the window may lay out into short-edge display cutouts while the
        // splash shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
        // Cleared here and set back in onComplete; until then tryRunDelayedStartup does nothing.
        setIsSplashRemoved(false);
        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().onSplashSetupStart();
        }
        // The listener feeds the timing trackers at each splash phase; each tracker call is
        // skipped when that tracker is null.
        homeController.setCallback(new BaseSplashController.SplashStateListener() {
            @Override
            public void onShowStart(int splashType) {
                if (mOnlineTimeTracker != null) {
                    mOnlineTimeTracker.onSplashShow();
                }
                if (Application.getInstance().getAppInitTimeTracker() != null) {
                    Application.getInstance().getAppInitTimeTracker().onSplashShowStart();
                }
            }

            @Override
            public void onLoadStart(int splashType) {
                if (Application.getInstance().getAppInitTimeTracker() != null) {
                    Application.getInstance().getAppInitTimeTracker().onSplashTadRequestStart();
                }
            }

            @Override
            public void onLoadEnd(int splashType) {
                if (Application.getInstance().getAppInitTimeTracker() != null) {
                    Application.getInstance().getAppInitTimeTracker().onSplashTadRequestFinish();
                }
            }

            @Override
            public void onComplete() {
                if (mOnlineTimeTracker != null) {
                    mOnlineTimeTracker.onSplashRemove();
                }
                if (Application.getInstance().getAppInitTimeTracker() != null) {
                    Application.getInstance().getAppInitTimeTracker().onSplashRemove();
                }
                ListShowCost.getInstance().markStart();
                // Marking the splash removed and then calling tryRunDelayedStartup posts the boot
                // task if the page list was already ready; otherwise onPageListReady does it
                // later.
                setIsSplashRemoved(true);
                tryRunDelayedStartup();
                // If the window is still full screen after the splash, UI visibility is set to
                // false.
                boolean fullScreen = (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
                if (fullScreen) {
                    setUIVisibility(false);
                }
            }
        });
        homeController.showSplash(this, true);
    }

    private void startContentManager() {
        // Returns at once when the content manager is already ready, so a second call does not
        // initialize it again.
        if (contentManager.isReady()) return;
        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().onHomeShowStart();
        }
        contentManager.init(launchIntent, savedInstanceState);
        contentManager.showContent();
    }

    private void registerListeners() {
        // The event-bus subscriptions end at DESTROY, and the two broadcast receivers are
        // unregistered in onDestroy.
        registerDispatchDrawListener();
        registerForegroundReceiver();
        registerPageReadyReceiver();
        subscribeAccountEvents();
        subscribeAdEvents();
        subscribeEnvelopeEvents();
    }

    private void registerDispatchDrawListener() {
        rootLayout.setOnDispatchDrawListener(new DispatchDrawListener() {
            @Override
            public void onDrawFinished() {
            }

            // On rootLayout's first draw, marks the tab request and tells TaskScheduler that first
            // sight is ready.
            @Override
            public void onFirstDraw() {
                if (mOnlineTimeTracker != null) {
                    mOnlineTimeTracker.onFirstSight();
                }
                contentManager.markTabRequest();
                if (Application.getInstance().getAppInitTimeTracker() != null) {
                    Application.getInstance().getAppInitTimeTracker().onSplashFirstSight();
                }
                TaskScheduler.sendFirstSightReady();
            }
        });
    }

    private void registerPageReadyReceiver() {
        pageReadyReceiver = new PageReadyReceiver(new PageReadyReceiver.PageReadyListener() {
            @Override
            public void onFirstSightReady() {
            }

            @Override
            public void onPageListReady() {
                if (mOnlineTimeTracker != null) {
                    mOnlineTimeTracker.onPageListFinished();
                    mOnlineTimeTracker.reportAppStartTime();
                }
                handlePageListReady();
                setIsPageListReady(true);
                tryRunDelayedStartup();
                unregisterPageReadyReceiver();
            }

            @Override
            public void onPageListTimeout(long delayMs) {
                postPageListTimeout(delayMs);
            }

            @Override
            public void onRescheduleDelayTask() {
            }
        });
        IntentFilter filter = new IntentFilter();
        // Without a splash the receiver listens for first-sight-ready; with a splash it listens
        // for reschedule requests. Page-list-ready is added in both cases.
        if (!homeController.hasSplash()) {
            filter.addAction("action_first_sight_ready");
        } else {
            filter.addAction("action_reschedule_delay_task");
        }
        filter.addAction("action_page_list_ready");
        // Registered with LocalBroadcastManager on the application context, so only in-process
        // broadcasts reach it.
        LocalBroadcastManager.getInstance(Application.getInstance())
                .registerReceiver(pageReadyReceiver, filter);
    }

    private void unregisterPageReadyReceiver() {
        if (pageReadyReceiver != null) {
            LocalBroadcastManager.getInstance(Application.getInstance())
                    .unregisterReceiver(pageReadyReceiver);
            pageReadyReceiver = null;
        }
    }

    private void subscribeAdEvents() {
        // Each splash-ad removal event triggers showFullScreenSurprise; bindUntilEvent ends the
        // subscription when the activity is destroyed.
        EventBus.getInstance().observe(SplashAdController.SplashRemovedEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object event) {
                        handleSplashRemoved((SplashAdController.SplashRemovedEvent) event);
                    }

                    public void handleSplashRemoved(SplashAdController.SplashRemovedEvent event) {
                        showFullScreenSurprise();
                    }
                });
    }

    private void subscribeEnvelopeEvents() {
        EventBus.getInstance().observe(NewUserRedEnvelopeEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object event) {
                        handleRedEnvelope((NewUserRedEnvelopeEvent) event);
                    }

                    public void handleRedEnvelope(NewUserRedEnvelopeEvent event) {
                        // When an ad may show on this start, the envelope is stored and shown
                        // later by showFullScreenSurprise, after the surprise. Otherwise it shows
                        // right away.
                        if (shouldShowAdOnHotStart()) {
                            pendingEnvelopeShow = true;
                            pendingRedEnvelope = event.info;
                        } else {
                            NewUserRedEnvelopeHelper.showOnLaunch(SplashActivity.this, event.info);
                        }
                    }
                });
    }

    private boolean shouldShowAdOnHotStart() {
        // True on the initial lifecycle when a splash exists, or whenever the inherited
        // needShowAdWhenHotStart is set.
        return (AppLifecycleTracker.getInstance().isInitial() && homeController.hasSplash())
                || needShowAdWhenHotStart;
    }

    private void registerForegroundReceiver() {
        foregroundReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                // Only the foreground action does any work; background broadcasts are received and
                // ignored.
                if ("com.tencent.reading.enter.forground".equals(intent.getAction())) {
                    onEnterForeground();
                } else if ("com.tencent.reading.enter.background".equals(intent.getAction())) {
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.reading.enter.forground");
        filter.addAction("com.tencent.reading.enter.background");
        // Registered through BroadcastHelper on the application context.
        // unregisterForegroundReceiver nulls the field, so a second call does nothing.
        BroadcastHelper.register(Application.getInstance(), foregroundReceiver, filter);
    }

    private void unregisterForegroundReceiver() {
        if (foregroundReceiver != null) {
            BroadcastHelper.unregister(Application.getInstance(), foregroundReceiver);
            foregroundReceiver = null;
        }
    }

    private void initDataAsync() {
        // The work is queued on TaskExecutor rather than run inline, which is why
        // requestPhonePermission posts its permission request back with runOnUiThread.
        TaskExecutor.execute(new NamedTask("MainActivity2_initDataAsync") {
            @Override
            public void run() {
                initDataAsyncWork();
            }
        }, 9);
    }

    private void initDataAsyncWork() {
        // Order: queue the id fetch, report startup, then either request the phone permission or
        // send the analytics report.
        initOmgId();
        homeDelegate.getStartupReporter().reportStartup();
        requestPhonePermission();
    }

    public void setIsPageListReady(boolean ready) {
        pageListReady = ready;
    }

    public void setIsSplashRemoved(boolean ready) {
        splashRemoved = ready;
    }

    private void onEnterForeground() {
        // These are the same four foreground calls the boot task makes, here triggered by each
        // foreground broadcast.
        homeDelegate.getUpgradeManager().checkUpgrade();
        homeDelegate.getCoreHelper().onForeground();
        homeDelegate.getAppStoreManager().onAppForeground();
        homeDelegate.getPageHelper().onForeground();
    }

    private void tryRunDelayedStartup() {
        // Example: the splash completes at 1.5 s and the page list is ready at 2 s. The first call
        // finds pageListReady false and does nothing; the second finds both true and posts the
        // boot task to run on a later main-loop pass.
        if (isSplashRemoved() && isPageListReady()) {
            mainHandler.postDelayed(getBootTask(), 0L);
        }
    }

    private Runnable getBootTask() {
        if (bootTask == null) {
            bootTask = new OneShotTask() {
                @Override
                public void execute() {
                    // Startup times are marked and reported before the destroyed check, so they
                    // are reported even when the activity is gone.
                    Application.getInstance().getAppInitTimeTracker().setAllTaskReady(true);
                    Application.getInstance().getAppInitTimeTracker().reportStartupTimes();
                    if (isActivityDestroyed()) {
                        return;
                    }
                    TaskScheduler.sendShowTipsWhenAll();
                    homeDelegate.getUpgradeManager().checkUpgrade();
                    homeDelegate.getCoreHelper().onForeground();
                    homeDelegate.getAppStoreManager().onAppForeground();
                    homeDelegate.getPageHelper().onForeground();
                    contentManager.markProfileRequest();
                    createShortcutIfNeeded();
                    showFullScreenSurprise();
                    // Non-OEM builds post a sticky PrivacyShowNeedCheckEvent, so subscribers that
                    // register later still receive it.
                    if (!OemConfig.getInstance().isEnabled()) {
                        EventBus.getInstance().postSticky(new PrivacyShowNeedCheckEvent());
                    }
                }
            };
        }
        return bootTask;
    }

    private void createShortcutIfNeeded() {
        // Runs only when VersionPrefs.isUpdateEnabled is false. It waits for the UI thread to go
        // idle and then hands the work to ThreadUtils.execute.
        if (!VersionPrefs.isUpdateEnabled()) {
            Application.getInstance().runOnUIThreadWhenIdle(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // isFinishing is checked inside the task because the activity may be
                            // closing by the time it runs.
                            if (isFinishing()) {
                                return;
                            }
                            // Acts only when shortcuts can be created and the stored shortcut date
                            // is not today. An existing shortcut is refreshed instead of creating
                            // a new one, and the counter and time are updated after either.
                            if (HomeScreenShortcut.canCreateShortcut()
                                    && StringUtils.isNotToday(SharedPrefsHelper.getShortcutDate())) {
                                if (HomeScreenShortcut.hasShortcut()) {
                                    HomeScreenShortcut.refreshShortcut(SplashActivity.this);
                                } else {
                                    HomeScreenShortcut.createShortcut(SplashActivity.this);
                                }
                                SharedPrefsHelper.setShortcutCount(SharedPrefsHelper.getShortcutCount() + 1);
                                SharedPrefsHelper.setShortcutTime(System.currentTimeMillis());
                            }
                        }
                    }, 500);
                }
            });
        }
    }

    private Runnable getDelayedStartTask() {
        if (delayedStartTask == null) {
            delayedStartTask = new OneShotTask() {
                @Override
                public void execute() {
                    runDelayedStartup();
                }
            };
        }
        return delayedStartTask;
    }

    private void runDelayedStartup() {
        // Skipped after destruction. Otherwise it queues the async data work, marks the sub-page
        // request and tells TaskScheduler the page list is ready; the callback adds the returned
        // view to rootLayout at the visible size.
        if (isActivityDestroyed()) return;
        initDataAsync();
        contentManager.markSubPageRequest();
        TaskScheduler.notifyPageListReady(true, new TaskScheduler.OffsetCallback() {
            public void onOffsetChanged(View rootView, int visibleWidth, int visibleHeight) {
                rootLayout.addView(rootView, new FrameLayout.LayoutParams(visibleWidth, visibleHeight));
            }
        });
    }

    private void postPageListTimeout(long delayMs) {
        // Does nothing before mainHandler exists. removeCallbacks before postDelayed keeps a
        // single pending run: armed at the initial delay in onCreate and then reposted with 0 ms
        // on page-list-ready, it runs now rather than twice.
        if (mainHandler != null) {
            Runnable task = getDelayedStartTask();
            mainHandler.removeCallbacks(task);
            mainHandler.postDelayed(task, delayMs);
        }
    }

    public void handlePageListReady() {
        postPageListTimeout(0L);
    }

    private void enableStrictMode() {
        // Only debug builds that are not Rdm builds get StrictMode, and violations are only
        // logged.
        if (DisplayUtils.isDebug() && !DeviceIdentity.isRdm()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .build());
        }
    }

    public void onResume() {
        // The resumed flag is set before super.onResume, so code running during the base resume
        // already sees it.
        setActivityResumed(true);
        super.onResume();
        // An early-finished instance skips everything below, since homeController and the other
        // fields were never set.
        if (finishedEarly) return;
        BossPageInfo.sourceName = "PAGE_TL";
        Application.getInstance().increaseLaunchCounter();
        if (homeController != null) {
            homeController.resumeSplash();
            homeController.showIfPending();
        }
        PushStarter.start();
        PermissionGuideManager.reportGuideResult();
        // Reapplies the last UI visibility after resume when the immersive flag is on.
        if (ImmersiveUtils.enabledFlag) {
            setUIVisibility(uiVisible);
        }
        EventBus.getInstance().post(new SplashActivityEvent.ActivityResumeEvent());
        if (needShowAdWhenHotStart) {
            showAdOnResume();
        }
    }

    protected void onStop() {
        super.onStop();
    }

    protected void onPause() {
        // The splash controller's destroySplash runs on every pause, not only when finishing.
        setActivityResumed(false);
        super.onPause();
        if (homeController != null) {
            homeController.destroySplash();
        }
    }

    @Override
    public void onMainExit(boolean showTips, boolean allowDoubleClick) {
        // On the profile tab with myTabJumpToTL == 1, back switches to the daily timeline tab
        // instead of exiting. With myTabDoubleExit == 1 and a double click allowed, it also runs
        // the double-press check.
        if (allowDoubleClick && "profile".equals(contentManager.getCurrentChannelId())
                && TimelineConfigAccessor.getConfig(RemoteConfigHelper.getInstance().getRemoteConfig()).myTabJumpToTL == 1) {
            contentManager.switchTab("kuaibao", "daily_timeline", false, false);
            if (TimelineConfigAccessor.getConfig(RemoteConfigHelper.getInstance().getRemoteConfig()).myTabDoubleExit == 1
                    && ChannelRefreshManager.getInstance().isDoubleClickQuitAllowed()) {
                handleBackPress("kuaibao", true);
                ChannelRefreshManager.getInstance().clearDoubleClickTime();
            }
        } else {
            LogUploader.info("MainActivity", "mainExit 退出");
            AppLifecycleTracker.getInstance().setPendingSource(103);
            // OEM builds finish and ask the application to terminate the process instead of moving
            // to the background.
            boolean isOemBuild = OemConfig.getInstance().isEnabled();
            if (isOemBuild) {
                finish();
                Application.getInstance().requestTerminateAppProcess();
                return;
            }
            // showTips, passed from the quit dialog, finishes the activity. Otherwise the task
            // moves to the back, and finish is the fallback when moveTaskToBack returns false or
            // throws.
            if (showTips || !moveTaskToBack(false)) {
                finish();
            }
        }
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        try {
            // Any exception becomes false, so onMainExit falls back to finish.
            return super.moveTaskToBack(nonRoot);
        } catch (Exception e) {
            LogUploader.info("MainActivity", "mainExit 退出 Error.");
            return false;
        }
    }

    private void removeAllRootViews() {
        rootLayout.removeAllViews();
    }

    boolean isActivityDestroyed() {
        return activityDestroyed;
    }

    public void setActivityDestroyed(boolean destroyed) {
        activityDestroyed = destroyed;
    }

    protected void onDestroy() {
        // Set first so that tasks still running see the activity as destroyed.
        setActivityDestroyed(true);
        if (finishedEarly) {
            super.onDestroy();
            return;
        }
        Application.isMainActivityDestroy = true;
        UserLocationManager.getInstance().stop();
        SharedPrefsHelper.setMainActivityAlive(false);
        WebViewAssetResHelper.getInstance().clearCache();
        if (mainHandler != null) {
            // Removes every pending callback on mainHandler, including the boot task and the
            // delayed start task.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (contentManager != null) {
            contentManager.resumePlayer();
        }
        if (homeDelegate != null) {
            homeDelegate.onDestroy();
        }
        if (homeController != null) {
            homeController.displaySplash();
        }
        TipsToaster.getInstance().showEmpty();
        removeAllRootViews();
        runAsyncDestroyTasks();
        if (themeSettingsHelper != null) {
            themeSettingsHelper.unregister(this);
        }
        ConfigManager.getInstance().release();
        // Calling this after onPageListReady already unregistered the receiver does nothing,
        // because the field is null by then.
        unregisterPageReadyReceiver();
        unregisterForegroundReceiver();
        SwitcherCache.clear();
        VerticalCellManager.clearSwitchers();
        super.onDestroy();
    }

    protected void runAsyncDestroyTasks() {
        // Pausing all downloads is queued on TaskExecutor rather than run inside onDestroy.
        TaskExecutor.execute(new NamedTask("splash_asyncDestroy") {
            public void run() {
                FileDownloadManager.getInstance().pauseAll();
            }
        }, 3);
    }

    private void initOmgId() {
        TaskExecutor.execute(new NamedTask("MainActivity_initOmgId") {
            @Override
            public void run() {
                OmgIdManager.getInstance().fetchOmgId();
            }
        }, 3);
    }

    @Override
    public void onSubPageStartActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void onLowMemory() {
        super.onLowMemory();
        LogUploader.debug(TAG, "onLowMemory");
        if (contentManager != null) {
            contentManager.refreshCurrentChannel();
        }
    }

    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only these four trim levels are logged; nothing is released here.
        if (level == TRIM_MEMORY_COMPLETE || level == TRIM_MEMORY_RUNNING_CRITICAL
                || level == TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_RUNNING_MODERATE) {
            LogUploader.debug(TAG, "onTrimMemory level = " + level);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 101 with RESULT_OK is tracked as an avatar login, and 101 without RESULT_OK falls
        // through to the content manager. Code 1987 refreshes the current tab; every other result
        // goes to the content manager, and super runs afterwards in all cases.
        if (resultCode == RESULT_OK && requestCode == 101) {
            BossReporter.trackEvent(this, "boss_user_center_login_from_titlebar_avatar");
        } else if (requestCode == 1987) {
            TabRefreshManager.getInstance().onTabChanged("onActivityResult", NavigateManager.getCurrentTabType());
        } else {
            contentManager.onActivityResultDispatch(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void subscribeAccountEvents() {
        Action1 action1 = new Action1() {
            @Override
            public void call(Object object) {
                handleAccountEvent((AccountEvent) object);
            }

            public void handleAccountEvent(AccountEvent event) {
                // Type 1 is a success, types 3 and 5 are ignored, and type 2 or any other type is
                // handled as a failure.
                switch (event.mEventType) {
                    case 1:
                        onLoginSuccess();
                        return;
                    case 2:
                        onLoginFail();
                        return;
                    case 3:
                    case 5:
                        return;
                    default:
                        onLoginFail();
                }
            }
        };
        EventBus.getInstance().observe(AccountEvent.class)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(action1);
    }

    public void onLoginSuccess() {
        Intent intent = new Intent();
        // Only the pending action 13 opens the favorites list; it is reset first, so a second
        // success does nothing.
        if (pendingLoginAction == 13) {
            pendingLoginAction = -1;
            intent.setClass(this, FavoritesListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isStartChannel", true);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    public void onLoginFail() {
    }

    public void setUIVisibility(boolean visible) {
        super.setUIVisibility(visible);
        // Remembered so that onResume can reapply it.
        uiVisible = visible;
    }

    public boolean onTrackballEvent(MotionEvent event) {
        // Every trackball event is consumed.
        return true;
    }

    public GlobalVideoPlayManager getGlobalVideoPlayMgr() {
        return contentManager.getVideoPlayer();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first ACTION_DOWN of a back press is handled. Key-up and repeat events
            // reach the return true below, so super never sees a back key.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                // Consumers in priority order: a page attached over the home page (a route's
                // fragment, on the back stack), video view, content manager, float detail. The
                // first that takes the press stops the chain.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStack();
                    return true;
                }

                if (this.mVideoPlayView != null && this.mVideoPlayView.consumeBackPress()) {
                    return true;
                }

                if (contentManager != null && contentManager.onBackPressed()) {
                    return true;
                }

                if (floatFragmentCallback != null && floatFragmentCallback.onKeyEvent(event)) {
                    return true;
                }

                // When quit tips are enabled, the dialog decides the exit and no double-press rule
                // applies.
                boolean isShowQuitTips = OemManager.INSTANCE.isShowQuitTips();

                if (isShowQuitTips) {
                    showQuitDialog();
                } else {
                    // With a non-empty remote tab list, the current tab decides: a listed tab may
                    // require a double press, and an unlisted tab exits at once through
                    // onMainExit.
                    List<DoubleClickQuitTabIdConfig> doubleClickQuitTabIdConfigs = RemoteConfigHelper.getInstance()
                            .getRemoteConfig().getDoubleClickQuitTabConfigs();

                    if (doubleClickQuitTabIdConfigs != null && doubleClickQuitTabIdConfigs.size() > 0) {
                        if (contentManager != null) {
                            String tabId = contentManager.getCurrentChannelId();
                            boolean isDoubleClickQuitAllowed = false;
                            boolean needScrollToTop = true;

                            for (DoubleClickQuitTabIdConfig config : doubleClickQuitTabIdConfigs) {
                                // The first config matching the current tab id sets both flags and
                                // ends the search. An empty tab id matches none, so the press goes
                                // straight to onMainExit.
                                if (config != null && !TextUtils.isEmpty(tabId) && tabId.equals(config.tabId)) {
                                    isDoubleClickQuitAllowed = ChannelRefreshManager.getInstance().isDoubleClickQuitAllowed();
                                    needScrollToTop = config.refreshFromTop();
                                    break;
                                }
                            }

                            if (isDoubleClickQuitAllowed) {
                                handleBackPress(tabId, needScrollToTop);
                                ChannelRefreshManager.getInstance().clearDoubleClickTime();
                            } else {
                                TipsToaster.getInstance().showEmpty();
                                onMainExit(false, true);
                            }
                        } else {
                            TipsToaster.getInstance().showEmpty();
                            onMainExit(false, false);
                        }
                    } else if (LuaController.getInstance().getConfigData() != null
                            && LuaController.getInstance().getConfigData().data != null
                            && "1".equals(LuaController.getInstance().getConfigData().data.doubleClickQuit)) {
                        // With no remote tab list, a Lua config with doubleClickQuit "1" applies
                        // the double-press rule to the kuaibao tab.
                        handleBackPress("kuaibao", true);
                    } else {
                        TipsToaster.getInstance().showEmpty();
                        onMainExit(false, true);
                    }
                }

                // Recorded after the handler runs, so handleBackPress compared against the
                // previous press. Presses consumed earlier in the chain do not update it.
                lastBackPressTime = System.currentTimeMillis();
            }
            return true;
        }

        // Repeated menu presses are swallowed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                && event.getRepeatCount() > 0) {
            return true;
        }

        // A menu key-up while the UI is hidden is routed to the core helper.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_UP
                && !uiVisible) {
            homeDelegate.getCoreHelper().onMenuKey();
            return true;
        }

        // Exceptions from normal dispatch are printed and the event is reported as consumed.
        try {
            return super.dispatchKeyEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the life tab, the float video controller gets the key first.
        if (TextUtils.equals(NavigateManager.getCurrentTabType(), "life")
                && FloatVideoPlayerRegistry.getVideoController(getContext()).handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(event.getKeyCode(), event);
    }

    /**
     * 两次返回键时处理
     */
    private void handleBackPress(String tabId, boolean firstClick) {
        // type is "back_press" when firstClick is true and "back_press_footer" otherwise.
        String type = firstClick ? "back_press" : "back_press_footer";

        // Example: with the previous press at t=0, a press at t=1500 ms is not more than 2000 ms
        // later, so the app exits. A press at t=2500 ms reselects the channel with type and shows
        // the back alert toast instead.
        if (2000L < System.currentTimeMillis() - lastBackPressTime) {
            contentManager.onChannelSelected(type, tabId);
            TipsToaster.getInstance().showSmile(getContext().getString(R.string.keycode_back_alert_message));
        } else {
            TipsToaster.getInstance().showEmpty();
            onMainExit(false, false);
        }
    }

    public void ShowAdditionAnimation(int x, int y) {
        homeDelegate.getCoreHelper().showAddition(x, y);
    }

    public void showHeartAnim(int x, int y) {
        if (homeDelegate != null && homeDelegate.getCoreHelper() != null) {
            homeDelegate.getCoreHelper().showHeart(x, y);
        }
    }

    protected void onAndroidNAcitivityLeave() {
        super.onAndroidNAcitivityLeave();
        if (contentManager != null) {
            contentManager.refreshVideoPlayer();
        }
    }

    public void onAddPlayer(ScrollVideoHolderView holder) {
        contentManager.addScrollVideoHolder(holder);
    }

    public void setIfFullScreen(boolean fullScreen) {
        contentManager.updateVideoLayout(fullScreen);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code with at least one result is handled; an empty result array is
        // ignored.
        if (phonePermissionRequestCode == requestCode && 0 < grantResults.length) {
            if (PackageManager.PERMISSION_GRANTED == grantResults[0]) {
                // Once the permission is granted, calling again takes the granted branch and sends
                // the analytics report.
                requestPhonePermission();
            }
        }
    }

    private void requestPhonePermission() {
        // Only OEM builds request the permission or send the report.
        if (!OemConfig.getInstance().isEnabled()) return;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // The request is posted to the UI thread because this method is also reached from
            // initDataAsyncWork on TaskExecutor.
            runOnUiThread(new Runnable() {
                public void run() {
                    InitErrorReporter.requestPermission(SplashActivity.this, phonePermissionRequestCode, true,
                            new String[]{Manifest.permission.READ_PHONE_STATE});
                }
            });
        } else {
            String mccimi = "";
            String mcnmnc = "";
            // Example: an IMSI of length 4 yields an MCC of chars 0 to 2 and an empty MNC, since
            // substring(3, 5) needs a length of at least 5. An empty IMSI leaves both empty.
            if (!StringUtils.isEmpty((CharSequence) DeviceIdentity.getFixedImsi())) {
                mccimi = DeviceIdentity.getFixedImsi().length() >= 3 ? DeviceIdentity.getFixedImsi().substring(0, 3) : "";
                mcnmnc = DeviceIdentity.getFixedImsi().length() >= 5 ? DeviceIdentity.getFixedImsi().substring(3, 5) : "";
            }
            // Sends event id "1" with a brace-wrapped key:value string and then calls onReport;
            // userIdB is always empty.
            HiAnalytics.onEvent(this, "1", String.format("{" +
                            "appName:%s," +
                            "pkgName:%s," +
                            "versionCode:%s," +
                            "channel:%s," +
                            "MCC:%s," +
                            "MNC:%s," +
                            "userIdA:%s," +
                            "userIdB:%s," +
                            "androidId:%s" +
                            "}",
                    getResources().getString(R.string.app_name),
                    DeviceIdentity.getPackageName2(),
                    DeviceIdentity.getVersionCode(),
                    DisplayUtils.getChannel(),
                    mccimi,
                    mcnmnc,
                    DeviceIdentity.getImeiOrSimulated(),
                    "",
                    DeviceIdentity.getUniqueId()));
            HiAnalytics.onReport(this);
        }
    }

    @Override
    public boolean isStatusBarLightMode() {
        return mIsStatusBarLightMode;
    }

    public MainContentManager getContentManager() {
        return contentManager;
    }

    private void showAdOnResume() {
        // coldStart is consumed here, so only the first resume after it was set shows the
        // surprise.
        if (ChannelRefreshManager.getInstance().coldStart) {
            ChannelRefreshManager.getInstance().coldStart = false;
            showFullScreenSurprise();
        }
    }

    private void showFullScreenSurprise() {
        // Runs 700 ms later on mainHandler. The full-screen surprise shows first, then any
        // envelope deferred by subscribeEnvelopeEvents; clearing the pending state means that
        // envelope shows only once.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FullScreenSurpriseManager.getInstance().show(SplashActivity.this,
                        new Scene(FullScreenSurpriseManager.SurpriseScene.SPLASH));
                if (pendingEnvelopeShow) {
                    pendingEnvelopeShow = false;
                    NewUserRedEnvelopeHelper.showOnLaunch(SplashActivity.this, pendingRedEnvelope);
                    pendingRedEnvelope = null;
                }
            }
        }, 700);
    }

    public boolean isActivityResumed() {
        return activityResumed;
    }

    public void setActivityResumed(boolean resumed) {
        activityResumed = resumed;
    }

    protected void recordActivityCreateStart() {
        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().onActivityCreateStart();
        }
    }

    @Override
    public void register(FloatFragment.KeyEventListener listener) {
        // The stored listener receives back key events in dispatchKeyEvent after the content
        // manager declines them.
        this.floatFragmentCallback = listener;
    }

    @Override
    public void unRegister() {
        floatFragmentCallback = null;
    }

    private void handleLaunchUri(Intent intent, Bundle savedInstanceState) {
        // restored is true only when the saved state holds float_detail_flag set to true.
        handleFloatDetailUri(intent,
                savedInstanceState != null && savedInstanceState.getBoolean("float_detail_flag", false),
                false);
    }

    /**
     * 根据跳转 scheme 打开或移除浮层详情页
     */
    private void handleFloatDetailUri(Intent intent, boolean restored, boolean launched) {
        // Intents without a data URI leave the float detail untouched.
        if (intent == null || intent.getData() == null) return;
        Uri uri = intent.getData();
        LogUploader.debug("FloatFragment", "Jump uri = " + uri.toString());
        String videoId = uri.getQueryParameter("kd_content_id");
        String from = uri.getQueryParameter("from");
        String insertStype = uri.getQueryParameter("insert_style");
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.float_news_detail_container);

        // Example: a fresh launch with kd_content_id=42&insert_style=float_detail shows a
        // FloatFragment. An existing one is reused through show(bundle); otherwise a new one is
        // added to the container.
        if (!restored && !TextUtils.isEmpty(videoId)
                && ("layer_detail".equals(insertStype) || "float_detail".equals(insertStype))) {
            Bundle bundle = new Bundle();
            bundle.putString("kd_content_id", videoId);
            bundle.putString("from", from);
            bundle.putParcelable("uri", uri);
            if (fragment instanceof FloatFragment) {
                ((FloatFragment) fragment).show(bundle);
            } else {
                fragment = new FloatFragment();
                fragment.setArguments(bundle);
                FragmentHelper.addFragment(getSupportFragmentManager(),
                        fragment, R.id.float_news_detail_container, "FloatFragment");
            }
        } else if (launched && fragment != null) {
            // Any other URI removes the float fragment, but only when the content manager reported
            // that it handled the intent.
            LogUploader.debug("FloatFragment", "remove cause other scheme. url = " + uri.toString());
            FragmentHelper.removeFragment(getSupportFragmentManager(), fragment);
        }
    }

    /**
     * 添加浮层详情页容器
     */
    private void addFloatDetailContainer() {
        FrameLayout container = new FrameLayout(getContext());
        rootLayout.addView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The id lets handleFloatDetailUri find the container and add fragments to it; the
        // container spans rootLayout.
        container.setId(R.id.float_news_detail_container);
    }

    private void showQuitDialog() {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.exit_push_tips, null);
        final CheckBox isPushFlag = (CheckBox) layout.findViewById(R.id.is_push_flag);
        // The checkbox starts from the current OEM push setting.
        isPushFlag.setChecked(OemConfig.getInstance().isPushEnabled());

        new AlertDialog.Builder(this, R.style.Common_Dialog)
                .setTitle("")
                .setView(layout)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Checked turns push on before exiting. Unchecked leaves the settings
                        // alone.
                        boolean isPushFlagValue = isPushFlag.isChecked();
                        savePushFlag(isPushFlagValue);
                        // onMainExit(true, false) finishes the activity rather than moving it to
                        // the background.
                        onMainExit(true, false);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void savePushFlag(boolean isPushFlag) {
        // When checked, the settings are saved with push on and push is switched on, tagged
        // "splashActivity".
        if (isPushFlag) {
            SettingInfo localSettingInfo = SettingManager.getInstance().getSettingInfo();
            localSettingInfo.setIfPush(true);
            SettingPrefs.saveSettings(localSettingInfo);
            PushSwitchHelper.switchOn(getApplicationContext(),"splashActivity");
        }
    }

}
