/*
 * Rate-limits pushes with two rules: at most MAX_DAILY_PUSH_COUNT per day, and more than
 * MIN_PUSH_INTERVAL between pushes. State lives in two static fields mirrored to shared
 * preferences. They are loaded lazily on the first call and written back whenever a push is
 * allowed. allowPush both tests and consumes, so each true result counts as a push.
 */
package com.tencent.reading.push.system.otherapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.reading.push.system.PushSystemManager;
import com.tencent.reading.push.system.events.PushEvents;
import com.tencent.reading.push.system.socket.config.NewsSeqUtil;

/**
 * 控制推送时间间隔和推送频率
 */
public class OtherAppPushFrequency {

  private static long lastPushTime = 0;
  private static long dailyPushCount = 0;

  public static boolean allowPush() {
    // A stored time of 0 means no push yet, so preferences are re-read on each call until the
    // first allowed push.
    if (lastPushTime <= 0) {
      lastPushTime = readLastPushTime();
      dailyPushCount = readDailyPushCount();
    }

    long now = System.currentTimeMillis();
    // Days are UTC: millis divided by 86,400,000, so 23:30 and 00:30 UTC the next day count as
    // different days.
    if (!isSameDay(lastPushTime, now)) {
      // 当前已经是新的一天了
      dailyPushCount = 0;
    }

    if (dailyPushCount >= OtherAppPushConfig.MAX_DAILY_PUSH_COUNT) {
      // 推送次数超过了上限
      return false;
    }
    // With the 4 hour default, a push exactly 4 hours after the last is still rejected; with no
    // previous push the difference is the whole epoch time and passes.
    if (now - lastPushTime <= OtherAppPushConfig.MIN_PUSH_INTERVAL) {
      // 时间间隔太短，不通过
      return false;
    }

    // 每天的推送次数增加一
    dailyPushCount++;
    saveDailyPushCount(dailyPushCount);

    // 如果通过，更新一下最后时间
    lastPushTime = now;
    saveLastPushTime(lastPushTime);

    return true;
  }

  private static boolean isSameDay(long time1, long time2) {
    return time1 / (24 * 3600 * 1000) == time2 / (24 * 3600 * 1000);
  }

  private static void saveLastPushTime(long time) {
    try {
      SharedPreferences sharedPreferences = PushSystemManager.appContext.getSharedPreferences("sp_pushMsg", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putLong("last_other_app_push_time", time);
      NewsSeqUtil.commit(editor);
    } catch (Exception e) {
      PushEvents.onSubSystemSwitched("OtherAppPushFrequency", "Save LastOtherAppPushTime To SP Error!");
    }
  }

  private static long readLastPushTime() {
    try {
      SharedPreferences sharedPreferences = PushSystemManager.appContext.getSharedPreferences("sp_pushMsg", Context.MODE_PRIVATE);
      return sharedPreferences.getLong("last_other_app_push_time", 0);
    } catch (Exception e) {
      PushEvents.onSubSystemSwitched("OtherAppPushFrequency", "Read LastOtherAppPushTime From SP Error!");
      return 0;
    }
  }

  private static void saveDailyPushCount(long count) {
    try {
      SharedPreferences sharedPreferences = PushSystemManager.appContext.getSharedPreferences("sp_pushMsg", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putLong("daily_other_app_push_count", count);
      NewsSeqUtil.commit(editor);
    } catch (Exception e) {
      PushEvents.onSubSystemSwitched("OtherAppPushFrequency", "Save DailyOtherAppPushCount To SP Error!");
    }
  }

  private static long readDailyPushCount() {
    try {
      SharedPreferences sharedPreferences = PushSystemManager.appContext.getSharedPreferences("sp_pushMsg", Context.MODE_PRIVATE);
      return sharedPreferences.getLong("daily_other_app_push_count", 0);
    } catch (Exception e) {
      PushEvents.onSubSystemSwitched("OtherAppPushFrequency", "Read DailyOtherAppPushCount From SP Error!");
      return 0;
    }
  }

}
