/*
 * Registers mini-app keys. Each call builds its own new MiniAppRouter as the fourth argument,
 * where the other route files pass null.
 */
package com.tencent.thinker.bizservice.router.components;

import com.tencent.reading.miniapp.MiniAppRouter;

public final class MiniAppRoutes {
    static {
        RouterCenter.getInstance().register("/detail/miniapp", "com.tencent.reading.miniapp.MiniAppFragment", 2, new MiniAppRouter());
        // This type 1 entry pairs with the type 2 entry for the same key in AppRoutes.
        RouterCenter.getInstance().register("/detail/web/item/external", "com.tencent.reading.miniapp.web.MiniAppWebBrowserActivity", 1, new MiniAppRouter());
        RouterCenter.getInstance().register("/detail/miniapp", "com.tencent.reading.miniapp.MiniAppActivity", 1, new MiniAppRouter());
    }

    public static final void load() {
    }
}
