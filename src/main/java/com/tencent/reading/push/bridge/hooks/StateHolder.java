/*
 * Holds one static StateCallback that push code asks for screen, lock and interaction state, plus
 * a timestamp, count, tag and state string, and notifies through onEnter and onLeave; setCallback
 * overwrites it.
 */
package com.tencent.reading.push.bridge.hooks;

public class StateHolder {
    public static interface StateCallback {
        public boolean isLocked();

        public boolean isInteractive();

        public boolean isScreenOn();

        public boolean isActive();

        public boolean isPending();

        public void onEnter();

        public void onLeave();

        public long getTimestamp();

        public int getCount();

        public String getTag();

        public String getState();
    }

    public static StateCallback callback;

    public static void setCallback(StateCallback callback1) {
        callback = callback1;
    }
}
