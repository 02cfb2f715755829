/*
 * Measures the frame rate and reports it through FpsListener, with the method chosen by API level.
 * Below API 16 it attaches a 1x1 overlay view, forces it to redraw every 10 ms and counts the
 * draws; once more than 200 ms have passed it reports one figure and calls stop(), so this path
 * gives a single sample per start(). From API 16 a Choreographer callback counts frames
 * continuously and reports each window over 200 ms, in debug builds only, until stop() removes it.
 * The running flag gates both paths and the redraw loop.
 */
package com.tencent.reading.bixin.video.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.SystemClock;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tencent.reading.utils.DisplayUtils;

public class FpsMonitor {

    /**
     * Length of the sampling window: a rate is computed only once more than this has elapsed. 200
     * ms is the same window as 200,000,000 ns, and FPS_SCALE turns frames per millisecond into
     * frames per second.
     */
    private static final Long SAMPLE_INTERVAL_MS = 200L;
    private static final Long SAMPLE_INTERVAL_NS = SAMPLE_INTERVAL_MS * 1000 * 1000;
    private static final Long FPS_SCALE = 1000L;

    private String name;
    /**
     * These are only created below API 16, so on newer systems both stay null and the overlay path
     * must not run there.
     */
    private FpsView fpsView = null;
    private WindowManager windowManager = null;
    private volatile boolean running = false;
    private FpsListener listener;
    private Choreographer.FrameCallback frameCallback;

    public FpsMonitor(Context context, String name) {
        this.name = name;
        if (Build.VERSION.SDK_INT < 16) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            fpsView = new FpsView(context);
        }
    }

    public void setListener(FpsListener listener) {
        this.listener = listener;
    }

    /**
     * Stop the FPS monitor
     */

    public synchronized void stop() {
        // The running check makes a repeat stop() do nothing, which matters because FpsView.onDraw
        // calls stop() itself after taking its sample.
        if (running) {
            running = false;
            if (Build.VERSION.SDK_INT < 16) {
                try {
                    windowManager.removeView(fpsView);
                    fpsView.startTime = -1;
                    fpsView.frameCount = 0;
                } catch (Exception e) {
                    // do nothing
                }
            } else {
                if (frameCallback != null) {
                    Choreographer.getInstance().removeFrameCallback(frameCallback);
                }
            }
        }
    }

    /**
     * Start the FPS monitor
     */
    @SuppressLint("NewApi")
    public void start() {
        // A second start() while already running does nothing, so redraw loops and frame callbacks
        // are not stacked.
        if (!running) {
            running = true;
            if (Build.VERSION.SDK_INT < 16) {
                startViewMonitor();
            } else {
                startFrameMonitor();
            }
        }
    }

    private void startViewMonitor() {
        fpsView.startTime = -1;
        final WindowManager.LayoutParams windowParams =
                new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_TOAST,
                        0,
                        PixelFormat.TRANSLUCENT);
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        windowParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        windowParams.height = 1;
        windowParams.width = 1;

        // Detaches any earlier attachment first, because adding a view that is already attached
        // would fail; the error when the view isn't attached is ignored.
        try {
            windowManager.removeView(fpsView);
        } catch (Exception e) {
            // do nothing
        }
        windowManager.addView(fpsView, windowParams);

        // Self-reposting task: every 10 ms it invalidates the view to force another onDraw, and it
        // stops reposting once running turns false.
        fpsView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (running) {
                    fpsView.invalidate();
                    fpsView.postDelayed(this, 10L);
                }
            }
        }, 10L);
    }


    private class FpsView extends View {
        private long startTime = -1L;
        private int frameCount = 0;

        public FpsView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A startTime of -1 marks a fresh sample, so the first draw only starts the clock.
            if (startTime == -1L) {
                startTime = SystemClock.elapsedRealtime();
                frameCount = 0;
            }

            long diff = SystemClock.elapsedRealtime() - startTime;
            // Example: 13 counted draws over 216 ms gives 13 * 1000 / 216 ≈ 60.2 fps. stop() then
            // ends the redraw loop and detaches the view.
            if (diff > SAMPLE_INTERVAL_MS) {
                double fps = ((double) frameCount) * FPS_SCALE / diff;
                if (listener != null) {
                    listener.onFpsChanged(fps);
                }
                stop();
            }
            frameCount++;
        }
    }

    private void startFrameMonitor() {
        frameCallback = new Choreographer.FrameCallback() {
            private long startTime = -1L;
            private int frameCount = 0;

            @Override
            public void doFrame(long frameTimeNanos) {
                if (startTime == -1L) {
                    startTime = frameTimeNanos;
                }
                long diff = frameTimeNanos - startTime;
                if (diff > SAMPLE_INTERVAL_NS) {
                    // The extra 1000 * 1000 turns nanoseconds into milliseconds before FPS_SCALE
                    // is applied; 13 frames over 216,000,000 ns gives about 60.2 fps.
                    double fps = ((double) frameCount) * 1000 * 1000 * FPS_SCALE / diff;
                    if (listener != null && DisplayUtils.isDebug()) {
                        listener.onFpsChanged(fps);
                    }

                    startTime = frameTimeNanos;
                    frameCount = 0;
                }
                frameCount++;

                // A frame callback fires only once, so it re-posts itself for the next frame;
                // stop() breaks the chain by removing it.
                Choreographer.getInstance().postFrameCallback(this);
            }
        };
        Choreographer.getInstance().postFrameCallback(frameCallback);

    }

    public interface FpsListener {
        void onFpsChanged(double fps);
    }
}
