package com.tencent.thinker.framework.base.lifecycle;

/**
 * Follows a page's resume and pause.
 */
public interface LifecycleCallback {

    void onResume();

    void onPause();

    /**
     * A page that lifecycle callbacks are registered with.
     */
    interface Registry {

        void register(LifecycleCallback lifecycle);

        void unregister(LifecycleCallback lifecycle);
    }
}
