package com.tencent.reading.utils;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * An item click listener that drops clicks coming faster than the interval after the last one it
 * passed on.
 */
public abstract class SafeItemClickListener implements AdapterView.OnItemClickListener {
    private static final int INTERVAL = 500;

    private long lastClickTime;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL) {
            return;
        }
        lastClickTime = now;
        onSafeItemClick(parent, view, position, id);
    }

    public abstract void onSafeItemClick(AdapterView<?> parent, View view, int position, long id);
}
