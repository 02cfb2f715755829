/*
 * Fills the RouteItemSource detail table with one entry per route key. Each entry names a target
 * class by its fully qualified string, an integer kind and an optional interceptor. The work
 * happens in the static initializer, which the JVM runs once, when the class is first initialized;
 * calling init() is one way to force that. ItemRouteFetcher.notifyResult points a request at
 * RouteItemSource with the key from ItemDetailModelMapper.getRouteKey, so these entries make up
 * the table those requests are routed through.
 */
package com.tencent.thinker.bizservice.router.detail;

import com.tencent.reading.miniapp.MiniAppRouter;
import com.tencent.reading.video.immersive.ImmersiveRouteInterceptor;

/**
 * The class holds no fields or instance state; all its effects are the register calls made while
 * it initializes, so they run at most once per class loader.
 */
public final class RouteRegistrar {

    static {
        // Each call passes the key, the target class name as a string, an integer kind, and an
        // interceptor or null. Because targets are strings, a renamed or removed class is not
        // caught when this compiles.
        RouteItemSource.getInstance().register("102", "com.tencent.reading.rose.RoseLiveDetailActivity", 1, null);
        // Keys are plain strings, so "1" here and "1_" further down are separate entries.
        RouteItemSource.getInstance().register("1", "com.tencent.reading.module.detail.image.ImageDetailFragment", 2, null);
        // Many keys share NewsDetailFragment, and each one gets its own register call, so another
        // key for this page needs another line with the same class name and arguments.
        RouteItemSource.getInstance().register("0", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("12", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("18", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("333", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("1101", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("1201", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("1501", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("1801", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("2101", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("1901", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("40001", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("222", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("888", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("205", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("31", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        // Not every key is numeric; this word key is passed to register like any other string.
        RouteItemSource.getInstance().register("local_discover_item", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("206", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("403", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("2501", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("35", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("20", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        RouteItemSource.getInstance().register("39", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        // "1_" differs from "1" only by the underscore, and it maps to a different class.
        RouteItemSource.getInstance().register("1_", "com.tencent.reading.module.detail.viola.ViolaFragment", 2, null);
        RouteItemSource.getInstance().register("301", "com.tencent.reading.module.detail.weibo.WeiboDetailFragment", 2, null);
        // Key 605 is the first entry with an interceptor; a new MiniAppRouter is built here,
        // during class initialization, and handed to register with the entry.
        RouteItemSource.getInstance().register(
                "605",
                "com.tencent.reading.module.detail.web.MiniAppWebBrowserFragment",
                2,
                new MiniAppRouter());
        // Keys 17 and 36 share one web class, and keys 6, 16, 86, 87 and 600 share another, all
        // with kind 2 and no interceptor.
        RouteItemSource.getInstance().register("17", "com.tencent.reading.module.detail.web.CustomWebBrowserForItemFragment", 2, null);
        RouteItemSource.getInstance().register("36", "com.tencent.reading.module.detail.web.CustomWebBrowserForItemFragment", 2, null);
        RouteItemSource.getInstance().register("6", "com.tencent.reading.module.detail.web.WebDetailFragment", 2, null);
        RouteItemSource.getInstance().register("16", "com.tencent.reading.module.detail.web.WebDetailFragment", 2, null);
        RouteItemSource.getInstance().register("86", "com.tencent.reading.module.detail.web.WebDetailFragment", 2, null);
        RouteItemSource.getInstance().register("87", "com.tencent.reading.module.detail.web.WebDetailFragment", 2, null);
        RouteItemSource.getInstance().register("600", "com.tencent.reading.module.detail.web.WebDetailFragment", 2, null);
        RouteItemSource.getInstance().register("5", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        RouteItemSource.getInstance().register("10", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        RouteItemSource.getInstance().register("11", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        RouteItemSource.getInstance().register("13", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        RouteItemSource.getInstance().register("15", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        RouteItemSource.getInstance().register("334", "com.tencent.reading.module.detail.qa.AnswerDetailFragment", 2, null);
        RouteItemSource.getInstance().register("88", "com.tencent.reading.module.detail.qa.QaContentFragment", 2, null);
        // From this entry on, every register call passes 1 as the kind except key 21, which passes
        // 3; everything above passes 1 or 2.
        RouteItemSource.getInstance().register("30", "com.tencent.reading.module.rad.ui.RadDetailActivity", 1, null);
        RouteItemSource.getInstance().register("405", "com.tencent.reading.smallvideo.SmallVideoDetailActivity", 1, null);
        RouteItemSource.getInstance().register("602", "com.tencent.reading.operational.OperationalActivity", 1, null);
        RouteItemSource.getInstance().register("601", "com.tencent.reading.operational.OperationalActivity", 1, null);
        RouteItemSource.getInstance().register("117", "com.tencent.reading.rss.special.younglist.activity.RssYoungListActivity", 1, null);
        RouteItemSource.getInstance().register("118", "com.tencent.reading.rss.special.younglist.activity.RssYoungListActivity", 1, null);
        RouteItemSource.getInstance().register("119", "com.tencent.reading.rss.special.younglist.activity.RssYoungListActivity", 1, null);
        RouteItemSource.getInstance().register("2401", "com.tencent.reading.rss.special.younglist.activity.RssYoungListActivity", 1, null);
        RouteItemSource.getInstance().register("100", "com.tencent.reading.rss.special.RssSpecialListActivity", 1, null);
        RouteItemSource.getInstance().register("200", "com.tencent.reading.rss.special.RssSpecialListActivity", 1, null);
        // Key 21 is the only entry in the table that passes 3 as the kind.
        RouteItemSource.getInstance().register("21", "com.tencent.reading.replugin.services.route.IPluginVirtualLandingPage", 3, null);
        RouteItemSource.getInstance().register("112", "com.tencent.reading.search.activity.FocusTagDetailActivity", 1, null);
        RouteItemSource.getInstance().register("201", "com.tencent.reading.search.activity.NewsListActivity", 1, null);
        // Each ImmersiveRouteInterceptor registration builds its own new instance, so keys 4, 101,
        // 37 and 406 do not share one interceptor object.
        RouteItemSource.getInstance().register(
                "4",
                "com.tencent.reading.video.immersive.activity.ImmersiveVideoActivity",
                1,
                new ImmersiveRouteInterceptor());
        RouteItemSource.getInstance().register(
                "101",
                "com.tencent.reading.video.immersive.activity.ImmersiveVideoActivity",
                1,
                new ImmersiveRouteInterceptor());
        RouteItemSource.getInstance().register(
                "37",
                "com.tencent.reading.video.immersive.activity.ImmersiveVideoActivity",
                1,
                new ImmersiveRouteInterceptor());
        // Key 38 targets a different class from keys 4, 101 and 37 and registers no interceptor.
        RouteItemSource.getInstance().register("38", "com.tencent.reading.video.immersive.flimtv.playlist.FilmTvImmersiveVideoActivity", 1, null);
        RouteItemSource.getInstance().register("404", "com.tencent.reading.bixin.video.detail.BixinVideoDetailActivity", 1, null);
        RouteItemSource.getInstance().register("116", "com.tencent.reading.bixin.video.detail.BixinVideoDetailActivity", 1, null);
        RouteItemSource.getInstance().register("402", "com.tencent.reading.kkvideo.detail.KuaiShouVideoDetailActivity", 1, null);
        // Key 4 was already registered above with ImmersiveVideoActivity, and key 37 is repeated
        // the same way below. These later calls run after the earlier ones, and RouteItemSource
        // decides how register handles a repeated key.
        RouteItemSource.getInstance().register(
                "4",
                "com.tencent.reading.kkvideo.detail.KkShortVideoDetailActivity",
                1,
                new ImmersiveRouteInterceptor());
        RouteItemSource.getInstance().register(
                "406",
                "com.tencent.reading.kkvideo.detail.KkShortVideoDetailActivity",
                1,
                new ImmersiveRouteInterceptor());
        RouteItemSource.getInstance().register(
                "37",
                "com.tencent.reading.kkvideo.detail.KkShortVideoDetailActivity",
                1,
                new ImmersiveRouteInterceptor());
        // Keys 604, 110 and 111 close the table; like most entries, they pass null as the
        // interceptor.
        RouteItemSource.getInstance().register("604", "com.tencent.reading.ui.TopicPkDetailActivity", 1, null);
        RouteItemSource.getInstance().register("110", "com.tencent.reading.live.NewLiveVideoDetailActivity", 1, null);
        // Entries in this block exist only after this class has been initialized, for example
        // through init(), so a key added here is not registered until that happens.
        RouteItemSource.getInstance().register("111", "com.tencent.reading.live.NewLiveVideoDetailActivity", 1, null);
    }

    // Calling this loads the class so the static registrations above run.
    public static final void init() {
    }
}
