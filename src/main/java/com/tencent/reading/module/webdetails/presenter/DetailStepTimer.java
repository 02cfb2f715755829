package com.tencent.reading.module.webdetails.presenter;

import android.os.SystemClock;

/**
 * Times the steps of opening a detail page on the UI thread: the view setup (suspend to resume),
 * the web presenter setup (pauseLoading to resumeLoading) and the page's first draw, each from
 * the time the page's args were made. Only the first draw counts.
 */
public class DetailStepTimer {
    private final long createTime = SystemClock.elapsedRealtime();
    private long viewSetupStart;
    private long viewSetupCost;
    private long presenterSetupStart;
    private long presenterSetupCost;
    private long firstDrawTime;

    public void suspend() {
        viewSetupStart = SystemClock.elapsedRealtime();
    }

    public void resume() {
        viewSetupCost = SystemClock.elapsedRealtime() - viewSetupStart;
    }

    public void pauseLoading() {
        presenterSetupStart = SystemClock.elapsedRealtime();
    }

    public void resumeLoading() {
        presenterSetupCost = SystemClock.elapsedRealtime() - presenterSetupStart;
    }

    public void onDispatchDraw() {
        if (firstDrawTime == 0) {
            firstDrawTime = SystemClock.elapsedRealtime() - createTime;
        }
    }

    @Override
    public String toString() {
        return "DetailStepTimer{viewSetup=" + viewSetupCost
                + ", presenterSetup=" + presenterSetupCost
                + ", firstDraw=" + firstDrawTime + "}";
    }
}
