package com.tencent.thinker.framework.base.lifecycle;

/**
 * Told when a page is shown and hidden.
 */
public interface Listener {

    void dispatchShow();

    void dispatchHide();

    /**
     * A page such a listener is registered with.
     */
    interface PageLifecycle {

        void register(Listener l);

        void unregister(Listener l);
    }
}
