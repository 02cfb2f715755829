/*
 * Class initialization loads the detail and then the components MiniAppRoutes tables.
 */
package com.tencent.thinker.bizmodule.mini.app;

import com.tencent.thinker.bizservice.router.detail.MiniAppRoutes;

public final class Init {
    static {
        MiniAppRoutes.load();
        com.tencent.thinker.bizservice.router.components.MiniAppRoutes.load();
    }
}
