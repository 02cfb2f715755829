/*
 * Registers both a type 1 and a type 2 entry for /debug/log/woodpecker in one block, so both of
 * this key's entries come from this file alone.
 */
package com.tencent.thinker.bizservice.router.components;

public final class WoodpeckerRoutes {
    static {
        RouterCenter.getInstance().register("/debug/log/woodpecker", "com.tencent.thinker.bizmodule.diagnose.woodpecker.WoodPeckerWebBrowserActivity", 1, null);
        RouterCenter.getInstance().register("/debug/log/woodpecker", "com.tencent.thinker.bizmodule.diagnose.woodpecker.WoodPeckerWebBrowserFragment", 2, null);
    }

    public static final void load() {
    }
}
