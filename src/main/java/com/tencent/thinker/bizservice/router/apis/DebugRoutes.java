/*
 * Adds one singleton service route to the shared table at class initialization; the empty load
 * only triggers that.
 */
package com.tencent.thinker.bizservice.router.apis;

import com.tencent.reading.debughelper.DebugHelperService;

/**
 *  调试服务
 */
public final class DebugRoutes {
    static {
        RouteTable.routes.put("/debug/helper", new Route("/debug/helper", DebugHelperService.class, 1, true));
    }

    public static final void load() {

    }
}
