/*
 * Registers route keys with RouterCenter in a static block, pairing each key with a class name, a
 * type number and a fourth argument that is null in every four-argument call here. Calling the
 * empty load() makes the JVM initialize the class, so the block runs once per class loader, on the
 * first call. Many keys get a type 2 entry here and a type 1 entry in another route file. When
 * both entries sit in one RouteGroup with the default chooser, a request that is both a landing
 * page and full screen gets the type 2 entry; any other request gets the type 1 entry.
 */
package com.tencent.thinker.bizservice.router.components;

public final class AppRoutes {
    static {
        // Keys under /debug are registered in the same block as every other key, with no build or
        // flag check around them.
        RouterCenter.getInstance().register("/debug/settings/remoteconfig", "com.tencent.reading.config2.check.TestConfigActivity", 1, null);
        RouterCenter.getInstance().register("/detail/history", "com.tencent.reading.articlehistory.ArticleHistoryActivity", 1, null);
        RouterCenter.getInstance().register("/detail/video/live/rose", "com.tencent.reading.rose.RoseLiveDetailActivity", 1, null);
        // AppRoutes registers /detail/image/gallery, /detail/image and /detail/image/preview as
        // type 2, and ImageRoutes registers type 1 entries for the same three keys.
        RouterCenter.getInstance().register("/detail/image/gallery", "com.tencent.reading.module.detail.image.GalleryDetailFragment", 2, null);
        RouterCenter.getInstance().register("/detail/image", "com.tencent.reading.module.detail.image.ImageDetailFragment", 2, null);
        RouterCenter.getInstance().register("/detail/image/preview", "com.tencent.reading.module.detail.image.DetailPreViewFragment", 2, null);
        // NewsDetailRoutes holds the type 1 entry for this key.
        RouterCenter.getInstance().register("/detail/normal", "com.tencent.reading.module.detail.news.NewsDetailFragment", 2, null);
        // ViolaRoutes holds the type 1 entry for this key.
        RouterCenter.getInstance().register("/detail/viola", "com.tencent.reading.module.detail.viola.ViolaFragment", 2, null);
        // WeiboRoutes holds the type 1 entry for this key.
        RouterCenter.getInstance().register("/detail/weibo", "com.tencent.reading.module.detail.weibo.WeiboDetailFragment", 2, null);
        // This key shares its fragment class with the generic web entries below, but WebRoutes
        // gives its type 1 entry a separate music activity.
        RouterCenter.getInstance().register("/detail/web/music", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        // The type 1 entry for this key is in MiniAppRoutes, not WebRoutes, and that call passes a
        // MiniAppRouter as its fourth argument.
        RouterCenter.getInstance().register("/detail/web/item/external", "com.tencent.reading.module.detail.web.MiniAppWebBrowserFragment", 2, null);
        RouterCenter.getInstance().register("/detail/web/item/custom", "com.tencent.reading.module.detail.web.CustomWebBrowserForItemFragment", 2, null);
        // The trailing slash is part of the key. RouteGroup.findRoute compares paths with
        // TextUtils.equals, so a lookup of /detail/web does not match this entry.
        RouterCenter.getInstance().register("/detail/web/", "com.tencent.reading.module.detail.web.WebDetailFragment", 2, null);
        // Each key from here through https maps to the same fragment class, and WebRoutes maps
        // each of these seven keys to a single type 1 activity.
        RouterCenter.getInstance().register("/detail/web/item", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        RouterCenter.getInstance().register("/action/open_web_activity", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        RouterCenter.getInstance().register("/action/view_device_info", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        // file, content, http and https are bare keys with no leading slash, unlike every other
        // key in this block.
        RouterCenter.getInstance().register("file", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        RouterCenter.getInstance().register("content", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        RouterCenter.getInstance().register("http", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        RouterCenter.getInstance().register("https", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        // /detail/web/browse and /detail/web/video use the same fragment as the entries above, but
        // WebRoutes gives each of them its own type 1 activity.
        RouterCenter.getInstance().register("/detail/web/browse", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        RouterCenter.getInstance().register("/detail/web/video", "com.tencent.reading.module.detail.web.NewsWebBrowserFragment", 2, null);
        // QaRoutes holds the type 1 entries for the three /detail/qa keys. Under exact string
        // matching, /detail/qa is a separate key from its two longer siblings.
        RouterCenter.getInstance().register("/detail/qa/answer", "com.tencent.reading.module.detail.qa.AnswerDetailFragment", 2, null);
        RouterCenter.getInstance().register("/detail/qa/folded", "com.tencent.reading.module.detail.qa.QaFoldedListFragment", 2, null);
        RouterCenter.getInstance().register("/detail/qa", "com.tencent.reading.module.detail.qa.QaContentFragment", 2, null);
        // From here on, most entries are type 1 activities with no fragment for the same path in
        // these files. For those entries, every request resolves to the activity.
        // The handler turns the route's url and query into the ad item the page shows.
        RouterCenter.getInstance().register("/detail/ad/h5", "com.tencent.reading.module.rad.ui.RadDetailActivity", 1, null,
                new com.tencent.thinker.bizmodule.ads.AdDetailRouteHandler());
        RouterCenter.getInstance().register("/login/fullscreen", "com.tencent.reading.login.activity.LoginActivity", 1, null);
        RouterCenter.getInstance().register("/login/dialog", "com.tencent.reading.login.activity.LoginFloatDialogActivity", 1, null);
        // /home, /action/backtomain and /action/bringtofront all register the same class and type,
        // so these three keys differ only in the path a request names.
        RouterCenter.getInstance().register("/home", "com.tencent.reading.activity.SplashActivity", 1, null);
        RouterCenter.getInstance().register("/action/backtomain", "com.tencent.reading.activity.SplashActivity", 1, null);
        RouterCenter.getInstance().register("/action/bringtofront", "com.tencent.reading.activity.SplashActivity", 1, null);
        RouterCenter.getInstance().register("/detail/video/small", "com.tencent.reading.smallvideo.SmallVideoDetailActivity", 1, null);
        // /detail/guess and /home/h5_activity/open share one class.
        RouterCenter.getInstance().register("/detail/guess", "com.tencent.reading.operational.OperationalActivity", 1, null);
        RouterCenter.getInstance().register("/home/h5_activity/open", "com.tencent.reading.operational.OperationalActivity", 1, null);
        RouterCenter.getInstance().register("/setting/privacy", "com.tencent.reading.privacy.PrivacySettingActivity", 1, null);
        RouterCenter.getInstance().register("/track_hot_list", "com.tencent.reading.rss.trackhot.TrackHotListActivity", 1, null);
        RouterCenter.getInstance().register("/detail/young/list", "com.tencent.reading.rss.special.younglist.activity.RssYoungListActivity", 1, null);
        RouterCenter.getInstance().register("/detail/special/list", "com.tencent.reading.rss.special.RssSpecialListActivity", 1, null);
        // RouteGroup's default chooser only looks for type 1 or type 2. Under that chooser, this
        // type 3 entry is returned only when it is the first entry of its group's list.
        // /detail/plugin/gamelive below uses the same class and type.
        RouterCenter.getInstance().register("/detail/replugin", "com.tencent.reading.replugin.services.route.IPluginVirtualLandingPage", 3, null);
        RouterCenter.getInstance().register("/detail/plugin/gamelive", "com.tencent.reading.replugin.services.route.IPluginVirtualLandingPage", 3, null);
        RouterCenter.getInstance().register("/detail/focus/tag", "com.tencent.reading.search.activity.FocusTagDetailActivity", 1, null);
        // /detail/search and /action/search register the same class.
        RouterCenter.getInstance().register("/detail/search", "com.tencent.reading.search.activity.newssearch.NewsSearchActivity", 1, null);
        RouterCenter.getInstance().register("/action/search", "com.tencent.reading.search.activity.newssearch.NewsSearchActivity", 1, null);
        RouterCenter.getInstance().register("/detail/list", "com.tencent.reading.search.activity.NewsListActivity", 1, null);
        RouterCenter.getInstance().register("/detail/user/msg", "com.tencent.reading.user.message.UserMessageActivity", 1, null);
        // This key gets a type 2 entry further down in this same block, so both of its types come
        // from AppRoutes.
        RouterCenter.getInstance().register("/detail/video/new/immersive", "com.tencent.reading.video.immersive.activity.ImmersiveVideoActivity", 1, null);
        // /detail/video/new/film_tv_list is registered twice in this block: here as type 2, and
        // two lines down as type 1 with a class from a different package.
        RouterCenter.getInstance().register("/detail/video/new/film_tv_list", "com.tencent.reading.video.immersive.flimtv.FilmTvMainFragment", 2, null);
        // These files register no other entry for this key. A group holding only this entry
        // returns it for every request, through the default chooser's fallback to the first entry.
        RouterCenter.getInstance().register("/detail/video/new/immersive/filmtv", "com.tencent.reading.video.immersive.flimtv.playlist.FilmTvImmersiveVideoFragment", 2, null);
        RouterCenter.getInstance().register("/detail/video/new/film_tv_list", "com.tencent.reading.video.immersive.flimtv.playlist.FilmTvImmersiveVideoActivity", 1, null);
        RouterCenter.getInstance().register("/detail/video/new/immersive", "com.tencent.reading.video.immersive.fragment.ImmersiveVideoFragment", 2, null);
        RouterCenter.getInstance().register("/detail/video/bixin", "com.tencent.reading.bixin.video.detail.BixinVideoDetailActivity", 1, null);
        RouterCenter.getInstance().register("/debug/plugincenternew", "com.tencent.reading.debug.RepluginTestActivity", 1, null);
        RouterCenter.getInstance().register("/debug/lottiedemo", "com.tencent.reading.debug.LottieDemoActivity", 1, null);
        RouterCenter.getInstance().register("/detail/video/kuaishou", "com.tencent.reading.kkvideo.detail.KuaiShouVideoDetailActivity", 1, null);
        RouterCenter.getInstance().register("/detail/video/short", "com.tencent.reading.kkvideo.detail.KkShortVideoDetailActivity", 1, null);
        RouterCenter.getInstance().register("/detail/user", "com.tencent.reading.mediacenter.UserCenterActivity", 1, null);
        RouterCenter.getInstance().register("/detail/media", "com.tencent.reading.mediacenter.MediaHeartCenterActivity", 1, null);
        // Both types for this key are registered back to back.
        RouterCenter.getInstance().register("/detail/plugin/sport/web", "com.tencent.reading.dynamicload.vertical.SportsWebBrowserFragment", 2, null);
        RouterCenter.getInstance().register("/detail/plugin/sport/web", "com.tencent.reading.dynamicload.vertical.SportsWebBrowserActivity", 1, null);
        RouterCenter.getInstance().register("/topic/detail", "com.tencent.reading.ui.TopicPkDetailActivity", 1, null);
        RouterCenter.getInstance().register("/detail/video/old/live/preview", "com.tencent.reading.ui.LiveVideoPreViewActivity", 1, null);
        RouterCenter.getInstance().register("/detail/comment", "com.tencent.reading.ui.CommentViewActivity", 1, null);
        RouterCenter.getInstance().register("/detail/video/old/live", "com.tencent.reading.ui.LiveVideoActivity", 1, null);
        // This key is separate from /detail/video/old/live above and from /detail/video/live/rose.
        // findRoute matches keys whole, not by prefix.
        RouterCenter.getInstance().register("/detail/video/live", "com.tencent.reading.live.NewLiveVideoDetailActivity", 1, null);
        RouterCenter.getInstance().register("/debug/settings/mmkv", "com.tencent.reading.persistent.TestMMKVActivity", 1, null);
    }

    /**
     * The method has no body. A call triggers class initialization, which runs the static block
     * once; later calls do nothing.
     */
    public static final void load() {
    }
}
