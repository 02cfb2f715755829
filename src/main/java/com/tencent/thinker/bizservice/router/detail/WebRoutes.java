/*
 * Registers twelve keys across three activities with RouteItemSource when the class is
 * initialized. Five keys go to WebBrowserForItemActivity, two go to
 * CustomWebBrowserForItemActivity and five go to WebDetailActivity. Each call passes type 1 and no
 * router, and nothing is registered until load or another first use initializes the class.
 */
package com.tencent.thinker.bizservice.router.detail;

public final class WebRoutes {
    static {
        // Blank lines separate the calls by target class, and within a group several keys share
        // one target.
        RouteItemSource.getInstance().register(
                "5",
                "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity",
                1,
                null);

        RouteItemSource.getInstance().register(
                "10",
                "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "11",
                "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "13",
                "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "15",
                "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity",
                1,
                null);

        // Keys "17" and "36" differ from the group above only in the activity they name.
        RouteItemSource.getInstance().register(
                "17",
                "com.tencent.thinker.bizmodule.news.web.CustomWebBrowserForItemActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "36",
                "com.tencent.thinker.bizmodule.news.web.CustomWebBrowserForItemActivity",
                1,
                null);

        // From here on every key names WebDetailActivity.
        RouteItemSource.getInstance().register(
                "6",
                "com.tencent.thinker.bizmodule.news.web.WebDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "16",
                "com.tencent.thinker.bizmodule.news.web.WebDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "86",
                "com.tencent.thinker.bizmodule.news.web.WebDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "87",
                "com.tencent.thinker.bizmodule.news.web.WebDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "600",
                "com.tencent.thinker.bizmodule.news.web.WebDetailActivity",
                1,
                null);
    }

    /**
     * Empty body; invoking it initializes the class, which runs the static block exactly once.
     */
    public static final void load(){}

}
