/*
 * Runs routing setup once, when the JVM first initializes this class: it loads the app routes,
 * initializes the route registrar, installs a DetailRouter built on the application as the route
 * table, then bootstraps components.
 */
package com.tencent.thinker.main;

import com.tencent.reading.utils.AppGlobals;
import com.tencent.thinker.bizmodule.redirect.detail.DetailRouter;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.thinker.bizservice.router.detail.RouteRegistrar;
import com.tencent.thinker.bizservice.router.components.bootstrap.ComponentBootstrap;
import com.tencent.thinker.bizservice.router.components.AppRoutes;

/**
 * 路由框架初始化.
 */
public final class Init {

    static {
        AppRoutes.load();

        RouteRegistrar.init();

        // The detail routes fetch their article through this loader.
        Router.routeTable = new DetailRouter(AppGlobals.getApplication());

        ComponentBootstrap.init();
    }

}
