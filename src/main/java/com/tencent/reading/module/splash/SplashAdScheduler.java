/*
 * Runs splash-ad start-up and requests on a dedicated HandlerThread, off the caller's thread.
 * preSelect and onIntent post to that one looper, so they run in order and the started flag is
 * only read and written on that thread. Whichever runs first does the one-time preload and
 * SplashManager start.
 */
package com.tencent.reading.module.splash;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.reading.system.Application;
import com.tencent.tads.splash.SplashManager;

/**
 * 开屏广告时机调度器。
 * <p/>
 * 开屏广告的初始化与请求都在独立的后台线程中执行。
 */
public class SplashAdScheduler {
    private Handler handler;
    private boolean started = false;

    public SplashAdScheduler() {
        HandlerThread thread = new HandlerThread("SplashAdScheduler");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /**
     * 提前开启开屏广告预选流程。
     *
     * @see SplashManager#preSelect()
     */
    public void preSelect() {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // When the ad should not show, preSelect does nothing at all, and a later
                    // onIntent starts splash itself.
                    if (!SplashAdManager.shouldShowSplashAd(true)) {
                        return;
                    }

                    startSplash();
                    SplashManager.preSelect();
                }
            });
        }
    }

    /**
     * 处理Intent并请求开屏广告。
     *
     * @param intent   Splash接收到的Intent
     * @param listener 开屏是否已经展示监听
     */
    public void onIntent(final Intent intent,
            final SplashManager.OnSplashAdShowListener listener) {
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // onIntent has no shouldShowSplashAd check: it always passes the intent on,
                    // starts splash if needed and requests an ad.
                    SplashManager.onIntent(Application.getInstance(), intent);

                    startSplash();
                    SplashManager.requestSplashAd(listener);
                }
            });
        }
    }

    private void startSplash() {
        // Makes the preload and SplashManager.start run once per scheduler instance.
        if (started) {
            return;
        }
        started = true;
        SplashPreloader.preload();
        SplashManager.start(Application.getInstance());
    }
}
