package com.tencent.reading.module.refresh;

/**
 * Counts pull-to-refresh gestures and the time the last one started, for refresh reporting. The
 * pull header clears the counts whenever it is (re)built.
 */
public final class RefreshStatManager {

    private static final RefreshStatManager INSTANCE = new RefreshStatManager();

    private int refreshCount;
    private long lastRefreshStart;

    private RefreshStatManager() {
    }

    public static RefreshStatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onRefreshStart() {
        refreshCount++;
        lastRefreshStart = System.currentTimeMillis();
    }

    public synchronized int getRefreshCount() {
        return refreshCount;
    }

    public synchronized long getLastRefreshStart() {
        return lastRefreshStart;
    }

    public synchronized void clearStat() {
        refreshCount = 0;
        lastRefreshStart = 0L;
    }
}
