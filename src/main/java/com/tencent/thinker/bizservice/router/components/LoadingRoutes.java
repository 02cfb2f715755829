/*
 * Registers the only /loading entry in these files, as type 2 to StatefulLoadingFragment. load()
 * triggers the registration.
 */
package com.tencent.thinker.bizservice.router.components;

public final class LoadingRoutes {
    static {
        RouterCenter.getInstance().register("/loading", "com.tencent.thinker.bizservice.router.components.StatefulLoadingFragment", 2, null);
    }

    public static final void load() {
    }
}
