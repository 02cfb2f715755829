package com.tencent.thinker.bizservice.router.components.request;

/**
 * The Normal page routes of the news module. Its pages are all in the shared tables (AppRoutes
 * and the detail routes), so loading this class registers nothing further.
 */
public final class NormalRoutes {

    /**
     * Empty on purpose: calling it loads the class.
     */
    public static final void load() {
    }
}
