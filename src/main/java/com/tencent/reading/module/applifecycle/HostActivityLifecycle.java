/*
 * Receives per-activity lifecycle callbacks and turns them into app-wide foreground and background
 * switches on AppLifecycleTracker. Each callback forwards to ActivityMonitor after its own work. A
 * count of started activities decides when the app goes to the background: every start calls the
 * tracker's onStart, which ignores repeats, and the stop that brings the count to zero calls
 * onStop with source 104. Pause and resume drive the stat-check timer on the Application and block
 * or unblock the splash timeout in SplashAdManager. Activities created with a saved-state bundle
 * get a recovery extra that wasFromRecovery reads back.
 */
package com.tencent.reading.module.applifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.applifecycle.monitor.ActivityMonitor;
import com.tencent.reading.module.splash.SplashAdManager;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.thinker.framework.base.launch.LaunchTracker;

public class HostActivityLifecycle implements ActivityLifecycleDispatcher.Callback {

    /**
     * getStatApplication casts this to the app's own Application subclass, so it must be that
     * type.
     */
    private Application application;
    /**
     * Activities between onStarted and onStopped; zero means none is visible.
     */
    private int startedCount;

    HostActivityLifecycle(Application application) {
        this.application = application;
    }

    @Override
    public void onCreated(Activity activity, Bundle bundle, String tag, int hash) {
        // Resolving the referrer also checks the intent extras; a malformed intent finishes the
        // activity here and yields a null caller.
        String caller = getReferrerHost(activity);
        // 给 APP 生命周期跟踪器设置调用来源
        AppLifecycleTracker.getInstance().setCaller(caller);
        // 给 activity 打恢复标识
        markFromRecovery(activity, bundle);
        LogUploader.info("HostActivityLifecycle", "onActivityCreated, act:" + activity + " intent:" + (activity != null ? activity.getIntent() : tag) + " caller:" + caller);
        // 非初始且不在前台时，带 bundle 或距启动超过阈值，记为恢复启动
        if (!AppLifecycleTracker.getInstance().isInitial() && !AppLifecycleTracker.getInstance().isStarted() &&
                (bundle != null || LaunchTracker.getInstance().getLaunchDuration() > 2)) {
            // Only reached from a background state after a cold start, so an activity opened while
            // the app is in front is never tagged as a restore.
            LaunchTracker.getInstance().markLaunch("restore");
        }
        ActivityMonitor.getInstance().lifecycleCallback.onCreated(activity, bundle, tag, hash);
    }

    @Override
    public void onStarted(Activity activity, String tag, int hash) {
        startedCount++;
        // Source 3 when the referrer is another package, otherwise 1; only the first start of a
        // foreground period has effect, since the tracker ignores repeats.
        AppLifecycleTracker.getInstance().onStart(getReferrerHost(activity) != null ? 3 : 1);
        ActivityMonitor.getInstance().lifecycleCallback.onStarted(activity, tag, hash);
    }

    @Override
    public void onPaused(Activity activity, String tag, int hash) {
        AppLifecycleTracker.getInstance().markStatReport();
        getStatApplication().startStatCheckTimer();
        // From a pause until the next resume the splash timer may be armed by a stop: leaving the
        // app arms it, while a switch inside the app resumes the next page first.
        SplashAdManager.unblock();
        SplashAdManager.reset();
        ActivityMonitor.getInstance().lifecycleCallback.onPaused(activity, tag, hash);
    }

    @Override
    public void onResumed(Activity activity, String tag, int hash) {
        if (getStatApplication().isActivityNotVisible) {
            // Passes true once the app has stopped at least once; a null activity falls back to
            // the Application as context.
            getStatApplication().willEnterForeground(activity != null ? activity : application,
                    !AppLifecycleTracker.getInstance().isInitial());
        }
        getStatApplication().stopStatCheckTimer();
        SplashAdManager.block();

        ActivityMonitor.getInstance().lifecycleCallback.onResumed(activity, tag, hash);
    }

    @Override
    public void onStopped(Activity activity, String tag, int hash) {
        startedCount--;
        // The clamp keeps a stop without a matching start from driving the count negative, which
        // would delay the next background switch.
        startedCount = Math.max(0, startedCount);
        // The background switch is checked before the splash timeout is scheduled.
        checkAllStopped();
        SplashAdManager.scheduleTimeout();
        ActivityMonitor.getInstance().lifecycleCallback.onStopped(activity, tag, hash);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle bundle, String tag, int hash) {
        ActivityMonitor.getInstance().lifecycleCallback.onSaveInstanceState(activity, bundle, tag, hash);
    }

    @Override
    public void onDestroyed(Activity activity, String tag, int hash) {
        LogUploader.info("HostActivityLifecycle", "onDestroyed, act:" + activity + " intent:" + (activity != null ? activity.getIntent() : tag));
        ActivityMonitor.getInstance().lifecycleCallback.onDestroyed(activity, tag, hash);
    }

    /**
     * 所有 Activity 都已 stop 时通知 APP 退后台
     */
    private boolean checkAllStopped() {
        if (startedCount == 0) {
            // 通知 APP 退后台
            AppLifecycleTracker.getInstance().onStop(104);
            return true;
        }
        return false;
    }

    private static String getReferrerHost(Activity context) {
        if (context == null) {
            return null;
        }
        try {
            Intent intent = context.getIntent();
            // 读取 extra，参数异常时会在此抛出
            intent.getBooleanExtra("__safe_parcel__", false);
            // Activity.getReferrer exists from API 22; on older devices the method returns null.
            if (Build.VERSION.SDK_INT >= 22) {
                Uri uri = context.getReferrer();
                // A referrer whose host is the app's own package counts as no external caller.
                if (uri != null && !TextUtils.equals(uri.getHost(), context.getPackageName())) {
                    return uri.getHost();
                }
            }
        } catch (Throwable e) {
            // Any failure shows a plain error toast, closes the activity and falls through to
            // return null.
            TipsToaster.getInstance().showPlain("跳转参数错误");
            context.finish();
        }
        return null;
    }

    private com.tencent.reading.system.Application getStatApplication() {
        return (com.tencent.reading.system.Application) application;
    }

    private void markFromRecovery(Activity activity, Bundle bundle) {
        // 带 bundle 创建的 Activity 打上恢复标识
        if (activity == null || bundle == null) {
            return;
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }
        // The flag is stored on this activity's intent, which is where wasFromRecovery reads it.
        intent.putExtra("_is_from_recovery", true);
    }

    /**
     * 该Activity是否由系统重建恢复
     */
    public static boolean wasFromRecovery(Activity activity) {
        if (activity == null || activity.getIntent() == null) {
            return false;
        }
        return activity.getIntent().getBooleanExtra("_is_from_recovery", false);
    }


}
