package com.tencent.reading.startup.boot;

import android.view.View;

/**
 * The home page's entry to the start-up tasks of {@link TaskScheduler}: telling it the first
 * screen is up (which may warm the web view and player, and hands back the warmed web view to be
 * kept in the layout), and the delay for the deferred init.
 */
public final class BootTaskHelper {
    private BootTaskHelper() {
    }

    /** Receives a view (the warmed web view) to add to the page, with the size to give it. */
    public interface FloatViewCallback {
        void onViewReady(View view, int viewWidth, int viewHeight);
    }

    /**
     * Same as {@link TaskScheduler#notifyPageListReady}: only the first call of the process (from
     * here or from SplashActivity) does anything.
     *
     * @param warmUp whether to warm the web view and the player now
     */
    public static void addFloatView(boolean warmUp, final FloatViewCallback callback) {
        TaskScheduler.notifyPageListReady(warmUp, new TaskScheduler.OffsetCallback() {
            @Override
            public void onOffsetChanged(View child, int offsetX, int offsetY) {
                if (callback != null) {
                    callback.onViewReady(child, offsetX, offsetY);
                }
            }
        });
    }

    /** Delay before the home page's deferred init runs, in milliseconds. */
    public static long getDeferredDelay() {
        return TaskScheduler.getInitialDelay();
    }
}
