/*
 * Registers three targets under the same key "605", each with its own new MiniAppRouter, at class
 * initialization. The empty load only triggers this.
 */
package com.tencent.thinker.bizservice.router.detail;

import com.tencent.reading.miniapp.MiniAppRouter;

public final class MiniAppRoutes {
    static {
        // Only this registration passes type 2; the other two pass type 1.
        RouteItemSource.getInstance().register(
                "605",
                "com.tencent.reading.miniapp.MiniAppFragment",
                2,
                new MiniAppRouter());

        RouteItemSource.getInstance().register(
                "605",
                "com.tencent.reading.miniapp.web.MiniAppWebBrowserActivity",
                1,
                new MiniAppRouter());
        RouteItemSource.getInstance().register(
                "605",
                "com.tencent.reading.miniapp.MiniAppActivity",
                1,
                new MiniAppRouter());
    }

    public static final void load(){}
}
