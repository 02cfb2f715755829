/*
 * Static state and checks that decide whether a splash ad may appear, mainly when the app comes
 * back to the foreground. scheduleTimeout arms a single timer only after unblock; when it fires it
 * sets splashTimeUp and notifies SplashPreloader. tryShowSplash then launches AdActivity when the
 * app is past its initial state, the timer has fired, the first check has passed and
 * shouldShowSplashAd agrees. That check weighs a debug override, screen mode, install type,
 * SplashInterval pacing and a remote disable flag. splashTimeUp is volatile because the scheduled
 * task writes it.
 */
package com.tencent.reading.module.splash;

import android.app.Activity;
import android.content.Context;

import com.tencent.reading.activity.SplashActivity;
import com.tencent.reading.config2.RemoteConfigV2;
import com.tencent.reading.config.RemoteConfigHelper;
import com.tencent.reading.debughelper.DebugHelperService;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.task.TaskScheduler;
import com.tencent.reading.module.applifecycle.AppLifecycleTracker;
import com.tencent.reading.utils.AppBackUtils;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.PropertiesSafeWrapper;
import com.tencent.renews.network.http.common.NetStatusReceiver;

/**
 * 启动页广告管理类
 */
public class SplashAdManager {


    /**
     * Starts true, so scheduleTimeout does nothing until unblock is called.
     */
    public static boolean blocked = true;
    /**
     * Default 500; SplashAdController replaces it with a remote value in 1..1000 and uses it as
     * the TAD show delay.
     */
    public static long maxCostTime = 500;
    public static volatile boolean splashTimeUp;
    /**
     * Key of the pending timer for cancel; null when no timer is armed.
     */
    private static String scheduledTaskKey;
    /**
     * Set by tryShowSplash before it calls shouldShowSplashAd, so along that route the
     * install-type gate always passes.
     */
    public static boolean hasTriedShow;
    /**
     * Lets an activity other than the splash one show the splash when the app comes back to the
     * foreground.
     */
    public static boolean sShouldShowSplash;

    public static boolean isSplashActivity(Activity activity) {
        return activity instanceof SplashActivity;
    }

    /**
     * Checks run in order. In a debug build with the debug toggle on, the answer is always true.
     * Screen mode 0 gives false. Next, installType must be 0 or hasTriedShow true, SplashInterval
     * must say it is time, and splashes must be enabled. For example, installType 1 on a first
     * call gives false, while the same call coming from tryShowSplash passes on to the interval
     * check.
     */
    public static boolean shouldShowSplashAd(boolean isColdStart) {
        if (DisplayUtils.isDebug() && DebugHelperService.getInstance().getShowSplashAd()) {
            LogUploader.info("SelfAdSplash","SplashMgr,nosplashad, dev always show splash ad");
            return true;
        }
        if (DisplayUtils.getScreenMode() == 0) {
            return false;
        } else if (AppBackUtils.installType == 0 || hasTriedShow) {
            //如果是行为后安装 默认不出广告
            if (SplashInterval.isTimeToShow(isColdStart)
                    ) {
                if (!isSplashEnabled()) {
                    LogUploader.info("SelfAdSplash","SplashMgr,nosplashad, todayNoSplashAd");
                } else {
                    return true;
                }
            } else {
                LogUploader.info("SelfAdSplash","SplashMgr,nosplashad, time limited"
                        + " interval:" + SplashInterval.getShowInterval()
                        + " next show splashad:" + SplashInterval.getNextShowTime());
            }

        } else {
            LogUploader.info("SelfAdSplash","SplashMgr,nosplashad, install type not normal:" + AppBackUtils.installType);
        }
        return false;
    }

    /**
     * Clears the timer and its flag, so another scheduleTimeout is needed before tryShowSplash can
     * succeed.
     */
    public static void reset() {
        cancelTimeout();
        splashTimeUp = false;
    }

    public static void scheduleTimeout() {
        if (blocked) {
            return;
        }
        // Cancels any earlier timer first, so at most one is pending; the delay is 1000 * 5 in
        // TaskScheduler's units.
        cancelTimeout();
        scheduledTaskKey = TaskScheduler.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                splashTimeUp = true;
                SplashPreloader.onTimeUp();
            }
        }, 1000 * 5);
    }

    public static void block() {
        blocked = true;
    }

    public static void unblock() {
        blocked = false;
    }

    private static void cancelTimeout() {
        if (scheduledTaskKey != null) {
            TaskScheduler.getInstance().cancel(scheduledTaskKey);
            scheduledTaskKey = null;
        }
    }

    public static boolean tryShowSplash(Context context) {
        if (AppLifecycleTracker.getInstance().isInitial()) {
            return false;
        }
        if (!splashTimeUp) {
            return false;
        }
        // The first call that gets past the earlier checks only sets firstCheck and returns false,
        // so the first eligible return to the foreground never shows an ad.
        if (!AppBackUtils.firstCheck) {
            // 第一次不弹出
            AppBackUtils.firstCheck = true;
            return false;
        }
        hasTriedShow = true;
        // splashShown is true while a splash is on screen, which keeps a second AdActivity from
        // opening over it. A true return means a launch was attempted.
        if (shouldShowSplashAd(false) && !SplashInterval.splashShown) {
            AdActivity.startAdAcivity();
            return true;
        }
        return false;
    }


    public static PropertiesSafeWrapper buildProperties(boolean isColdStart) {
        return SplashLoader.buildProperties(NetStatusReceiver.netStatus, isColdStart, AppBackUtils.getProperties());
    }

    public static boolean isSplashEnabled(){
        RemoteConfigV2 remoteConfig = RemoteConfigHelper.getInstance().getRemoteConfig();
        // A missing config counts as disabled; only a disable value of exactly 0 enables splashes.
        return remoteConfig!=null && remoteConfig.getSplashDisable()==0;
    }
}
