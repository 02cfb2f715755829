package com.tencent.reading.push.wake;

import com.tencent.reading.push.bridge.DebugSwitch;
import com.tencent.reading.push.bridge.PushBridge;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each wake of the push process (alarm, system broadcast, trigger) to the listeners: at
 * once through onWake, and again after DELAYED_WAKE_MS through onWakeDelayed, for work that
 * should wait until the woken process has settled. Failures and logs of the dispatch go back to
 * the listeners.
 */
public class WakeEventDispatcher {
    private static final String TAG = "WakeEvent";
    static final long DELAYED_WAKE_MS = 10 * 1000L;

    /** Hears a wake; action tells what woke the process. */
    public abstract static class WakeEventListener {
        public abstract void onWake(String action);

        public void onWakeDelayed(String action) {
        }

        public void onError(String where, Exception t) {
        }

        /** A debug log of the dispatch; is tells whether debug logs are on. */
        public void onLog(String tag, String msg, boolean is) {
        }

        /** A log line; is false marks it as an error. */
        public void onLogLevel(String tag, String msg, boolean is) {
        }
    }

    private static final CopyOnWriteArrayList<WakeEventListener> LISTENERS = new CopyOnWriteArrayList<>();

    private WakeEventDispatcher() {
    }

    public static void addListener(WakeEventListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void dispatch(final String action) {
        for (WakeEventListener listener : LISTENERS) {
            listener.onLog(TAG, "wake: " + action, DebugSwitch.isEnabled());
            try {
                listener.onWake(action);
            } catch (Exception e) {
                listener.onError("onWake " + action, e);
            }
        }
        PushBridge.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (WakeEventListener listener : LISTENERS) {
                    try {
                        listener.onWakeDelayed(action);
                        listener.onLogLevel(TAG, "delayed wake: " + action, true);
                    } catch (Exception e) {
                        listener.onLogLevel(TAG, "delayed wake failed: " + action + ", " + e, false);
                    }
                }
            }
        }, DELAYED_WAKE_MS);
    }
}
