/*
 * Base activity for business pages, adding shared behaviour to the multi-fragment activity. It
 * handles open transitions from intent extras, theme restoration and registration with
 * ThemeManager, and a font scale held at 1.0. It also resets caches when screen size or density
 * changes and timestamps launched intents. Sliding and immersive calls go to the first attached
 * SlidingBaseFragment, and event-recording calls go to one EventRecorder shared with every
 * attached EventRecorder fragment. Quitting may first route to "/action/backtomain", and destroy
 * unregisters from ThemeManager and clears input-method view references.
 */
package com.tencent.thinker.bizmodule.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.tencent.lib.skin.core.loader.SkinResources;
import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.boss.event.EventRecorder;
import com.tencent.reading.boss.event.EventRecorderImpl;
import com.tencent.reading.config.ConfigManager;
import com.tencent.reading.kkvideo.request.KkVideoRequestHelper;
import com.tencent.reading.kkvideo.videotab.channel.VideoChannelDisplay;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.applifecycle.AppLifecycleTracker;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.splash.SplashAdManager;
import com.tencent.reading.rss.channels.SearchBoxHelperUtil;
import com.tencent.reading.rss.channels.listlayout.ChannelListStyle;
import com.tencent.reading.rss.channels.weibostyle.WeiboStyleManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.ConfigurationRecorder;
import com.tencent.reading.utils.DeviceUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.ReflectUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.thinker.basecomponent.widget.multiple.MultipleFragmentActivity;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingBaseFragment;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingCallbacks;
import com.tencent.thinker.bizmodule.base.registry.ClassRegistryEntry;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.readingplus.R;
import com.tencent.thinker.bootloader.init.permission.InitErrorReporter;
import com.tencent.thinker.framework.base.ActivityHost;
import com.tencent.thinker.framework.base.ActivityStackUtils;
import com.tencent.thinker.framework.base.event.EventBus;
import com.tencent.thinker.framework.base.model.ScreenSize;

import java.lang.reflect.Field;
import java.util.Properties;

public abstract class BaseBizActivity extends MultipleFragmentActivity implements EventRecorder, ImmersiveUtils.ImmersiveActivity, ThemeManager.ThemeChangeListener, SlidingCallbacks, ActivityHost {

    /**
     * Bundle key under which onSaveInstanceState stores the display density that
     * checkDensityChange reads back after recreation.
     */
    public static final String KEY_FOR_DENSITY = "KEY_FOR_DENSITY";
    protected String pageTag = "";
    /**
     * Recomputed on every onResume by shouldNeedSplash; this class only writes it.
     */
    protected boolean needSplash = false;
    /**
     * Holds the ThemeManager singleton once onCreate has registered this activity; it stays null
     * before that, which onDestroy checks before unregistering.
     */
    protected ThemeManager activityStack = null;
    /**
     * Set in the constructor and replaced by setRecorder only with a non-null value, so it is
     * never null; that is why some forwarding methods below skip the null check.
     */
    private EventRecorder recorder;
    /**
     * The first SlidingBaseFragment attached; while null, every sliding call is a no-op and the
     * immersive getters return false, 0 or white.
     */
    private SlidingCallbacks slideHandler;
    /**
     * Filled once by initSimpleName and reused as the log tag for memory callbacks.
     */
    private String simpleName;
    /**
     * Optional handler that gets permission results before the InitErrorReporter fallback; set and
     * cleared by the two methods below.
     */
    private InitErrorReporter.PermissionHandler permissionHandler;

    public BaseBizActivity() {
        recorder = new EventRecorderImpl();
    }

    /**
     * "no_animation" set to true wins over custom animations, and a custom pair is used only when
     * both in and out ids are present (not -1); otherwise the default transition applies.
     */
    @Override
    protected void applyInitialTransition() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getBooleanExtra("no_animation", false)) {
                overridePendingTransition(R.anim.none, R.anim.none);
                return;
            }
            int inAnimationId = intent.getIntExtra("in_animation", -1);
            int outAnimationId = intent.getIntExtra("out_animation", -1);
            if (inAnimationId != -1 && outAnimationId != -1) {
                overridePendingTransition(inAnimationId, outAnimationId);
                return;
            }
        }
        super.applyInitialTransition();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DeviceUtils.updateConfiguration(this);
        // isScreenChanged compares against the configuration recorded last time, so this check
        // must run before record() below; swapping them would compare the new configuration with
        // itself.
        if (ConfigurationRecorder.getInstance().isScreenChanged(newConfig)) {
            refreshAfterConfigChange(ConfigurationRecorder.getInstance().getLastScreenWidthDp(), newConfig.smallestScreenWidthDp);
        }
        ConfigurationRecorder.getInstance().record(newConfig);
    }

    /**
     * The base implementation ignores both width arguments and resets skin, list layout and screen
     * size, then posts an event so other parts can refresh.
     */
    protected void refreshAfterConfigChange(int oldScreenWidthDp, int newScreenWidthDp) {
        SkinManager.getInstance().reset();
        ChannelListStyle.refreshLayout();
        ScreenSize.initScreenSize();
        EventBus.getInstance().post(new ClassRegistryEntry(BaseBizActivity.class));
    }

    protected void endAppInitTracking() {
        if (Application.getInstance().getAppInitTimeTracker() != null) {
            Application.getInstance().getAppInitTimeTracker().onActivityCreate();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LogUploader.info("BaseBizActivity", " onCreate " + getLocalClassName());
        endAppInitTracking();
        // On devices where DeviceUtils asks for it, the activity ThemeManager still reports as
        // current gets onActivityStopped now instead of waiting for its own onStop.
        if (DeviceUtils.needStopPreviousActivity(this)) {
            Activity act = ThemeManager.getInstance().getCurrentActivity();
            if (act instanceof BaseBizActivity) {
                ((BaseBizActivity) act).onActivityStopped();
            }
        }

        // The theme is set before super.onCreate so the window and fragments built there use it;
        // subclasses opt out by returning false from shouldRestoreTheme or 0 from
        // getRestoreThemeId.
        if (shouldRestoreTheme() && getRestoreThemeId() != 0) {
            setTheme(getRestoreThemeId());
        }
        super.onCreate(bundle);
        activityStack = ThemeManager.getInstance();
        activityStack.register(this);
        // Recording the starting configuration gives onConfigurationChanged a baseline for its
        // first comparison.
        ConfigurationRecorder.getInstance().record(getResources().getConfiguration());
        checkDensityChange(bundle);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only the first sliding fragment is kept; later ones are not used for sliding or
        // immersive calls.
        if (slideHandler == null && fragment instanceof SlidingBaseFragment) {
            slideHandler = (SlidingCallbacks) fragment;
        }
        // Every recording fragment gets the activity's current recorder, so its events land in the
        // same place; fragments attached before a later setRecorder keep the old one.
        if (fragment instanceof EventRecorder) {
            ((EventRecorder) fragment).setRecorder(recorder);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the density lets a recreated activity notice that the display density changed in
        // between.
        outState.putFloat(KEY_FOR_DENSITY, getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onResume() {
        // needSplash is refreshed before super.onResume, so it is already current when subclass
        // resume code runs.
        shouldNeedSplash();
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The same hook can also be triggered early from a newer activity's onCreate (see
        // onCreate), so it may run more than once for one stop.
        onActivityStopped();
    }

    @Override
    protected void onDestroy() {
        if (activityStack != null) {
            activityStack.unregister(this);
        }

        ReflectUtils.clear();
        // View references in the input method manager are cleared before super.onDestroy finishes
        // tearing the activity down.
        fixInputMethodLeak(this);
        super.onDestroy();
    }

    protected void onActivityStopped() {

    }

    protected boolean shouldRestoreTheme() {
        return true;
    }

    protected int getRestoreThemeId() {
        return R.style.Theme_NormalWithNoBg;
    }

    /**
     * True only when this is not the splash activity, the app is not in the foreground at resume
     * time, and SplashAdManager currently allows a splash.
     */
    private void shouldNeedSplash() {
        needSplash = !SplashAdManager.isSplashActivity(this) &&
                !AppLifecycleTracker.getInstance().isForeground()
                && SplashAdManager.sShouldShowSplash;
    }

    public void applyTheme() { }

    /**
     * Forces fontScale back to 1.0 on every call, so the system font size setting does not scale
     * this app's text; updateConfiguration runs only when the value differs. A null Resources is
     * returned as is.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res == null) {
            return res;
        }
        Configuration config = res.getConfiguration();
        if (config != null && config.fontScale != 1.0f) {
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent != null) {
            // Stamps both wall-clock time and elapsedRealtime at launch; the elapsed time since
            // boot is not affected by changes to the system clock.
            intent.putExtra("click_time", System.currentTimeMillis());
            intent.putExtra("click_time_boot", SystemClock.elapsedRealtime());
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean canBeCleared() {
        return false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        initSimpleName();
        LogUploader.debug(simpleName, "onLowMemory");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Other levels, such as UI hidden or background, are not logged.
        if (level == TRIM_MEMORY_COMPLETE              //  80
                || level == TRIM_MEMORY_RUNNING_CRITICAL   //  15  执行onLowMemory()相同操作
                || level == TRIM_MEMORY_RUNNING_LOW        //  10
                || level == TRIM_MEMORY_RUNNING_MODERATE) {//  5
            initSimpleName();
            LogUploader.debug(simpleName, "onTrimMemory level = " + level);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The custom handler gets the result only when it claims this request code; every other
        // result goes to InitErrorReporter.
        if (permissionHandler != null && permissionHandler.canHandle(requestCode)) {
            permissionHandler.handleResult(requestCode, permissions, grantResults);
        } else {
            InitErrorReporter.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        }
    }

    public void setSelfPermissionHandler(InitErrorReporter.PermissionHandler handler) {
        permissionHandler = handler;
    }

    public void clearSelfPermissionHandler() {
        permissionHandler = null;
    }

    /**
     * Computed once and cached, so later memory callbacks reuse the same tag.
     */
    private void initSimpleName() {
        if (simpleName == null) {
            simpleName = getClass().getSimpleName();
            if (TextUtils.isEmpty(simpleName)) {
                simpleName = "";
            }
        }
    }

    /**
     * Calls the parent's quitActivity directly, skipping this class's overrides, so finishing does
     * not trigger the back-to-main check again.
     */
    protected void finishActivity() {
        super.quitActivity();
    }

    @Override
    public void quitActivity() {
        // -1 means only the missing-main-activity condition can lead to the back-to-main route.
        this.quitActivity(-1);
    }

    @Override
    public void quitActivity(int reserve) {
        backToSplashActivityIfNeed(reserve);
        finishActivity();
    }

    public void backToSplashActivityIfNeed(int reserve) {
        // Routes to main when no main activity exists or reserve is 2, and then only if
        // needBackToMain agrees, which by default means this is the root activity. Example:
        // quitActivity(2) on a root activity routes even while the main activity is alive.
        if (!AppBackUtils.hasMainActivity() || reserve == 2) {
            if (needBackToMain()) {
                Router.buildRequestFromString(this, "/action/backtomain").navigate();
            }
        }
    }

    protected boolean needBackToMain() {
        return ActivityStackUtils.isRootActivity(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    public void setLaunchFrom(String launchFrom) {

    }

    /**
     * Always reports "inner"; setLaunchFrom above ignores its argument, so subclasses must
     * override both to track a real source.
     */
    public String getLaunchFrom() {
        return "inner";
    }

    private void checkDensityChange(Bundle bundle) {
        if (bundle != null) {
            // The default 0 means no density was saved (first launch), so nothing is cleared.
            // Example: a saved 3.0 against a current 2.75 clears the caches.
            float density = bundle.getFloat(KEY_FOR_DENSITY, 0);
            if (density != 0 && density != getResources().getDisplayMetrics().density) {
                clearCachesOnDensityChange();
            }
        }
    }

    /**
     * Resets the caches that hold size-dependent values computed under the old density.
     */
    protected void clearCachesOnDensityChange() {
        DisplayUtils.reset();
        ChannelListStyle.refreshLayout();
        ConfigManager.reset();
        SearchBoxHelperUtil.initSearchBoxHeight();
        NavigateManager.getInstance().refresh((SkinResources) null);
        VideoChannelDisplay.getInstance().initChannel();
        KkVideoRequestHelper.reset();
        WeiboStyleManager.getInstance().reset();
    }

    /**
     * 通过反射清除 InputMethodManager 中仍持有的 View 引用
     */
    protected void fixInputMethodLeak(final Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) destContext.getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        try {
            String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView",
                    "mLastSrvView"};
            Field f = null;
            Object obj_get = null;
            // Each field is read in its own try block, so a field missing on a given Android
            // version skips just that one; the outer catch covers any failure around the loop.
            for (int i = 0; i < arr.length; i++) {
                String param = arr[i];
                try {
                    f = inputMethodManager.getClass().getDeclaredField(param);
                    if (!f.isAccessible()) {
                        f.setAccessible(true);
                    }
                    obj_get = f.get(inputMethodManager);
                    // The instanceof test already excludes null.
                    if (obj_get != null && obj_get instanceof View) {
                        View v_get = (View) obj_get;
                        if (v_get.getContext() == destContext ||
                                "mLastSrvView".equals(param)) {
                            // View 的上下文是当前要释放的 Activity，或字段为 mLastSrvView 时置空
                            f.set(inputMethodManager, null);
                        }
                    }
                } catch (Throwable t) {

                }
            }
        } catch (Throwable t) {

        }
    }

    @Override
    public void setSlideDirection(int direction) {
        if (slideHandler != null) {
            slideHandler.setSlideDirection(direction);
        }
    }

    @Override
    public void disableSlide(boolean disable) {
        if (slideHandler != null) {
            slideHandler.disableSlide(disable);
        }
    }

    @Override
    public boolean isSlideDisable() {
        return slideHandler != null && slideHandler.isSlideDisable();
    }

    @Override
    public void setNeedDimMaskView(boolean isNeed) {
        if (slideHandler != null) {
            slideHandler.setNeedDimMaskView(isNeed);
        }
    }

    @Override
    public void setOnlyLeftEdge(boolean isOnlyLeftEdge) {
        if (slideHandler != null) {
            slideHandler.setOnlyLeftEdge(isOnlyLeftEdge);
        }
    }

    @Override
    public void setDraggable(boolean isDraggable) {
        if (slideHandler != null) {
            slideHandler.setDraggable(isDraggable);
        }
    }

    @Override
    public boolean isFullScreenMode() {
        // When the sliding fragment is absent or not immersive, these getters fall back to false,
        // status bar color 0 and a white navigation bar.
        return slideHandler instanceof ImmersiveUtils.ImmersiveActivity && ((ImmersiveUtils.ImmersiveActivity) slideHandler).isFullScreenMode();
    }

    @Override
    public boolean isStatusBarLightMode() {
        return slideHandler instanceof ImmersiveUtils.ImmersiveActivity && ((ImmersiveUtils.ImmersiveActivity) slideHandler).isStatusBarLightMode();
    }

    @Override
    public int getStatusBarColor() {
        return slideHandler instanceof ImmersiveUtils.ImmersiveActivity ? ((ImmersiveUtils.ImmersiveActivity) slideHandler).getStatusBarColor() : 0;
    }

    @Override
    public boolean isImmersiveEnabled() {
        return slideHandler instanceof ImmersiveUtils.ImmersiveActivity && ((ImmersiveUtils.ImmersiveActivity) slideHandler).isImmersiveEnabled();
    }

    @Override
    public int getNavBarColor() {
        return slideHandler instanceof ImmersiveUtils.ImmersiveActivity ? ((ImmersiveUtils.ImmersiveActivity) slideHandler).getNavBarColor() : Color.WHITE;
    }

    @Override
    public boolean isNavBarLightMode() {
        return slideHandler instanceof ImmersiveUtils.ImmersiveActivity && ((ImmersiveUtils.ImmersiveActivity) slideHandler).isNavBarLightMode();
    }

    @Override
    public void setStatusBarLightMode(boolean lightMode) {
        // Without an immersive sliding fragment, the light-mode request is dropped.
        if (slideHandler instanceof ImmersiveUtils.ImmersiveActivity) {
            ((ImmersiveUtils.ImmersiveActivity) slideHandler).setStatusBarLightMode(lightMode);
        }
    }

    @Override
    public EventRecorder eventStart(String eventName, Pair<Integer, Integer> reporter) {
        recorder.eventStart(eventName, reporter);
        // Returns the activity rather than the inner recorder, so chained calls keep going through
        // these forwarding methods.
        return this;
    }

    @Override
    public EventRecorder eventEnd(String eventName) {
        recorder.eventEnd(eventName);
        return this;
    }

    @Override
    public EventRecorder eventStart(String eventName, long timeStamp, Pair<Integer, Integer> reporter) {
        if (recorder != null) {
            recorder.eventStart(eventName, timeStamp, reporter);
        }
        return this;
    }

    @Override
    public EventRecorder eventEnd(String eventName, long timeStamp) {
        if (recorder != null) {
            recorder.eventEnd(eventName, timeStamp);
        }
        return this;
    }

    @Override
    public EventRecorder setRecorder(EventRecorder recorder) {
        // A null argument is ignored and the current recorder stays.
        if (recorder != null) {
            this.recorder = recorder;
        }
        return this;
    }

    @Override
    public EventRecorder addExtra(Properties properties) {
        if (recorder != null) {
            recorder.addExtra(properties);
        }
        return this;
    }

    @Override
    public void commit(Context context, String source) {
        recorder.commit(context, source);
    }
}
