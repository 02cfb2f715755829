/*
 * Base page for the app's activities. onCreate sets the immersive flag, tells the page on top that
 * it is leaving on Android N and later, swaps in a no-background theme, then runs the inherited
 * create and registers for theme changes, gets an online-time tracker and checks whether display
 * density changed since the saved state. Later lifecycle calls drive page-visit reports (visit on
 * resume, leave on pause, then a commit) and network tips (monitor built in onStart, tip shown in
 * onResume, monitor stopped in onStop). Subclasses customise behaviour by overriding small hooks
 * that return defaults, such as getNetTipsBar, shouldShowNetTipToast and getBossPageId.
 */
package com.tencent.reading.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.tencent.lib.skin.core.loader.SkinResources;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.odk.OdkListener;
import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.boss.good.params.registry.BossParamsRegistry;
import com.tencent.reading.boss.good.report.ElementClickReport;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.kkvideo.request.KkVideoRequestHelper;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.applifecycle.AppLifecycleTracker;
import com.tencent.reading.module.fullscreensurprise.FullScreenSurpriseManager;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.splash.SplashAdManager;
import com.tencent.reading.kkvideo.videotab.channel.DefaultChannelDisplay;
import com.tencent.reading.kkvideo.videotab.channel.VideoChannelDisplay;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.rss.channels.SearchBoxHelperUtil;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleHelper;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.startup.boot.OnlineTimeTracker;
import com.tencent.reading.subscription.UnsubscribeDialogManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.NetTipsMonitor;
import com.tencent.reading.ui.componment.imggroup.ImgGroupTagProvider;
import com.tencent.reading.ui.view.NetTipsBar;
import com.tencent.reading.ui.view.player.GlobalVideoPlayManager;
import com.tencent.reading.ui.view.player.NewPlayerVideoView;
import com.tencent.reading.ui.view.player.VideoPlayHost;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ReflectUtils;
import com.tencent.reading.utils.ScreenConfigHelper;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.request.HttpCallback;
import com.tencent.renews.network.http.request.HttpRequest;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.model.HttpCode;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingBaseActivity;
import com.tencent.thinker.bizmodule.base.registry.ClassRegistryEntry;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.framework.base.ActivityStackUtils;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.model.ScreenSize;

import java.lang.reflect.Field;

/**
 * The HTTP, video-host and report-parameter interfaces get empty or default bodies here, so a
 * subclass overrides only the callbacks it uses.
 */
@Deprecated
public abstract class BaseActivity extends SlidingBaseActivity implements BossParamsRegistry.BossParamsListener, VideoPlayHost, ImmersiveUtils.ImmersiveActivity, ThemeManager.ThemeChangeListener, HttpCallback {
    /**
     * Bundle key under which onSaveInstanceState stores the display density; checkIfDensityChanged
     * reads it back when the page is re-created.
     */
    public static final String KEY_FOR_DENSITY = "KEY_FOR_DENSITY";
    private static final String TAG = "BaseActivity";
    /**
     * Counts onCreate calls across every subclass since the process started; it is static, so all
     * pages share it, and nothing here lowers it.
     */
    protected static int createActivityCnt = 0;
    /**
     * The application's shared tracker when it has one; otherwise onCreate makes a tracker for
     * this page alone and starts it.
     */
    protected OnlineTimeTracker mOnlineTimeTracker;
    /**
     * Set by registerVideoView; while it is non-null, onKeyDown hands key events to this player.
     */
    protected NewPlayerVideoView mVideoPlayView;
    /**
     * Simple class name, computed on first use, that tags the low-memory and trim-memory log
     * lines.
     */
    private String mInstanceClassName;
    /**
     * Created in onStart only when the page has a tips bar or wants the offline toast, and stopped
     * in onStop; each onStart replaces it with a new monitor.
     */
    private NetTipsMonitor mNetTipsReceiver;
    /**
     * When set and able to handle a request code, this handler receives that permission result
     * instead of the global dispatcher.
     */
    private InitErrorReporter.PermissionHandler selfPermissionHandler;
    private ShareManager shareManager;
    protected ThemeManager themeSettingsHelper = null;
    protected boolean isImmersiveEnabled = false;
    protected String activityFrom = "";
    protected String IMG_GROUP_TAG = ImgGroupTagProvider.getImgGroupTag();
    /**
     * Recomputed at the start of every onResume.
     */
    protected boolean needShowAdWhenHotStart = false;
    /**
     * Read by isStatusBarLightMode of pages that follow it: true asks for dark status bar icons.
     * Helpers outside the page set it before re-applying immersive mode.
     */
    public boolean mIsStatusBarLightMode = false;

    /**
     * Hook that is empty by default. On Android N and later it runs on the previous top page when
     * a new page is created, and it also runs on every onStop, so an override must tolerate being
     * called twice.
     */
    protected void onAndroidNAcitivityLeave() {
    }

    /**
     * Returning true makes setUpNetTips show a warning toast while offline, and makes onStart
     * create a monitor even when there is no tips bar.
     */
    protected boolean shouldShowNetTipToast() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUploader.info(TAG, " onCreate " + getLocalClassName());
        // Runs before the inherited onCreate, so the recorded start covers the whole creation.
        recordActivityCreateStart();
        setEnableImmersiveMode(shouldEnableImmersiveMode());
        // The previous top page comes from ThemeManager and is told it is leaving before this page
        // builds anything.
        if (DeviceUtils.isNougatOrAbove(this)) {
            Activity topActivity = ThemeManager.getInstance().getTopActivity();
            if (topActivity != null && (topActivity instanceof BaseActivity)) {
                ((BaseActivity) topActivity).onAndroidNAcitivityLeave();
            }
        }
        // With the defaults (true and a non-zero style), every page gets Theme_NormalWithNoBg. The
        // theme is applied before the inherited onCreate so it is in place when the window is set
        // up. Override either hook to keep the manifest theme.
        if (doNotDrawWindowBg() && getRestoreThemeId() != 0) {
            setTheme(getRestoreThemeId());
        }
        super.onCreate(savedInstanceState);
        // Reads one extra, which forces the intent extras to be unpacked now. Bad extras then fail
        // here, where they are caught, instead of later in subclass code.
        safePreReadParcel();
        createActivityCnt++;
        this.themeSettingsHelper = ThemeManager.getInstance();
        this.themeSettingsHelper.register(this);
        this.mOnlineTimeTracker = Application.getInstance().getOnlineTimeTracker();
        if (this.mOnlineTimeTracker == null) {
            this.mOnlineTimeTracker = new OnlineTimeTracker();
            this.mOnlineTimeTracker.onContainerCreate();
        }
        // Stores the starting configuration so that onConfigurationChanged has an old smallest
        // width to compare with.
        ScreenConfigHelper.getInstance().updateConfig(getResources().getConfiguration());
        // Pages are draggable unless the intent carries draggable=false.
        setDraggable(getIntent().getBooleanExtra("draggable", true));
        checkIfDensityChanged(savedInstanceState);
    }

    @Override
    protected void setCreatePendingTransition() {
        // A true "no_animation" extra replaces both opening animations with R.anim.none; a null
        // intent or a missing extra keeps the inherited transition.
        if (getIntent() == null || !getIntent().getBooleanExtra("no_animation", false)) {
            super.setCreatePendingTransition();
        } else {
            overridePendingTransition(R.anim.none, R.anim.none);
        }
    }

    /**
     * A saved value of 0.0f means no density was stored, which is the case on first creation. For
     * example, a saved 3.0 and a current 2.75 trigger onDensityChanged, while an equal value does
     * nothing.
     */
    private void checkIfDensityChanged(Bundle savedInstanceState) {
        float old;
        if (savedInstanceState != null && (old = savedInstanceState.getFloat(KEY_FOR_DENSITY, 0.0f)) != 0.0f) {
            float curr = getResources().getDisplayMetrics().density;
            if (old != curr) {
                onDensityChanged();
            }
        }
    }

    /**
     * Resets and re-initialises, in turn, the shared display, list layout, config, search box,
     * navigation, video channel and feed-style helpers. An override that skips super leaves all of
     * them with their old values.
     */
    protected void onDensityChanged() {
        DisplayUtils.resetDensity();
        ChannelListStyle.refreshLayout();
        ConfigManager.reload();
        SearchBoxHelperUtil.initSearchBoxHeight();
        NavigateManager.getInstance().refresh((SkinResources) null);
        VideoChannelDisplay.getInstance().initChannel();
        DefaultChannelDisplay.getInstance().initChannel();
        KkVideoRequestHelper.reset();
        WeiboStyleHelper.getInstance().refresh();
    }

    /**
     * Runs only the inherited onCreate, without this class's setup. For a page that finishes at
     * once and never shows.
     */
    protected void originOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Whether the page draws under the status bar. Off unless a subclass asks for it.
     */
    protected boolean shouldEnableImmersiveMode() {
        return false;
    }

    /**
     * onCreate passes shouldEnableImmersiveMode here; a page that decides later overrides it.
     */
    protected void setEnableImmersiveMode(boolean enabled) {
        this.isImmersiveEnabled = enabled;
    }

    @Override
    public boolean isImmersiveEnabled() {
        return this.isImmersiveEnabled;
    }

    /**
     * Works together with getRestoreThemeId: onCreate replaces the theme only when this returns
     * true and the style id is non-zero.
     */
    protected boolean doNotDrawWindowBg() {
        return true;
    }

    protected int getRestoreThemeId() {
        return R.style.Theme_NormalWithNoBg;
    }

    /**
     * Created on the first call; onDestroy unregisters it only if it was ever created.
     */
    public ShareManager getShareManager() {
        if (this.shareManager == null) {
            this.shareManager = new ShareManager(this);
        }
        return this.shareManager;
    }

    public static int getCreateActivityCnt() {
        return createActivityCnt;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (getNetTipsBar() != null || shouldShowNetTipToast()) {
            this.mNetTipsReceiver = new NetTipsMonitor(getNetTipsBar(), shouldShowNetTipToast());
        }
    }

    /**
     * Passing null brings back the inherited key handling in onKeyDown.
     */
    public void registerVideoView(NewPlayerVideoView videoView) {
        this.mVideoPlayView = videoView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no player, or while the current navigation tab type is "life", keys go to the
        // inherited handler. Otherwise the player's result is returned and the inherited handler
        // never sees the event.
        if (this.mVideoPlayView == null || TextUtils.equals(NavigateManager.getCurrentTabType(), "life")) {
            return super.onKeyDown(event.getKeyCode(), event);
        }
        return this.mVideoPlayView.onKeyDown(event.getKeyCode(), event);
    }

    @Override
    public void setUIVisibility(boolean isShow) {
        DisplayUtils.applyUiVisibility(this, isShow);
    }

    @Override
    protected void onResume() {
        // True only when tryShowSplash did not show a splash, the app lifecycle is past its
        // initial state and SplashAdManager.splashTimeUp is set. tryShowSplash is called on every
        // resume, before the inherited onResume.
        this.needShowAdWhenHotStart = !SplashAdManager.tryShowSplash(this) && !AppLifecycleTracker.getInstance().isInitial() && SplashAdManager.splashTimeUp;
        super.onResume();
        // Re-checks connectivity on every resume, so returning to the page updates the tip.
        setUpNetTips(getNetTipsBar(), shouldShowNetTipToast());
        bossPageVisit(true);
    }

    /**
     * Pages that keep the default empty getBossPageId send nothing. Otherwise the page sends
     * status true on resume and false on pause, after buildExtraInfo lets a subclass add fields.
     */
    protected void bossPageVisit(boolean visit) {
        if (!TextUtils.isEmpty(getBossPageId())) {
            buildExtraInfo(ElementClickReport.create().withStatus(visit)).send();
        }
    }

    protected ElementClickReport buildExtraInfo(ElementClickReport extraInfo) {
        return extraInfo;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DeviceUtils.refreshOnConfigChange(this);
        // The check runs before updateConfig so that it compares against the stored old width,
        // which is also what gets passed as prevSmallestWidth.
        if (ScreenConfigHelper.getInstance().isSmallestWidthChanged(newConfig)) {
            onSmallestScreenSizeChanged(ScreenConfigHelper.getInstance().getSmallestScreenWidth(), newConfig.smallestScreenWidthDp);
        }
        ScreenConfigHelper.getInstance().updateConfig(newConfig);
    }

    /**
     * Refreshes the skin, list layout and screen size, then posts a ClassRegistryEntry for
     * BaseActivity on the event bus so that other listeners can react.
     */
    protected void onSmallestScreenSizeChanged(int prevSmallestWidth, int smallestDp) {
        SkinManager.getInstance().refreshSkin();
        ChannelListStyle.refreshLayout();
        ScreenSize.initScreenSize();
        EventBus.getInstance().post(new ClassRegistryEntry(BaseActivity.class));
    }

    /**
     * The toast needs both offline status and showTips. The bar is set to 8 (View.GONE) when
     * online and 0 (View.VISIBLE) when offline. The netTipBar argument only gates this; the bar
     * that changes is the one getNetTipsBar returns.
     */
    protected void setUpNetTips(NetTipsBar netTipBar, boolean showTips) {
        boolean isNetAvailable = NetStatusReceiver.isNetworkAvailable();
        if (!isNetAvailable && showTips) {
            TipsToaster.getInstance().showWarning(getResources().getString(R.string.string_http_data_nonet));
        }
        if (netTipBar != null && getNetTipsBar() != null) {
            getNetTipsBar().setVisibility(isNetAvailable ? 8 : 0);
        }
    }

    protected NetTipsBar getNetTipsBar() {
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A handler that cannot take this request code lets the result fall through to
        // InitErrorReporter's global dispatch.
        if (this.selfPermissionHandler != null && this.selfPermissionHandler.canHandle(requestCode)) {
            this.selfPermissionHandler.handle(requestCode, permissions, grantResults);
        } else {
            InitErrorReporter.dispatchPermissionResult(this, requestCode, permissions, grantResults);
        }
    }

    public void setSelfPermissionHandler(InitErrorReporter.PermissionHandler permissionHandler) {
        this.selfPermissionHandler = permissionHandler;
    }

    public void clearSelfPermissionHandler() {
        this.selfPermissionHandler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        bossPageVisit(false);
        // Commits queued report events after the page-leave report has been sent; the listener
        // does nothing when the commit completes.
        BossReporter.commitAllEvents(new OdkListener() {
            @Override
            public void onReport() {
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        onAndroidNAcitivityLeave();
        if (this.mNetTipsReceiver != null) {
            this.mNetTipsReceiver.stop();
        }
        // Closes any full-screen surprise overlay whenever the page stops.
        FullScreenSurpriseManager.getInstance().dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dialog release, theme unregistering and input-method cleanup run before the inherited
        // onDestroy; the share manager is unregistered after it.
        UnsubscribeDialogManager.getInstance().release();
        if (this.themeSettingsHelper != null) {
            this.themeSettingsHelper.unregister(this);
        }
        ReflectUtils.clear();
        fixInputMethodManagerLeak(this);
        super.onDestroy();
        if (this.shareManager != null) {
            this.shareManager.unRegister();
        }
    }

    // Clears InputMethodManager's internal view references that would otherwise keep this context alive.
    protected void fixInputMethodManagerLeak(Context destContext) {
        if (destContext != null) {
            InputMethodManager imm = (InputMethodManager) destContext.getSystemService("input_method");
            if (imm != null) {
                try {
                    // Reflected InputMethodManager fields. The first three are cleared only when
                    // their view belongs to destContext; mLastSrvView is cleared whatever its
                    // context. Each field has its own try, so a field missing on one platform
                    // version skips only that field.
                    String[] arr = {"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
                    for (int i = 0; i < arr.length; i++) {
                        String param = arr[i];
                        try {
                            Field f = imm.getClass().getDeclaredField(param);
                            // These fields are private, so reflection must be made accessible
                            // before get and set.
                            if (!f.isAccessible()) {
                                f.setAccessible(true);
                            }
                            Object obj_get = f.get(imm);
                            if (obj_get != null && (obj_get instanceof View)) {
                                View v_get = (View) obj_get;
                                if (v_get.getContext() == destContext || "mLastSrvView".equals(param)) {
                                    f.set(imm, null);
                                }
                            }
                        } catch (Throwable th) {
                        }
                    }
                } catch (Throwable th) {
                }
            }
        }
    }

    public ThemeManager getThemeSettingsHelper() {
        return this.themeSettingsHelper;
    }

    /**
     * Resolves the string resource and shows it through the String overload, so an empty resource
     * also shows nothing.
     */
    protected void showToast(int messageId) {
        showToast(getString(messageId));
    }

    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            // A null or empty message shows nothing.
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Every receiver registered through this page is also recorded with Application, and
        // unregisterReceiver removes it there first; both sides must stay paired.
        Application.getInstance().addReceiver(receiver, filter);
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        Application.getInstance().removeReceiver(receiver);
        super.unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void safePreReadParcel() {
        try {
            // The key is only read to trigger unpacking. Any throwable shows a plain tip and
            // finishes the page, though onCreate still goes on afterwards.
            getIntent().getBooleanExtra("__safe_parcel__", false);
        } catch (Throwable e) {
            TipsToaster.getInstance().showPlain("跳转参数错误");
            finish();
        }
    }

    // Keeps the font scale fixed at 1.0 regardless of the system setting.
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Only a scale other than 1.0 causes an update. For example, a system scale of 1.3 is
        // rewritten to 1.0 once, and later calls find 1.0 and skip updateConfiguration.
        if (resources != null && resources.getConfiguration() != null && resources.getConfiguration().fontScale != 1.0f) {
            resources.getConfiguration().fontScale = 1.0f;
            resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null) {
            // Stamps the wall-clock time and the time since boot, which system clock changes do
            // not affect. Only starts that go through this two-argument overload are stamped.
            intent.putExtra("click_time", System.currentTimeMillis());
            intent.putExtra("click_time_boot", SystemClock.elapsedRealtime());
        }
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Ignores its argument; getLaunchFrom returns "inner" unless a subclass overrides both
     * methods.
     */
    public void setLaunchFrom(String from) {
    }

    public String getLaunchFrom() {
        return "inner";
    }

    /**
     * getSimpleName is empty for anonymous classes, so the tag can be the empty string; it is
     * computed once and then kept.
     */
    private void assignInstanceClassNameIfNeed() {
        if (this.mInstanceClassName == null) {
            this.mInstanceClassName = getClass().getSimpleName();
            if (TextUtils.isEmpty(this.mInstanceClassName)) {
                this.mInstanceClassName = "";
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        assignInstanceClassNameIfNeed();
        LogUploader.debug(this.mInstanceClassName, "onLowMemory");
        Application.getInstance().trimMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The levels are TRIM_MEMORY_COMPLETE (80), RUNNING_CRITICAL (15), RUNNING_LOW (10) and
        // RUNNING_MODERATE (5). Others, such as UI_HIDDEN (20) or BACKGROUND (40), reach only the
        // inherited handler.
        if (level == 80 || level == 15 || level == 10 || level == 5) {
            assignInstanceClassNameIfNeed();
            LogUploader.debug(this.mInstanceClassName, "onTrimMemory level = " + level);
            Application.getInstance().trimMemory();
        }
    }

    protected void recordActivityCreateStart() {
        // Does nothing when the application has no init-time tracker.
        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().recordCreateStart();
        }
    }

    @Override
    public int getTypeFromStart() {
        return 1;
    }

    /**
     * Opens the splash page only when the app is in the foreground and this page is the only
     * activity in the stack.
     */
    public void backToSplashActivityIfNeed() {
        if (!AppBackUtils.isAppInBackground() && isOnlyMySelfInStack()) {
            SplashActivity.backToSplashActivity(this);
        }
    }

    protected boolean isOnlyMySelfInStack() {
        return ActivityStackUtils.isOnlyActivityInStack(this);
    }

    /**
     * Runs the splash check before the inherited quit; justQuitActivity gives subclasses a way to
     * quit without that check.
     */
    @Override
    public void quitActivity() {
        backToSplashActivityIfNeed();
        justQuitActivity();
    }

    protected void justQuitActivity() {
        super.quitActivity();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved on every state save, to be compared by checkIfDensityChanged on re-creation.
        outState.putFloat(KEY_FOR_DENSITY, getResources().getDisplayMetrics().density);
    }

    public void applyTheme() {
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object obj) {
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode httpCode, String exception) {
    }

    /**
     * The empty default turns off page-visit reports in bossPageVisit.
     */
    @Override
    public String getBossPageId() {
        return "";
    }

    @Override
    public GlobalVideoPlayManager getGlobalVideoPlayMgr() {
        return null;
    }

    /**
     * Gives the navigation bar the colour of the page's window background, with dark buttons on a
     * light colour.
     */
    protected void fitNavBarColor() {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        android.graphics.drawable.Drawable background = getWindow().getDecorView().getBackground();
        // Only a plain colour background can be copied; any other drawable leaves the navigation
        // bar unchanged.
        if (!(background instanceof android.graphics.drawable.ColorDrawable)) {
            return;
        }
        int color = ((android.graphics.drawable.ColorDrawable) background).getColor();
        getWindow().setNavigationBarColor(color);
        // The light navigation bar flag exists from API 26, so older versions get only the colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // White has luminance 1.0, so the flag is set; black has 0.0, so the flag is cleared.
            if (androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
