package com.tencent.reading.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops clicks coming faster than the interval after the last one it
 * passed on, so a double tap does not open a page twice.
 */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final int DEFAULT_INTERVAL = 500;

    private int interval = DEFAULT_INTERVAL;
    private long lastClickTime;

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public SafeClickListener setClickInterval(int interval) {
        setInterval(interval);
        return this;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    public abstract void onSafeClick(View v);
}
