// Stand-in for Tencent's ad SDK (com.tencent.tads): the splash ad service. The SDK fetches and
// selects splash ad orders from Tencent's ad server; this stand-in has no ad server, so every
// request answers "no ad" (onNonAd) and there is never a current order.
package com.tencent.tads.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.tads.data.TadOrder;

public class SplashManager {

    public interface OnSplashAdShowListener {
        /** An ad is ready; creater makes its view. */
        void onStart(SplashAdViewCreater creater);

        void onNonAd();

        void onEnd(int reason);

        void onSplashWillShow();

        void onJump();
    }

    public interface OnOpenLandingPageListener {
        boolean jumpToAdLandingPage(String url, TadOrder order);
    }

    public interface OnSplashPlayingListener {
        void onCountDown(int seconds);

        void onCountDownStoped();
    }

    private static OnOpenLandingPageListener sLandingPageListener;
    private static OnSplashPlayingListener sPlayingListener;

    private SplashManager() {
    }

    public static void start(Context context) {
    }

    /** Picks the order for the next launch; there are none here. */
    public static void preSelect() {
    }

    /** Whether the intent opened an ad (e.g. from an ad deep link); never here. */
    public static boolean onIntent(Context context, Intent intent) {
        return false;
    }

    public static void requestSplashAd(OnSplashAdShowListener listener) {
        if (listener != null) {
            listener.onNonAd();
        }
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void setOnOpenLandingPageListener(OnOpenLandingPageListener listener) {
        sLandingPageListener = listener;
    }

    public static void setOnSplashPlayingListener(OnSplashPlayingListener listener) {
        sPlayingListener = listener;
    }

    public static TadOrder getCurrentOrder() {
        return null;
    }
}
