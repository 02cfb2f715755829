/*
 * Per-process startup and app-wide service point. attachBaseContext names the process and skips
 * the init process, installs MultiDex and a crash handler, and creates the Replugin proxy in the
 * main process. It handles the first-run guide, then builds the ApplicationDelegate. onCreate
 * drives the proxy, registers the loader bridge and calls initAll. Most public methods forward to
 * that delegate and return nothing, 0, -1 or null when it was never built, so processes that
 * skipped startup get neutral values. The class also holds a static lock-screen flag with a
 * monitor for waiting threads, and a Handler for main-thread posts.
 */
package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;

import androidx.multidex.MultiDex;

import com.tencent.reading.cornerstone.CornerstoneHelper;
import com.tencent.reading.cornerstone.LoaderBridgeRegistry;
import com.tencent.reading.model.pojo.NewsVersion;
import com.tencent.reading.module.applifecycle.monitor.CrashMonitor;
import com.tencent.reading.push.dyncmic.LoaderBridgeImpl;
import com.tencent.reading.replugin.init.RepluginApplicationProxy;
import com.tencent.reading.startup.boot.InitManager;
import com.tencent.reading.startup.boot.OnlineTimeTracker;
import com.tencent.reading.startup.boot.PushReporter;
import com.tencent.reading.startup.boot.StartupTimeTracker;
import com.tencent.thinker.bootloader.init.utils.AppUtils;

public class Application extends android.app.Application {

    /**
     * Computed once at class load from the running SDK level; true only on API 16 or lower.
     */
    public static final boolean FIX_TEXTURE_VIEW_BUG = Build.VERSION.SDK_INT <= 16;
    /**
     * 通知每个等待UnlockScreen的线程锁
     */
    public final static Object notifyListener = new Object();
    /**
     * 指示用户是否在锁定屏幕
     */
    public static volatile boolean isLockScreen = false;
    /**
     * 指示Activity是否不可见
     */
    @Deprecated
    public volatile boolean isActivityNotVisible = true;
    /**
     * 指示主Activity是否已销毁
     */
    public static boolean isMainActivityDestroy = false;
    /**
     * Set while a list header animation runs; pull-to-refresh headers clear it when their timer
     * starts.
     */
    public static volatile boolean animating = false;
    /**
     * Assigned in the constructor, so getInstance is non-null before attachBaseContext, even in
     * processes that skip every init step.
     */
    private static Application instance = null;
    /**
     * Stays 0 in the init process, which returns before MultiDex is installed.
     */
    private long multiDexTime = 0l;
    /**
     * elapsedRealtime taken just before the delegate is built; stays 0 when attachBaseContext
     * returns before initBootManager.
     */
    private long startTimeAfterMultiDex;
    /**
     * Stays 0 unless onCreate runs to its end.
     */
    private long onCreateEndTime;
    /**
     * Built during construction, which for an Application runs on the main thread, so posts
     * through it run on the main looper.
     */
    private Handler mainHandler = new Handler();
    /**
     * Wall-clock time, while appStartTimeStamp uses elapsedRealtime; the two are on different
     * clocks and must not be subtracted from each other.
     */
    private final long appStartTime = System.currentTimeMillis();
    private long appStartTimeStamp = SystemClock.elapsedRealtime();
    /**
     * 启动管理
     */
    private ApplicationDelegate bootManager;
    /**
     * Created only in the main process; null elsewhere, so lifecycle forwarding to it is skipped.
     */
    private RepluginApplicationProxy repluginProxy;

    public Application() {
        instance = this;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called before any of the process checks below.
        AppUtils.resolveProcessName(base);

        // Leaves both bootManager and repluginProxy null, so later forwarding methods in this
        // process do nothing.
        if (AppUtils.isInitProcess()) {
            //不进行初始化操作的进程
            return;
        }

        // Duration of MultiDex.install in milliseconds, exposed through getDoMultidexTime.
        long multiDexStart = SystemClock.elapsedRealtime();
        MultiDex.install(this);
        multiDexTime = SystemClock.elapsedRealtime() - multiDexStart;
        CrashMonitor.replaceSysDefaultCrashHandler();

        initReplugin(base);

        // First-run guide: the main and mini-app processes launch the init activity, every process
        // disables AppUtils, and only the push process goes on to build the delegate. For example,
        // the main process returns here with bootManager null.
        if (AppUtils.shouldShowGuide(base)) {
            //启动引导
            if (AppUtils.isMainProcess() || AppUtils.isMiniAppProcess()) {
                AppUtils.startInitActivity(this);
            }
            AppUtils.disable();
            if (!isProcessAllowed(base)) {
                return;
            }
        }

        // Priority is raised only in the main process.
        if (AppUtils.isMainProcess()) {
            AppUtils.raiseThreadPriority();
        }

        // Runs last, so startTimeAfterMultiDex comes after MultiDex, the crash handler and the
        // proxy setup.
        initBootManager();
    }

    private void initReplugin(Context base) {
        if (AppUtils.isMainProcess()) {
            repluginProxy = new RepluginApplicationProxy(this);
            repluginProxy.attachBaseContext(base);
        }
    }

    private void initBootManager() {
        this.startTimeAfterMultiDex = SystemClock.elapsedRealtime();
        this.bootManager = new ApplicationDelegate(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Once AppUtils is disabled, only the push process passes. After the guide path, the main
        // process returns here, while the push process continues to initAll.
        if (!AppUtils.isEnabled() && !isProcessAllowed(getBaseContext())) {
            return;
        }

        if (AppUtils.isInitProcess()) {
            return;
        }

        // The proxy is started before the loader bridge and initAll run.
        if (this.repluginProxy != null) {
            repluginProxy.onCreate();
        }

        initLoaderBridge(getBaseContext());

        if (this.bootManager != null) {
            bootManager.initAll();
        }

        // Recorded only on the full path; an early return leaves it 0.
        onCreateEndTime = SystemClock.elapsedRealtime();
    }

    private boolean isProcessAllowed(Context base) {
        // True only in the push process.
        return AppUtils.isPushProcess() /* push进程 */;
    }

    /**
     * Does nothing while AppUtils is disabled. Otherwise it registers the bridge in every process,
     * and the push process also sets up and starts the Cornerstone helper. Any Exception is
     * swallowed, so onCreate still reaches initAll.
     */
    private void initLoaderBridge(Context base) {
        try {
            if (!AppUtils.isEnabled()) {
                return;
            }
            LoaderBridgeRegistry.register(new LoaderBridgeImpl());
            if (AppUtils.isPushProcess()) {
                CornerstoneHelper helper = CornerstoneHelper.Companion.getInstance();
                helper.setup();
                helper.start(base);
            }
        } catch (Exception ignore) {

        }
    }

    public long getAppStartTime() {
        return this.appStartTime;
    }

    /**
     * Milliseconds spent in MultiDex.install; 0 in the init process.
     */
    public long getDoMultidexTime() {
        return multiDexTime;
    }

    /**
     * An elapsedRealtime reading, not a duration.
     */
    public long getAppStartTimeFromBootAfterMultiDex() {
        return startTimeAfterMultiDex;
    }

    public static Application getInstance() {
        return instance;
    }

    /**
     * 放置任务到UI线程上执行，这些任务不需要立即执行，可以接受一定的延时
     */
    public void runOnUIThreadWhenIdle(Runnable runnable) {
        // With no delegate the runnable is dropped, not run.
        if (bootManager == null) {
            return;
        }
        this.bootManager.postWorkTask(runnable);
    }

    /**
     * 放置任务到后台线程上执行，与上面对应
     */
    public void runOnBackgroundThreadWhenUIThreadIdle(Runnable runnable) {
        if (bootManager == null) {
            return;
        }
        this.bootManager.postMainTask(runnable);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputFromWindow(IBinder windowToken) {
        if (bootManager == null) {
            return;
        }
        this.bootManager.hideSoftInput(windowToken);
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput(View view) {
        if (bootManager == null) {
            return;
        }
        this.bootManager.showSoftInput(view);
    }

    /**
     * 返回当前的ScaleDensity
     */
    public float getScaleDensity() {
        // Returns 0 rather than a density when the delegate was never built.
        if (bootManager == null) {
            return 0;
        }
        return this.bootManager.getScreenDensity();
    }

    /**
     * 设置版本信息
     */
    public void setVersion(NewsVersion version) {
        if (bootManager == null) {
            return;
        }
        this.bootManager.setNewsVersion(version);
    }

    public NewsVersion getVersion() {
        if (bootManager == null) {
            return null;
        }
        return this.bootManager.getNewsVersion();
    }

    public InitManager getInitManager() {
        if (bootManager == null) {
            return null;
        }
        return this.bootManager.getInitManager();
    }

    public PushReporter getPushReportMgr() {
        if (bootManager == null) {
            return null;
        }
        return this.bootManager.getForegroundWorker();
    }

    @Override
    public void onLowMemory() {
        // Order is delegate, then proxy, then the framework's handler.
        if (!AppUtils.isInitProcess() && bootManager != null) {
            bootManager.handleLowMemory();
        }

        if (repluginProxy != null) {
            repluginProxy.onLowMemory();
        }

        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        if (bootManager != null) {
            bootManager.onTrimMemory(level);
        }

        if (repluginProxy != null) {
            repluginProxy.onTrimMemory(level);
        }

        super.onTrimMemory(level);
    }

    public void trimMemory() {
        if (bootManager == null) {
            return;
        }
        this.bootManager.trimMemory();
    }

    /**
     * 锁定屏幕
     */
    public void doLockScreen() {
        // Sets the flag without notifying; only doUnlockScreen wakes waiters.
        isLockScreen = true;
    }

    /**
     * 别的繁忙线程会wait在本锁上
     */
    public void doUnlockScreen() {
        // The flag is cleared and notifyAll called under one lock, so a waiter that checked the
        // flag while holding the lock cannot miss the wake-up.
        synchronized (notifyListener) {
            isLockScreen = false;
            notifyListener.notifyAll();
        }
    }

    /**
     * 开启统计检查定时器
     */
    @Deprecated
    public void startStatCheckTimer() {
        if (bootManager == null) {
            return;
        }
        this.bootManager.scheduleBackgroundTask();
    }

    /**
     * 对应{@link #startStatCheckTimer}
     */
    @Deprecated
    public void stopStatCheckTimer() {
        if (bootManager == null) {
            return;
        }
        this.bootManager.onActivityVisible();
    }

    /**
     * @param ctx
     * @param isExit 是否退出应用
     */
    @Deprecated
    public void willEnterForeground(Context ctx, boolean isExit) {
        if (bootManager == null) {
            return;
        }
        bootManager.onWillEnterForeground(ctx, isExit);
    }

    /**
     * report external push info
     */
    public void sendReportPushRequest() {
        if (bootManager == null) {
            return;
        }
        // The result of getForegroundWorker is used without its own null check.
        this.bootManager.getForegroundWorker().reportPushInfo();
    }

    /**
     * 用于外部判断初始化是否成功
     */
    @Deprecated
    public boolean isAppInitSuccess() {
        // Reports only AppUtils.isEnabled, which is false after the first-run guide disables it.
        return AppUtils.isEnabled();
    }

    public int getUsingPatchVer() {
        if (bootManager == null) {
            // -1 means no delegate exists in this process.
            return -1;
        }
        return bootManager.getUsingHotpatchVer();
    }

    public int getHotPatchVer() {
        if (bootManager == null) {
            return -1;
        }
        return bootManager.getNewPatchVer();
    }

    public boolean isActivityNotVisible() {
        return isActivityNotVisible;
    }


    /**
     * 增加启动计数
     */
    public synchronized void increaseLaunchCounter() {
        if (bootManager == null) {
            return;
        }
        this.bootManager.incrementActivityCount();
    }

    public synchronized void requestTerminateAppProcess() {
        if (bootManager == null) {
            return;
        }
        bootManager.exitIfIdle();
    }

    public void addReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // With no delegate the receiver is not registered at all.
        if (bootManager == null) {
            return;
        }
        this.bootManager.registerAppReceiver(receiver, filter);
    }

    public void removeReceiver(BroadcastReceiver receiver) {
        if (bootManager == null) {
            return;
        }
        this.bootManager.unregisterAppReceiver(receiver);
    }


    @Override
    public Resources getResources() {
        // Pins fontScale to 1.0 by editing the returned Configuration in place.
        // updateConfiguration runs only when the value differs: a system scale of 1.3 is reset to
        // 1.0 once, and later calls cost one comparison.
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration() != null) {
            if (resources.getConfiguration().fontScale != 1.0f) {
                //固定字体缩放比例为1.0，忽略系统字体大小设置
                resources.getConfiguration().fontScale = 1.0f;
                resources.updateConfiguration(resources.getConfiguration(), resources.getDisplayMetrics());
            }
        }
        return resources;
    }

    public OnlineTimeTracker getOnlineTimeTracker() {
        if (bootManager != null) {
            return bootManager.getBootTask();
        }
        return null;
    }

    public StartupTimeTracker getAppInitTimeTracker() {
        if (bootManager != null) {
            return bootManager.getStartupTask();
        }
        return null;
    }

    /**
     * 请使用其他异步方法
     */
    @Deprecated
    public boolean runOnUIThread(Runnable runnable) {
        // Returns Handler.post's result, which is false when the main looper is exiting.
        return mainHandler.post(runnable);
    }

    /**
     * 请使用其他异步方法
     */
    @Deprecated
    public boolean runOnUIThreadDelay(Runnable runnable, long delayMillis) {
        return mainHandler.postDelayed(runnable, delayMillis);
    }

    /** Posts to the main thread. */
    public boolean post(Runnable runnable) {
        return mainHandler.post(runnable);
    }

    /** Posts to the main thread after {@code delayMillis}. */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mainHandler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        // Removes only pending posts made through mainHandler, not tasks handed to the delegate.
        mainHandler.removeCallbacks(runnable);
    }

    /**
     * 请使用其他异步方法
     */
    @Deprecated
    public void cancelRunnableOnUIThread(Runnable runnable) {
        mainHandler.removeCallbacks(runnable);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The proxy sees the new configuration before the framework's handler runs.
        if (repluginProxy != null) {
            repluginProxy.onConfigurationChanged(newConfig);
        }

        super.onConfigurationChanged(newConfig);
    }

    public boolean isEnableReplugin() {
        // Always false outside the main process, where no proxy exists.
        if (repluginProxy != null) {
            return repluginProxy.isEnableReplugin();
        }
        return false;
    }

    /**
     * Uses the same clock as getAppOnCreateEndTimeStamp, so the difference is the time from
     * construction to the end of onCreate, when that end value is not 0.
     */
    public long getAppStartTimeStamp() {
        return appStartTimeStamp;
    }

    public long getAppOnCreateEndTimeStamp() {
        return onCreateEndTime;
    }
}
