package com.tencent.thinker.framework.base.lifecycle;

/**
 * Manages the lifecycle of a page's parts; pages that take it are {@link Aware}.
 */
public class LifecycleManager {

    public interface Aware {

        void register(LifecycleManager manager);

        void unregister(LifecycleManager manager);
    }
}
