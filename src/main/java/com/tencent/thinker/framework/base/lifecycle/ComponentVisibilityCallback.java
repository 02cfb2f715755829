package com.tencent.thinker.framework.base.lifecycle;

/**
 * Told when a component (e.g. a web page's host) becomes visible or invisible.
 */
public interface ComponentVisibilityCallback {

    void onVisible();

    void onInvisible();

    /**
     * Where visibility callbacks are registered.
     */
    interface Register {

        void register(ComponentVisibilityCallback callback);
    }
}
