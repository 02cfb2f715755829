package com.tencent.reading.push.report;

import com.tencent.reading.push.router.Router;

/** Push arrival and open events: which vendor router opened a push, push types and clicks. */
public class PushReporter {

    private PushReporter() {
    }

    /** A push opened the app through the given vendor router. */
    public static void reportRouter(Router router) {
        if (router == null) {
            return;
        }
        BossReporter.reportEvent("boss_push_router", router.getClass().getSimpleName());
    }

    /** A special (scheme) push of the given type was opened. */
    public static void reportPushType(String pushType) {
        BossReporter.reportEvent("boss_push_special_type", pushType);
    }

    /** A MiPush notification was clicked. */
    public static void reportClick() {
        BossReporter.reportEvent("boss_push_mipush_click");
    }

    /** A pushed article was exposed in a list; from tells where. */
    public static void reportPush(int from) {
        BossReporter.reportEvent("boss_push_article_exposure", String.valueOf(from));
    }
}
