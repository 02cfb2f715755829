package com.tencent.reading.push.notify;

/**
 * Where the visual notification views (float view, lock screen page) send their UI events:
 * the one listener set by the push start-up.
 */
public class NotifyEventHub {

    /** UI events of the visual notifications. */
    public interface NotifyEventCallback {
        void onFloatNotifyShown();

        void onFloatNotifyClicked();

        void onFloatNotifySlideRemoved(int direction);

        void onLockNotifyShown();

        void onLockNotifyClicked();

        void onUserExitLockNotify();
    }

    private static volatile NotifyEventCallback sListener;

    private NotifyEventHub() {
    }

    public static void setListener(NotifyEventCallback listener) {
        sListener = listener;
    }

    /** The listener set at start-up, or null. */
    public static NotifyEventCallback getListener() {
        return sListener;
    }
}
