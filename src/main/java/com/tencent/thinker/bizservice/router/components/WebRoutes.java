/*
 * Registers type 1 entries for the web keys, and for the bare file, content, http and https keys,
 * whose type 2 entries are in AppRoutes. The seven keys through https share one activity class,
 * while each later key gets its own. The type 1 entry for /detail/web/item/external is in
 * MiniAppRoutes instead.
 */
package com.tencent.thinker.bizservice.router.components;

public final class WebRoutes {
    static {
        RouterCenter.getInstance().register("/detail/web/item", "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity", 1, null);
        RouterCenter.getInstance().register("/action/open_web_activity", "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity", 1, null);
        RouterCenter.getInstance().register("/action/view_device_info", "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity", 1, null);
        RouterCenter.getInstance().register("file", "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity", 1, null);
        RouterCenter.getInstance().register("content", "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity", 1, null);
        RouterCenter.getInstance().register("http", "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity", 1, null);
        RouterCenter.getInstance().register("https", "com.tencent.thinker.bizmodule.news.web.WebBrowserForItemActivity", 1, null);
        RouterCenter.getInstance().register("/detail/web/item/custom", "com.tencent.thinker.bizmodule.news.web.CustomWebBrowserForItemActivity", 1, null);
        // The trailing slash is part of the key and matches the AppRoutes entry exactly.
        RouterCenter.getInstance().register("/detail/web/", "com.tencent.thinker.bizmodule.news.web.WebDetailActivity", 1, null);
        RouterCenter.getInstance().register("/detail/web/browse", "com.tencent.thinker.bizmodule.news.web.WebBrowserActivity", 1, null);
        RouterCenter.getInstance().register("/detail/web/video", "com.tencent.thinker.bizmodule.news.web.WebVideoActivity", 1, null);
        // The AppRoutes entry for this key points at the generic web fragment, while this type 1
        // entry has its own activity.
        RouterCenter.getInstance().register("/detail/web/music", "com.tencent.thinker.bizmodule.news.web.WebMusicActivity", 1, null);
    }

    public static final void load() {
    }
}
