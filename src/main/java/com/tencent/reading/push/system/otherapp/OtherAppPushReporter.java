/*
 * Logs push events from other apps and forwards each one to an optional listener held through a
 * weak reference, so registering a listener does not keep it alive.
 */
package com.tencent.reading.push.system.otherapp;

import com.tencent.reading.push.system.events.PushLog;

import java.lang.ref.WeakReference;

/**
 * push 监听器
 */
public class OtherAppPushReporter {

  public static WeakReference<Listener> listenerRef;

  public interface Listener {

    void onPushReceived(String pkgName, String msgId);

    void onShowSuccess(String pkgName, String msgId);

    void onShowFail(String pkgName, String msgId, int error);

  }

  /**
   * 设置监听器，以弱引用持有
   */
  public static void setListener(Listener listener) {
    // Passing null does not clear an earlier listener.
    if (listener != null) {
      listenerRef = new WeakReference<>(listener);
    }
  }

  /**
   * Returns null both when no listener was set and when the one set has been garbage collected.
   */
  private static Listener getListener() {
    if (listenerRef == null) {
      return null;
    }
    Listener listener = listenerRef.get();
    if (listener == null) {
      return null;
    }
    return listener;
  }

  public static void onGotPush(String pkg, String msgId, String title, String content) {
    // Title and content are written to the log in full.
    String msg = "onGotOtherAppSocketPush package:" + pkg + " msgid:" + msgId + " title:" + title + " content:" + content;
    PushLog.log("OtherAppPush", msg, true);

    // Logging happens even when no listener is registered.
    Listener listener = getListener();
    if (listener != null) {
      listener.onPushReceived(pkg, msgId);
    }
  }

  public static void onShowSuccess(String pkg, String msgId) {
    String msg = "onShowOtherAppPushSuccess package:" + pkg + " msgid:" + msgId;
    PushLog.log("OtherAppPush", msg, true);

    Listener listener = getListener();
    if (listener != null) {
      listener.onShowSuccess(pkg, msgId);
    }
  }

  public static void onShowFail(String pkg, String msgId, int error) {
    String msg = "onShowOtherAppPushFail ErrorCode:" + error + " package:" + pkg + " msgid:" + msgId;
    PushLog.log("OtherAppPush", msg, true);

    Listener listener = getListener();
    if (listener != null) {
      listener.onShowFail(pkg, msgId, error);
    }
  }

}
