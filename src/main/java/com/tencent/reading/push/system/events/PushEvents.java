/*
 * Routes push-system events to the log and to one registered listener. Most event methods first
 * write a line through PushLog, and some mark it error level, then forward the call to the
 * listener if it can still be reached through the weak reference. PushLog.log calls back into
 * onLog here, so log output also reaches the listener's onLog, and PushLog.report reaches
 * onSubSystemEvent. The listener is held only weakly, so the caller must keep its own strong
 * reference for events to arrive. EmptyPushListener ignores every event except notification-shown
 * and duplicate, which dump the message when verbose is on.
 */
package com.tencent.reading.push.system.events;

import com.tencent.reading.push.common.Msg;
import com.tencent.reading.push.system.socket.config.SocketConfig;

import java.lang.ref.WeakReference;

public class PushEvents {

    public static final String TAG = "PushSystem";

    private static final String TAG_2 = "SocketPush";

    /**
     * Weak reference, so registering does not keep the listener alive; once it is collected,
     * getListener yields null and events are only logged.
     */
    public static WeakReference<PushListener> listenerRef;

    /**
     * A null argument leaves the previous registration in place, so this method cannot clear the
     * listener.
     */
    public static void setListener(PushListener listener) {
        if (listener != null) {
            listenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * Reads the field once into a local so the null check and get() use the same reference;
     * returns null when nothing was registered or the referent has been collected.
     */
    private static PushListener getListener() {
        WeakReference<PushListener> ref = listenerRef;
        if (ref == null) {
            return null;
        }
        PushListener listener = ref.get();
        if (listener == null) {
            return null;
        }
        return listener;
    }

    /**
     * Logs only when ok is false; a passed check is silent and no listener is told either way.
     */
    public static void onStateCheckThrottled(boolean ok) {
        if (!ok) {
            PushLog.log(TAG, "PushSystem Check State Too Frequently, Ignore.", true);
        }
    }

    /**
     * detail is concatenated as given, so the caller supplies any spacing. The satisfied branch
     * logs at normal level, which PushLog drops when its debug flag is set; the ignore branch is
     * error level and passes in both modes.
     */
    public static void onHeartbeatInterval(boolean ok, String detail) {
        if (ok) {
            PushLog.log(TAG, "PushSystem HeartBeat Interval Satisfied" + detail + ", Heartbeat!");
        } else {
            PushLog.log(TAG, "PushSystem HeartBeat Interval Not Satisfied" + detail + ", Ignore.", true);
        }
    }

    public static void onCheckState2() {
        PushLog.log(TAG, "PushSystem Check State. ", true);
        PushListener l = getListener();
        if (l != null) {
            l.onCheckState();
        }
    }

    public static void onHeartbeat() {
        PushLog.log(TAG, "PushSystem Heartbeat. ", true);
        PushListener runnable = getListener();
        if (runnable != null) {
            runnable.onHeartbeat();
        }
    }

    public static void onSubSystemSwitched(String from, String to) {
        PushLog.log(TAG, "Push Sub System Switched From [" + from + "] To [" + to + "]!", true);
        PushListener l = getListener();
        if (l != null) {
            l.onSubSystemSwitched(from, to);
        }
    }

    public static void onNoNetwork() {
        PushLog.log(TAG, "No Network When Check State, Ignore. ", true);
        PushListener l = getListener();
        if (l != null) {
            l.onNoNetwork();
        }
    }

    /**
     * Uses report rather than log, so it skips the debug level filter and reaches the listener's
     * onSubSystemEvent, not onLog; no other listener method is called.
     */
    public static void onNoPollingHandler() {
        PushLog.report(TAG, "No Polling Request Handler when Polling Heartbeat, Ignore.");
    }

    public static void onSocketPush(String msgId, String flag) {
        PushLog.log(TAG, "Received Socket Push Message! Seq:" + msgId + " pushType: " + flag, true);
        PushListener l = getListener();
        if (null != l) {
            l.onSocketPush(msgId, flag);
        }
    }

    public static void onPollingPush(String msgId, String flag) {
        PushLog.log(TAG, "Received Polling Push Message! Seq:" + msgId + " pushType: " + flag, true);
        PushListener listener = getListener();
        if (listener != null) {
            listener.onPollingPush(msgId, flag);
        }
    }

    public static void onPushNotHandled(Msg msg, String msgId, String flag) {
        PushLog.log(TAG, "No Notify Handler to Handle Received Push Message!", true);
        PushListener listener = getListener();
        if (listener != null) {
            listener.onPushNotHandled(msg, msgId, flag);
        }
    }

    /**
     * The log line reads SocketConfig.deviceId at call time.
     */
    public static void onNotificationShown(Msg msg, String msgId, String flag) {
        PushLog.log(TAG, "Received Push Message, Will show Notification! MsgID:" + msgId + " Flag:" + flag + " DEVICE_ID:" + SocketConfig.deviceId, true);
        PushListener listener = getListener();
        if (null != listener) {
            listener.onNotificationShown(msg, msgId, flag);
        }
    }

    /**
     * Builds a boxed multi-line summary of the message and logs it under TAG_2 at error level, so
     * it survives PushLog's debug filter; nothing happens unless verbose is on and msg is
     * non-null.
     */
    public static void dumpMessage(Msg msg) {
        if (SocketConfig.verbose && msg != null) {
            StringBuilder sb = new StringBuilder("\n");
            sb.append("┌─────── Dump Push Detail Message Info Start ──────────────");
            sb.append("\n│ NewsID: ").append(msg.getNewsId()).append(" ChannelID: ").append(msg.getChlid());
            sb.append("\n│ Title:  ").append(msg.getTitle());
            sb.append("\n│ Content:").append(msg.getMsg());
            String leftPic = msg.getLeftPicUrl();
            String bigPic = msg.getBigPicUrl();
            // The picture line is added only if at least one URL is non-empty: leftPic "" with
            // bigPic null omits it, while leftPic "a.jpg" with bigPic null prints "LeftPic: a.jpg
            // BigPic: null".
            if ((leftPic != null && leftPic.length() > 0) || (bigPic != null && bigPic.length() > 0)) {
                sb.append("\n│ LeftPic: ").append(leftPic).append(" BigPic: ").append(bigPic);
            }
            sb.append("\n└─────── End of Dump Push Detail Message Info ──────────────");
            PushLog.log(TAG_2, sb.toString(), true);
        }
    }

    public static void onDuplicatePush(Msg msg, String msgId, String flag) {
        PushLog.log(TAG, "Received Duplicate Push Message, Ignore. MsgID:" + msgId + " Flag:" + flag + " DEVICE_ID:" + SocketConfig.deviceId, true);
        PushListener listener = getListener();
        if (null != listener) {
            listener.onDuplicatePush(msg, msgId, flag);
        }
    }

    public static void onStartPolling(String msgId) {
        PushLog.log(TAG, "Start Polling Request... seq:" + msgId);
        PushListener listener = getListener();
        if (null != listener) {
            listener.onStartPolling(msgId);
        }
    }

    /**
     * Only logs; name is the label passed by WakeLockManager ("Msg" or "Net") and no listener
     * method is called.
     */
    public static void onAcquireWakeLock(String name) {
        PushLog.log(TAG, "Acquire " + name + " WakeLock!");
    }

    /**
     * time is the held duration in milliseconds, computed by the caller.
     */
    public static void onReleaseWakeLock(String name, long time) {
        PushLog.log(TAG, "Release " + name + " WakeLock! Using Time: " + time);
    }

    /**
     * Does not log by itself: PushLog.log calls this method, so a log call here would recurse.
     */
    public static void onLog(String tag, String msg, boolean errorLevel) {
        PushListener l = getListener();
        if (l != null) {
            l.onLog(tag, msg, errorLevel);
        }
    }

    /**
     * Target of PushLog.report; forwards without any level filtering.
     */
    public static void onSubSystemEvent(String tag, String msg) {
        PushListener l = getListener();
        if (l != null) {
            l.onSubSystemEvent(tag, msg);
        }
    }

    /**
     * Callbacks run directly on whatever thread raised the event, since each static method above
     * calls them synchronously.
     */
    public interface PushListener {

        void onCheckState();

        void onSubSystemSwitched(String from, String to);

        void onNoNetwork();

        void onSocketPush(String msgId, String flag);

        void onPollingPush(String msgId, String flag);

        void onPushNotHandled(Msg msg, String msgId, String flag);

        void onNotificationShown(Msg msg, String msgId, String flag);

        void onDuplicatePush(Msg msg, String msgId, String flag);

        void onStartPolling(String msgId);

        void onHeartbeat();

        void onLog(String tag, String msg, boolean errorLevel);

        void onSubSystemEvent(String tag, String msg);
    }

    /**
     * No-op base that subclasses can extend, overriding only the events they care about.
     */
    public static class EmptyPushListener implements PushListener {

        @Override
        public void onCheckState() {
        }

        @Override
        public void onSubSystemSwitched(String from, String to) {
        }

        @Override
        public void onNoNetwork() {
        }

        @Override
        public void onSocketPush(String msgId, String flag) {
        }

        @Override
        public void onPollingPush(String msgId, String flag) {
        }

        @Override
        public void onPushNotHandled(Msg msg, String msgId, String flag) {
        }

        /**
         * dumpMessage does nothing unless SocketConfig.verbose is set.
         */
        @Override
        public void onNotificationShown(Msg msg, String msgId, String flag) {
            PushEvents.dumpMessage(msg);
        }

        @Override
        public void onDuplicatePush(Msg msg, String msgId, String flag) {
            PushEvents.dumpMessage(msg);
        }

        @Override
        public void onStartPolling(String msgId) {
        }

        @Override
        public void onHeartbeat() {
        }

        @Override
        public void onLog(String tag, String msg, boolean errorLevel) {
        }

        @Override
        public void onSubSystemEvent(String tag, String msg) {
        }
    }
}
