/*
 * Runs the splash screen on the host's root view. onIntent records when the splash started, and
 * showDelayed posts a timeout on a Handler created on the constructing thread. When the timeout
 * fires, hideView hides the current lifecycle's view and calls finish. finish runs at most once:
 * it may report, clears every pending callback, removes the lifecycle view 500 ms later and
 * signals the state listener. Subclasses supply the lifecycle and override canShowAd, getAdText
 * and onSplashViewReady.
 */
package com.tencent.reading.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.module.home.HomeHost;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 闪屏控制器
 */
public class BaseSplashController {
    private final String logTag = "SplashMgr";

    /**
     * Filled in by subclasses once a splash view exists; every use in this class checks it for
     * null first.
     */
    protected SplashLifecycle lifecycle;
    protected HomeHost host;
    protected ViewGroup root;
    protected Activity activity;

    protected SplashStateListener stateListener;
    protected OnSplashFinishListener finishListener;

    protected boolean animate = true; //闪屏消失时是否有动画
    /**
     * new Handler() binds to the looper of the thread running the constructor, so the controller
     * must be built on a looper thread.
     */
    protected Handler handler;
    protected Runnable delayedRunnable;
    protected AtomicBoolean launched;
    protected boolean needReport;
    /**
     * Set by finish and never reset here, which makes every later finish call return early.
     */
    protected boolean finishing;
    protected boolean hidden = false;
    protected boolean canceled = false;
    protected boolean coldStart;
    protected boolean stopped;

    protected boolean reportSuccess = true;

    /**
     * Makes onResume ignore its first call and forward only the resumes after it.
     */
    private boolean firstResume = true;
    /**
     * Stays 0 until onIntent runs, so before that the elapsed time in showDelayedReported is huge
     * and the 800 ms minimum never applies.
     */
    private long startTimeMillis;

    public BaseSplashController(HomeHost host) {
        this.host = host;
        this.activity = host.getContext();
        this.root = host.getRoot();
        this.handler = new Handler();
        this.launched = new AtomicBoolean(false);
    }

    public void setStateListener(SplashStateListener listener) {
        this.stateListener = listener;
    }

    public void setFinishListener(OnSplashFinishListener listener) {
        this.finishListener = listener;
    }

    public void onIntent(Intent intent, boolean coldStart) {
        this.coldStart = coldStart;
        this.startTimeMillis = System.currentTimeMillis();
    }

    public void onResume() {
        if (firstResume) {
            firstResume = false;
            return;
        }

        if (lifecycle == null) {
            return;
        }
        lifecycle.onResume();
    }

    public void onPause() {
        if (lifecycle == null) {
            return;
        }
        lifecycle.onPause();
    }

    /**
     * Removes only the most recently posted timeout, because postShow replaces delayedRunnable
     * each time.
     */
    public void cancelPending() {
        if (delayedRunnable != null) {
            handler.removeCallbacks(delayedRunnable);
        }
    }

    public void showDelayed(long delay) {
        showDelayedReported(delay, false);
    }

    public void showDelayedReported(long delay, boolean needReport) {
        this.needReport = needReport;
        // Keeps the splash up at least 800 ms after onIntent. For example, 300 ms after onIntent
        // with delay 200, the delay becomes 800 ms from now; at 900 ms the 200 is kept.
        if (System.currentTimeMillis() - startTimeMillis < 800) {
            delay = Math.max(delay, 800);
        }
        // Whether finish reports depends on the needReport field, not on this flag.
        postShow(delay, false);
    }

    protected void postShow(long delay, final boolean report) {
        if (canceled) {
            return;
        }

        if (stopped) {
            return;
        }

        // Drops the previous timeout so only one is pending at a time.
        handler.removeCallbacks(delayedRunnable);

        delayedRunnable = new Runnable() {
            public void run() {
                onTimeout(report);
            }
        };

        // A zero or negative delay queues the timeout to run as soon as the looper gets to it.
        if (delay > 0) {
            handler.postDelayed(delayedRunnable, delay);
        } else {
            handler.post(delayedRunnable);
        }
    }

    protected void onTimeout(boolean timeout) {
        hideView();
    }

    protected void hideView() {
        // The view is made invisible and white here but stays attached until finish's delayed
        // removal.
        hidden = true;
        if (lifecycle != null && lifecycle.getView() != null) {
            lifecycle.getView().setVisibility(View.INVISIBLE);
            lifecycle.getView().setBackgroundColor(Color.WHITE);
        }

        finish();
    }

    /**
     * 闪屏结束
     */
    public void finish() {
        if (canceled) {
            return;
        }

        if (finishing) {
            return;
        }

        // This sits after the finishing guard, so the report is sent at most once per controller.
        if (needReport) {
            SplashLoader.report(activity, 1, reportSuccess);
        }

        finishing = true;

        if (handler != null) {
            // Clears every callback and message on this handler, including any delayed finish a
            // subclass posted. This must happen before the removal below is posted, or the removal
            // would be cleared too.
            handler.removeCallbacksAndMessages(null);
            cancelPending();
        }

        if (handler != null && lifecycle != null) {
            // After 500 ms the lifecycle hides and its view is taken off the root. The lifecycle
            // is read again when this runs.
            handler.postDelayed(new Runnable() {
                public void run() {
                    lifecycle.hideAnimated(animate);
                    if (lifecycle.getView() != null) {
                        root.removeView(lifecycle.getView());
                    }
                }
            }, 500);
        }

        // onComplete fires at once, before the delayed removal above.
        if (stateListener != null) {
            stateListener.onComplete();
        }
    }

    public void onDestroy() {
        // Does nothing if finish already ran or the controller was canceled.
        finish();
    }

    public void setReportSuccess(boolean success) {
        this.reportSuccess = success;
    }

    /**
     * Default: there is never an ad here, so subclasses must override this to show one.
     */
    public boolean canShowAd(){
        return false;
    }

    public String getAdText(){

        return null;
    }

    /**
     * Hook for subclasses; it does nothing in the base class.
     */
    public void onSplashViewReady(View splashView){

    }

    /**
     * The subclass in this package passes 2 as the from value to every callback.
     */
    public interface SplashStateListener {
        void onShowStart(int from);

        void onLoadStart(int from);

        void onLoadEnd(int from);

        void onComplete();
    }

    /**
     * Called by the subclass when the ad load has answered, with or without an ad.
     */
    public interface OnSplashFinishListener {
        void onFinish();
    }
}
