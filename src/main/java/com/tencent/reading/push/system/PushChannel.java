package com.tencent.reading.push.system;

/**
 * One way pushes reach the device (the socket link or polling). A channel overrides what it
 * needs: start and stop (which default to onStart and onStop), network changes, heartbeats.
 */
public interface PushChannel {

    default void start() {
        onStart();
    }

    default void stop() {
        onStop();
    }

    default void onStart() {
    }

    default void onStop() {
    }

    default void onNetworkChanged() {
    }

    /** Time to check for pushes. */
    default void onHeartbeat() {
    }
}
