/*
 * Splash controller for the plain, non-TAD path. It starts showing with no delay once the splash
 * view is ready and passes resume and pause to its video player when one is set. onDestroy stops,
 * releases and detaches that player from root, then removes hideViewTask from the handler.
 */
package com.tencent.reading.module.splash;

import android.content.Intent;
import android.view.View;

import com.tencent.reading.module.home.HomeHost;

public class SplashVideoController extends BaseSplashController {

    private SimpleSplashPlayer videoPlayer;
    private View adView;

    public SplashVideoController(HomeHost context) {
        super(context);
    }

    @Override
    public void onIntent(Intent intent, boolean hasIntentData) {
        super.onIntent(intent, hasIntentData);
    }

    @Override
    public void onSplashViewReady(View view) {
        super.onSplashViewReady(view);
        // Delay 0: showing starts as soon as the base class has taken the view.
        showDelayed(0L);
    }

    /**
     * Hides adView when it exists; onDestroy removes any pending run of it.
     */
    private Runnable hideViewTask = new Runnable() {
        @Override
        public void run() {
            hideAdView();
        }
    };

    private void hideAdView() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.release();
            // The player is removed from root and the field cleared, so a second onDestroy skips
            // this block.
            root.removeView(videoPlayer);
            videoPlayer = null;
        }
        if (handler != null) {
            handler.removeCallbacks(hideViewTask);
        }
    }

}
