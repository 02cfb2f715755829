/*
 * Maps twenty-two string keys to the same NewsDetailActivity through RouteItemSource when the
 * class is initialized. Every call passes type 1 and a null last argument, whereas the mini app
 * routes pass a router object there. The activity is named by a string, so this class has no
 * compile-time dependency on it, and the compiler does not catch a misspelt name.
 */
package com.tencent.thinker.bizservice.router.detail;

public final class NewsDetailRoutes {
    static {
        // A static initializer runs only once per loaded class, so these registrations happen once
        // however often load is called.
        RouteItemSource.getInstance().register(
                "0",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "12",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "18",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "333",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "1101",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "1201",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "1501",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "1801",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "2101",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "1901",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "40001",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "222",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "888",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "205",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "31",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        // Not every key is numeric; this word key is registered the same way as the number keys.
        RouteItemSource.getInstance().register(
                "local_discover_item",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "206",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "403",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "2501",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "35",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "20",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
        RouteItemSource.getInstance().register(
                "39",
                "com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity",
                1,
                null);
    }

    /**
     * Has no body: calling it is a first use of the class, which runs the static block above, so
     * these routes exist only after this call or another first use.
     */
    public static final void load(){}
}
