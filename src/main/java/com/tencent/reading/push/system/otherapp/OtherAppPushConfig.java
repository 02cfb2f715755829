/*
 * Mutable static settings shared by the notifier, frequency limiter and facade; a change takes
 * effect on their next read.
 */
package com.tencent.reading.push.system.otherapp;

public class OtherAppPushConfig {

  public static int NOTIFICATION_ID = 2389715;                // 需要保证该 ID 唯一，只能给本组件用，其它组件不要使用

  public static long MIN_PUSH_INTERVAL = 4 * 3600 * 1000;     // 最小时间间隔，4 小时
  public static long MAX_DAILY_PUSH_COUNT = 3;                // 每天推送上限

  public static boolean notificationDisabled = false;         // 关掉通知

  public static String[] BLOCKED_MANUFACTURERS = new String[]{"xiaomi", "samsung"};
  public static String[] BLOCKED_MODELS = null;

  /**
   * 0 for either size leaves large icons unscaled.
   */
  public static int iconWidth = 0;
  public static int iconHeight = 0;

}
