/*
 * Public entry points for push from other apps. Setup and enable flags go to the config store and
 * id checks go to PushIdStore. showOtherAppPush runs a message through a fixed series of checks
 * before handing it to the notifier. The first failing check decides the returned code; otherwise
 * the notifier's code is returned.
 */
package com.tencent.reading.push.system.otherapp;

import android.content.Context;

import com.tencent.reading.push.system.PushSystemManager;

public class OtherAppPushFacade {

  public static int initPush(Context context) {
    return OtherAppPushConfigStore.initConfig(context);
  }

  public static int setPushEnabled(Context context, boolean pushEnabled) {
    return OtherAppPushConfigStore.setPushEnabled(context, pushEnabled);
  }

  public static boolean isNewPushId(Context context, String id) {
    // Keys ids by the calling app's package name, whereas showOtherAppPush keys them by the
    // message's package.
    return PushIdStore.isNewId(context.getPackageName(), id);
  }

  public static void recordPushId(Context context, String id) {
    PushIdStore.recordPushId(context.getPackageName(), id);
  }

  public static int showOtherAppPush(String pkg, String realId, String title, String content, String url) {
    Context context = PushSystemManager.appContext;
    PushMessage msg = PushMessage.create(pkg, realId, title, content, url);

    Integer checkResult = checkPushPreconditions(context, msg);
    if (checkResult != null) {
      return checkResult;
    }

    int result = OtherAppNotifier.show(context, msg);
    if (result == 1000) {
      // The id is recorded only after a posted notification (1000), so a failed show leaves the id
      // unrecorded even though allowPush already counted the push.
      PushIdStore.recordPushId(msg.packageName, msg.msgId);
    }
    return result;
  }

  private static Integer checkPushPreconditions(Context context, PushMessage msg) {
    if (context == null || msg == null || !msg.isValid()) {
      return 1011;
    }
    if (!PushStorageUtil.isPackageEnabled(context, msg.packageName)) {
      return 1005;
    }
    if (!OtherAppPushConfigStore.isStorageReadable()) {
      return 1002;
    }
    if (!NotificationPermission.isEnabled(context)) {
      return 1004;
    }
    if (!OtherAppPushConfigStore.hasConfig(msg.packageName)) {
      return 1008;
    }
    OtherAppPushConfigStore.PushConfigState state = OtherAppPushConfigStore.readConfig(msg.packageName);
    if (!state.pushEnabled) {
      return 1006;
    }
    if (!state.notificationEnabled) {
      return 1007;
    }
    if (!PushIdStore.isNewId(msg.packageName, msg.msgId)) {
      return 1003;
    }
    // Last, since a push it lets through counts against the daily quota.
    if (!OtherAppPushFrequency.allowPush()) {
      return 1012;
    }
    // 检查通过返回 null
    return null;
  }

}
