/*
 * Posts a system notification for another app's message and returns a status: 1000 when posted,
 * 1010 when an icon or layout resource is missing, and 1013 when notifications are switched off in
 * the config. show picks one of two paths. One builds the notification with NotificationCompat.
 * The other fills a custom RemoteViews layout, and is used when the device manufacturer or model
 * matches a configured list. Both paths share the small-icon lookup, the content intent and the
 * final post step, which uses the configured notification id. Icons and layout ids are resolved by
 * resource name at run time through PushStorageUtil.
 */
package com.tencent.reading.push.system.otherapp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.tencent.reading.push.system.events.PushLog;

import java.io.File;
import java.util.UUID;

/**
 * 负责发送通知
 */
public class OtherAppNotifier {

  public static int show(Context context, PushMessage msg) {
    if (isRemoteViewRequired()) {
      PushLog.log("OtherAppPushNotification", "Using RemoteView Notification Because of Manufacturer or Model.", true);
      return showRemoteViewNotification(context, msg);
    }
    return showStandardNotification(context, msg);
  }

  private static int showStandardNotification(Context context, PushMessage msg) {
    int iconId = getSmallIconRes(context, msg);
    // A non-positive id means neither the package-specific nor the shared drawable was found, so
    // nothing is posted and 1010 is returned.
    if (iconId <= 0) {
      return 1010;
    }
    Bitmap iconBig = loadLargeIcon(context, msg);
    iconBig = scaleIcon(iconBig);
    PendingIntent contentIntent = createContentIntent(context, msg);

    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
    builder.setSmallIcon(iconId);
    builder.setLargeIcon(iconBig);
    builder.setContentIntent(contentIntent);
    builder.setContentTitle(msg.title);
    builder.setContentText(msg.content);
    builder.setAutoCancel(true);
    Notification notification = builder.build();

    // Assigning flags replaces every flag the builder set, leaving only auto-cancel and
    // show-lights.
    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

    return postNotification(context, notification);
  }

  private static Bitmap scaleIcon(Bitmap bitmap) {
    if (bitmap == null) {
      return null;
    }
    int w = OtherAppPushConfig.iconWidth;
    int h = OtherAppPushConfig.iconHeight;
    // Both sizes must be nonzero; with the default 0 x 0, or with 0 x 96, the bitmap keeps its own
    // size.
    if (w != 0 && h != 0) {
      bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
    return bitmap;
  }

  private static int showRemoteViewNotification(Context context, PushMessage msg) {

    int iconId = getSmallIconRes(context, msg);
    RemoteViews remoteView = buildRemoteViews(context, msg);
    // The small icon and every layout id must resolve; otherwise this path also returns 1010.
    if (iconId <= 0 || remoteView == null) {
      return 1010;
    }

    Notification notification = new Notification();
    notification.icon = iconId;
    notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;

    notification.contentView = remoteView;
    notification.contentIntent = createContentIntent(context, msg);

    return postNotification(context, notification);
  }

  private static int postNotification(Context context, Notification notification) {
    // Checked only at post time, so icons and the intent are already built before a 1013 return.
    if (OtherAppPushConfig.notificationDisabled) {
      return 1013;
    }
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // Every notification goes out under the same id, so a new one replaces any still showing from
    // an earlier push.
    manager.notify(OtherAppPushConfig.NOTIFICATION_ID, notification);
    return 1000;
  }

  private static int getSmallIconRes(Context context, PushMessage msg) {
    // 拼 drawable id 的名称
    String idName = "omg_push_icon_" + msg.packageName.replace(".", "_");  // res id 里不支持 . 所以替换成 _
    int iconId = PushStorageUtil.getDrawableId(context, idName);
    if (iconId <= 0) {
      // 如果找不到，替换成公共的
      iconId = PushStorageUtil.getDrawableId(context, "omg_push_icon_notification");
    }
    return iconId;
  }

  private static Bitmap loadLargeIcon(Context context, PushMessage msg) {
    File iconFile = PushStorageUtil.getIconFile(context, msg.packageName);
    return PushStorageUtil.loadBitmap(iconFile);
  }

  private static PendingIntent createContentIntent(Context context, PushMessage msg) {
    Uri uri = Uri.parse(msg.url);
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    intent.putExtra("fromApp", "" + context.getPackageName());
    // 一定要用 unique request code 确保不合并
    int requestCode = UUID.randomUUID().hashCode();
    return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  private static RemoteViews buildRemoteViews(Context context, PushMessage msg) {
    int layoutId = PushStorageUtil.getLayoutId(context, "notification_style_omg_push");
    int titleId = PushStorageUtil.getId(context, "title");
    int contentId = PushStorageUtil.getId(context, "content");
    int iconId = PushStorageUtil.getId(context, "icon");
    // Any missing resource makes this return null, which the caller turns into 1010.
    if (layoutId <= 0 || titleId <= 0 || contentId <= 0 || iconId <= 0) {
      return null;
    }
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);
    remoteViews.setTextViewText(titleId, msg.title);
    remoteViews.setTextViewText(contentId, msg.content);
    // Unlike the standard path, this bitmap is not passed through scaleIcon and may be null.
    Bitmap bitmap = loadLargeIcon(context, msg);
    remoteViews.setImageViewBitmap(iconId, bitmap);
    return remoteViews;
  }

  private static boolean isRemoteViewRequired() {
    String manufacturer = Build.MANUFACTURER;
    if (manufacturer == null) {
      return false;
    }
    if (matchesAny(manufacturer, OtherAppPushConfig.BLOCKED_MANUFACTURERS)) {
      return true;
    }

    // The model is consulted only when the manufacturer did not match; with BLOCKED_MODELS null,
    // matchesAny returns false.
    String model = Build.MODEL;
    if (model == null) {
      return false;
    }
    if (matchesAny(model, OtherAppPushConfig.BLOCKED_MODELS)) {
      return true;
    }

    return false;
  }

  private static boolean matchesAny(String text, String[] patterns) {
    if (text == null || patterns == null) {
      return false;
    }
    // Case-insensitive substring match: manufacturer Xiaomi lowers to xiaomi and matches the
    // pattern xiaomi.
    text = text.toLowerCase();
    for (String p : patterns) {
      if (p == null) {
        continue;
      }
      p = p.toLowerCase();
      if (text.contains(p)) {
        return true;
      }
    }
    return false;
  }

}
