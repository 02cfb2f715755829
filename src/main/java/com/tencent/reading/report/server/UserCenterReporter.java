/*
 * Sends one property-free Boss event per user-center action, each through the private sendEvent
 * helper with the application instance.
 */
package com.tencent.reading.report.server;

import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;

public class UserCenterReporter {
    public static final void reportSettingClick() {
        sendEvent("kb_users_setting");
    }

    public static final void reportGameClick() {
        sendEvent("kb_users_game");
    }

    public static final void reportFavoritesClick() {
        sendEvent("kb_users_favorites");
    }

    /**
     * Sends the same event as reportReadHistoryClick, so the two cannot be told apart in the data.
     */
    public static final void reportHistoryClick() {
        reportReadHistoryClick();
    }

    public static final void reportReadHistoryClick() {
        sendEvent("kb_users_read_history");
    }

    public static final void reportMessageClick() {
        sendEvent("kb_users_message");
    }

    public static final void reportFeedbackClick() {
        sendEvent("kb_users_feedback");
    }

    public static final void reportAvatarClick() {
        sendEvent("boss_mine_tab_avatar_clicked");
    }

    public static final void reportBackgroundClick() {
        sendEvent("boss_mine_tab_backgroundImage_clicked");
    }

    /**
     * Uses trackEvent with no properties, unlike the comment reporters, which send properties.
     */
    private static final void sendEvent(String eventName) {
        BossReporter.trackEvent(Application.getInstance(), eventName);
    }
}
