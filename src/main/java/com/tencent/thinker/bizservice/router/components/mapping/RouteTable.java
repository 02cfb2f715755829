/*
 * Maps route keys such as tab names, article types, push channel names and Android intent actions
 * to router paths through a static table filled once when the class loads. Lookups are exact,
 * case-sensitive string matches.
 */
package com.tencent.thinker.bizservice.router.components.mapping;

import com.tencent.reading.utils.AppGlobals;

import java.util.HashMap;
import java.util.Map;

public class RouteTable {
    /**
     * Many keys share a path: all ten tab keys lead to /home, and the three intent actions to
     * /action/search.
     */
    private static final Map<String, String> routes;

    static {
        routes = new HashMap<>();
        routes.put("tab_reading", "/home");
        routes.put("tab_read", "/home");
        routes.put("tab_annotation", "/home");
        routes.put("tab_video", "/home");
        routes.put("tab_follow", "/home");
        routes.put("tab_heart", "/home");
        routes.put("tab_yuedu", "/home");
        routes.put("tab_hippy", "/home");
        routes.put("tab_h5", "/home");
        routes.put("tab_profile", "/home");
        routes.put("article_detail", "/redirect");
        routes.put("article_9555", "/action/open_web_activity");
        routes.put("article_9563", "/detail/media");
        routes.put("search_detail", "/detail/search");
        routes.put("user_center_common", "/detail/user");
        routes.put("user_msg", "/detail/user/msg");
        routes.put("report_log_file", "/debug/log/woodpecker");
        routes.put("article_ad", "/detail/ad/h5");
        routes.put("view_device_info", "/action/view_device_info");
        routes.put("bring_to_front", "/action/bringtofront");
        routes.put("now_live", "/detail/plugin/now");
        routes.put("now", "/detail/plugin/now");
        routes.put("webview", "/detail/web/item/custom");
        routes.put("article_miniapp", "/detail/web/item/external");
        routes.put("article_9570", "/detail/viola");
        routes.put("kuaibao.qq.com", "/redirect");
        routes.put("huaweipush_9020", "/router");
        routes.put("otherpush_9000", "/router");
        // This key depends on the running app's package name, so class loading needs
        // AppGlobals.getApplication() to return the application; a null there makes the static
        // block throw.
        routes.put(AppGlobals.getApplication().getPackageName() + ".oppo.push", "/router");
        routes.put("login", "/login/fullscreen");
        routes.put("login_dialog", "/login/dialog");
        routes.put("android.intent.action.SEARCH", "/action/search");
        routes.put("android.intent.action.SEND", "/action/search");
        routes.put("android.intent.action.WEB_SEARCH", "/action/search");
        routes.put("star_media_detail", "/star/media/detail");
        routes.put("hot_news_tracking", "/track_hot_list");
        routes.put("miniapp", "/detail/miniapp");
        routes.put("plugin", "/detail/replugin");
        routes.put("gamelive", "/detail/plugin/gamelive");
        routes.put("video", "/detail/video/new/immersive");
    }

    /**
     * Returns null for a null or unlisted key; the map is only read after the static block fills
     * it.
     */
    public static String getPath(String key) {
        return routes.get(key);
    }

}
