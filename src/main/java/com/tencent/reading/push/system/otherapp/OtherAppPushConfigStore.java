/*
 * Keeps one small JSON file per package under a shared external-storage directory, holding whether
 * push and notifications are enabled for that package. The owning app writes its own file through
 * initConfig and setPushEnabled. Readers look up any package's file by name through hasConfig and
 * readConfig. Methods that touch storage return 1002 when the directory cannot be read, otherwise
 * 0.
 */
package com.tencent.reading.push.system.otherapp;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责读写其它 app push 配置
 */
public class OtherAppPushConfigStore {

  public static String baseDir;

  static {
    try {
      baseDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/omg/";
    } catch (Throwable e) {
      baseDir = "/sdcard/tencent/omg/";
    }
  }

  public static boolean isStorageReadable() {
    File dir = new File(baseDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir.canRead();
  }

  public static int initConfig(Context context) {
    if (!isStorageReadable()) {
      return 1002;
    }

    String pkg = context.getPackageName();
    String path = getConfigPath(pkg);
    if (!PushStorageUtil.fileExists(path)) {
      // An empty file makes hasConfig true but parses to both flags false, so until setPushEnabled
      // runs, a push for this package is rejected with 1006.
      PushStorageUtil.writeFile(path, "");
    }
    return 0;
  }

  public static int setPushEnabled(Context context, boolean pushEnabled) {
    if (!isStorageReadable()) {
      return 1002;
    }

    String pkg = context.getPackageName();
    String path = getConfigPath(pkg);
    // The current notification permission is stored with the flag, so the file reflects permission
    // only as of this call.
    boolean hasPermission = NotificationPermission.isEnabled(context);
    writeConfig(context, pushEnabled, hasPermission);

    return 0;
  }

  public static boolean hasConfig(String packageName) {
    String path = getConfigPath(packageName);
    return PushStorageUtil.fileExists(path);
  }

  public static PushConfigState readConfig(String packageName) {
    String path = getConfigPath(packageName);
    String s = PushStorageUtil.readFile(path);
    return parseConfig(s);
  }

  private static void writeConfig(Context context, boolean pushEnabled, boolean notificationEnabled) {
    if (context == null) {
      return;
    }
    String pkg = context.getPackageName();
    String path = getConfigPath(pkg);

    try {
      JSONObject object = new JSONObject();
      object.put("push_enable", pushEnabled);
      object.put("notification_enable", notificationEnabled);
      String value = object.toString();
      PushStorageUtil.writeFile(path, value);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static PushConfigState parseConfig(String v) {
    PushConfigState state = new PushConfigState();
    if (!TextUtils.isEmpty(v)) {
      try {
        JSONObject object = new JSONObject(v);
        // The true defaults apply only to a missing key in valid JSON; empty content or a parse
        // failure leaves both fields at false.
        state.pushEnabled = object.optBoolean("push_enable", true);
        state.notificationEnabled = object.optBoolean("notification_enable", true);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return state;
  }

  private static String getConfigPath(String pkg) {
    File dir = new File(baseDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return baseDir + pkg + "_push_config.data";
  }

  public static class PushConfigState {

    public boolean pushEnabled = false;
    public boolean notificationEnabled = false;

  }

}
