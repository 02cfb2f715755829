/*
 * Registers the type 1 entry for /detail/viola; AppRoutes holds its type 2 entry.
 */
package com.tencent.thinker.bizservice.router.components;

public final class ViolaRoutes {
    static {
        RouterCenter.getInstance().register("/detail/viola", "com.tencent.thinker.bizmodule.viola.ViolaActivity", 1, null);
    }

    public static final void load() {
    }
}
