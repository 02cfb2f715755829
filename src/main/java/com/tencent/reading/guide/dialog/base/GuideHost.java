package com.tencent.reading.guide.dialog.base;

/**
 * A fragment that tells its guides when it is shown or hidden, beyond the fragment's own
 * lifecycle (e.g. a tab page switched in a pager).
 */
public interface GuideHost {

    interface GuideLifecycleCallback {
        void dispatchVisibility(boolean visible);
    }

    void registerLifecycleCallback(GuideLifecycleCallback callback);
}
