package com.tencent.reading.push.report;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.PushBridge2;
import com.tencent.reading.utils.PropertiesSafeWrapper;

import java.util.Properties;

/** The push module's own boss events: registrations, socket states, notifications shown. */
public class BossReporter {

    private BossReporter() {
    }

    /** Events are sent only while push can run. */
    public static boolean isEnabled() {
        return PushBridge.isBridgeReady() && PushBridge2.isAvailable();
    }

    private static void send(String event, String... keyValues) {
        Properties properties = new PropertiesSafeWrapper();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            properties.setProperty(keyValues[i], keyValues[i + 1] != null ? keyValues[i + 1] : "");
        }
        PropertiesReporter.report(event, properties);
    }

    /** A vendor channel (mipush, mzpush, ...) got its token. */
    public static void report(String pushSystem) {
        send("boss_push_vendor_token", "pushsystem", pushSystem);
    }

    public static void reportRegisterSuccess(String pushSystem) {
        send("boss_push_vendor_register_success", "pushsystem", pushSystem);
    }

    public static void reportHwTokenError(int result) {
        send("boss_push_huawei_token_error", "result", String.valueOf(result));
    }

    /** An event with no details. */
    public static void reportEvent(String event) {
        send(event);
    }

    public static void reportEvent(String event, String msgId) {
        send(event, "msgid", msgId);
    }

    public static void reportEvent(String msg, String code, String event) {
        send(event, "msg", msg, "code", code);
    }

    public static void reportEvent(String msg, String code, String newsId, String pushType, String event) {
        send(event, "msg", msg, "code", code, "newsId", newsId, "pushType", pushType);
    }

    public static void reportFloatShown(int notifyType, String newsId, String pushId) {
        send("boss_push_float_notify_show", "notifyType", String.valueOf(notifyType), "newsId", newsId, "pushId", pushId);
    }

    public static void reportFloatClicked(int notifyType, String newsId, String pushId) {
        send("boss_push_float_notify_click", "notifyType", String.valueOf(notifyType), "newsId", newsId, "pushId", pushId);
    }

    public static void reportFloatSlideRemoved(int direction, int notifyType, String newsId, String pushId) {
        send("boss_push_float_notify_slide_remove", "direction", String.valueOf(direction),
                "notifyType", String.valueOf(notifyType), "newsId", newsId, "pushId", pushId);
    }

    public static void reportLockShown(int notifyType, String newsId, String pushId) {
        send("boss_push_lock_notify_show", "notifyType", String.valueOf(notifyType), "newsId", newsId, "pushId", pushId);
    }

    public static void reportLockClicked(int notifyType, String newsId, String pushId) {
        send("boss_push_lock_notify_click", "notifyType", String.valueOf(notifyType), "newsId", newsId, "pushId", pushId);
    }

    public static void reportPushReceived(String pkg, String id) {
        send("boss_other_app_push_received", "pkg", pkg, "id", id);
    }

    public static void reportShowSuccess(String pkg, String id) {
        send("boss_other_app_push_show_success", "pkg", pkg, "id", id);
    }

    public static void reportShowFail(String pkg, String id, int reason) {
        send("boss_other_app_push_show_fail", "pkg", pkg, "id", id, "reason", String.valueOf(reason));
    }

    public static void reportRenotify(String seq, boolean seen) {
        send("boss_push_renotify", "seq", seq, "seen", seen ? "1" : "0");
    }

    public static void reportChannelError() {
        send("boss_push_notify_channel_error");
    }

    public static void reportVivoChannel() {
        send("boss_push_notify_vivo_channel");
    }

    /** A push was clicked before the app had set up push. */
    public static void reportNotInitClick() {
        send("boss_push_click_not_init");
    }
}
