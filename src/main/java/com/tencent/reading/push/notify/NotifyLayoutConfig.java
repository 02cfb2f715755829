/*
 * Holds mutable static settings shared by the notification code: feature flags, layout and view
 * resource ids, popup duration and count limits. Values can be reassigned at runtime; for example,
 * VisualNotifyManager.init swaps lockLayout and floatLayout for dark variants.
 */
package com.tencent.reading.push.notify;

import com.tencent.reading.push.R;

/**
 * 通知样式
 */
public class NotifyLayoutConfig {
    /**
     * Both flags default to false until something sets them.
     */
    public static boolean customLayoutEnabled;
    public static boolean showNotifications;
    public static boolean visualNotifyEnabled = true;

    public static String appName = "看点快报";

    public static int activityLockLayout = R.layout.activity_lock_notify;
    public static int visualLayout = R.layout.visual_notification_layout;

    /**
     * These two may be replaced with dark layouts at init, so read them at use time rather than
     * caching them.
     */
    public static int lockLayout = R.layout.lock_notification_layout;
    public static int floatLayout = R.layout.float_notification_layout;

    /**
     * View ids looked up inside the layouts above, so each listed layout is expected to contain
     * them.
     */
    public static int containerId = R.id.notify_container;
    public static int notificationId = R.id.notification;
    public static int headTextId = R.id.headtext;
    public static int titleId = R.id.title;
    public static int contentId = R.id.content;
    public static int timeId = R.id.time;
    public static int imageId = R.id.image;
    public static int closeBtnId = R.id.close_btn;

    public static int defaultLevel = 1;
    /**
     * 默认7s弹窗
     */
    public static long displayDurationMs = 7000;
    /**
     * 默认个数 8
     */
    public static int maxCount = 8;

    public static int initialCount = 0;
}
