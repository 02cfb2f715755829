package com.tencent.thinker.bizservice.router.components;

/**
 * One page a route can open: the class name of the page and how it is started (type 1 an
 * activity, 2 a framework fragment, 3 a support fragment).
 */
public class RouteEntry {
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_FRAGMENT = 2;
    public static final int TYPE_SUPPORT_FRAGMENT = 3;

    /** The article page, for a route that carries an item but names no page. */
    public static final RouteEntry ARTICLE =
            create("com.tencent.thinker.bizmodule.news.normal.NewsDetailActivity", TYPE_ACTIVITY);

    /** The web page of an article, when its own page cannot be used. */
    public static final RouteEntry ARTICLE_FALLBACK =
            create("com.tencent.thinker.bizmodule.news.web.WebDetailActivity", TYPE_ACTIVITY);

    public final String path;
    public final int type;

    private RouteEntry(String path, int type) {
        this.path = path;
        this.type = type;
    }

    public static RouteEntry create(String path, int type) {
        return new RouteEntry(path, type);
    }

    @Override
    public String toString() {
        return "RouteEntry{" + path + ", type=" + type + '}';
    }
}
