/*
 * Initializing this class loads three route tables: the detail ViolaRoutes, then the components
 * ViolaRoutes, written with its full name because two imported classes cannot share a simple name,
 * and then ViolaExtraRoutes.
 */
package com.tencent.thinker.bizmodule.viola;

import com.tencent.thinker.bizservice.router.components.routing.ViolaExtraRoutes;
import com.tencent.thinker.bizservice.router.detail.ViolaRoutes;

public final class Init {

    static {
        ViolaRoutes.load();
        com.tencent.thinker.bizservice.router.components.ViolaRoutes.load();
        ViolaExtraRoutes.load();
    }

}
