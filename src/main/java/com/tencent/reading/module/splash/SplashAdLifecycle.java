/*
 * Adapts an ad view to SplashLifecycle. getView returns the view, resume and pause go to
 * SplashManager with the held activity, and hideAnimated does nothing, so removing the view is
 * left to the controller.
 */
package com.tencent.reading.module.splash;

import android.app.Activity;
import android.view.View;

import com.tencent.tads.splash.SplashManager;

public class SplashAdLifecycle implements SplashLifecycle {

    private Activity activity;
    private View adView;

    public SplashAdLifecycle(Activity activity, View adView) {
        this.activity = activity;
        this.adView = adView;
    }

    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void onResume() {
        SplashManager.onResume(activity);
    }

    @Override
    public void onPause() {
        SplashManager.onPause(activity);
    }

    @Override
    public void hideAnimated(boolean animate) {

    }
}
