/*
 * Shows a splash ad over the running app in its own activity, launched as a new task from the
 * application context. onCreate sets up a full-screen frame, builds a SplashAdController on its ad
 * path with cold start off, and quits once the controller reports completion. The activity also
 * serves as the HomeHost and PageHost the controller works against: it hands out its root view and
 * intent, supplies no handler or main delegate, and answers false to the start-source flags.
 * Resume and pause are passed on to the controller, and the back key is swallowed so it cannot
 * close the ad.
 */
package com.tencent.reading.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.home.HomeDelegate;
import com.tencent.reading.module.home.HomeHost;
import com.tencent.reading.system.Application;
import com.tencent.reading.ui.BaseActivity;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.PageHost;

public class AdActivity extends BaseActivity implements HomeHost, PageHost {

    private ViewGroup rootView;

    private SplashAdController splashController;

    /**
     * Starts from the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK is needed; a
     * launch failure is only logged, so a caller cannot tell whether the activity opened.
     */
    public static void startAdAcivity() {
        try {
            Intent intent = new Intent(Application.getInstance(), AdActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Application.getInstance().startActivity(intent);
        } catch (Exception e) {
            LogUploader.error("AdActivity", e.getMessage(), e);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait on every API level except 26, which keeps whatever the
        // manifest or theme gives.
        if (26 != Build.VERSION.SDK_INT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // From API 28 the window may lay out into the short-edge display cutout, so the splash can
        // also cover the notch area.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(params);
        }
        // Zero enter animation so the ad appears without a transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.splash_frame_layout);
        // This container is what getRoot returns to code that draws into this host.
        rootView = (FrameLayout) findViewById(R.id.splash_root_view);
        splashController = new SplashAdController();
        // Load callbacks are ignored; the splash-visible flag turns on when showing starts and off
        // on completion, just before the activity quits.
        splashController.setStateListener(new BaseSplashController.SplashStateListener() {
            @Override
            public void onLoadStart(int id) {
            }

            @Override
            public void onLoadEnd(int id) {
            }

            @Override
            public void onShowStart(int id) {
                DisplayUtils.setSplashVisible(AdActivity.this, true);
            }

            @Override
            public void onComplete() {
                DisplayUtils.setSplashVisible(AdActivity.this, false);
                quitActivity();
            }
        });
        // Ad path with cold start off: the controller creates no background helper up front,
        // leaving that to showTad, and records a non-cold show with SplashInterval.
        splashController.showSplash(this, false, true);
        // 禁止滑动关闭
        disableSlide(true);
    }

    @Override
    protected void onDestroy() {
        // The controller is created in onCreate, so it is non-null here; its destroy calls
        // onDestroy on whichever splash controllers it created.
        splashController.destroy();
        super.onDestroy();
    }

    @Override
    public Intent getIntentData() {
        return getIntent();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public Handler getHandler() {
        // This host supplies no Handler, so code that gets one from it must accept null.
        return null;
    }

    @Override
    public ViewGroup getRoot() {
        return rootView;
    }

    @Override
    public HomeDelegate getMainDelegate() {
        return null;
    }

    @Override
    public void setCreatePendingTransition() {
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    @Override
    protected void setFinishPendingTransition() {
        overridePendingTransition(R.anim.none, R.anim.none);
    }

    @Override
    protected int getRestoreThemeId() {
        return R.style.Theme_AD;
    }


    @Override
    public boolean isStartFromIcon() {
        return false;
    }


    public boolean isSplashRemoved() {
        return false;
    }


    public boolean isFromRecovery() {
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Back is reported as handled without being dispatched, so it cannot dismiss the ad. Any
        // other key goes to the normal dispatch, and an exception from it is printed and counted
        // as handled instead of crashing the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handled = true;
        } else {
            try {
                handled = super.dispatchKeyEvent(event);
            } catch (Exception e) {
                e.printStackTrace();
                handled = true;
            }
        }
        return handled;
    }

    public boolean isPageListReady() {
        return false;
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Lifecycle calls are passed on only when a controller exists.
        if (splashController != null) {
            splashController.resume();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashController != null) {
            splashController.pause();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit also runs without an animation.
        overridePendingTransition(0, 0);
    }
}
