package com.tencent.thinker.bizservice.router.components.routing;

/**
 * The ViolaExtra module's own routes. Its pages are all in the shared tables (AppRoutes and the
 * detail routes), so loading this class registers nothing further.
 */
public final class ViolaExtraRoutes {

    /**
     * Empty on purpose: calling it loads the class.
     */
    public static final void load() {
    }
}
