package com.tencent.reading.kkvideo.detail;

/**
 * Whether an article page still needs the network for itself. Videos are preloaded only once
 * the page has loaded its content or closed, which marks the state dirty.
 */
public class DetailPageState {

    private static final DetailPageState INSTANCE = new DetailPageState();

    private static volatile boolean dirty = true;

    private DetailPageState() {
    }

    public static DetailPageState getInstance() {
        return INSTANCE;
    }

    public static void setDirty(boolean isDirty) {
        dirty = isDirty;
    }

    public boolean isPreloadAllowed() {
        return dirty;
    }
}
