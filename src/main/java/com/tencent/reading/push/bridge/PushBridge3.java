package com.tencent.reading.push.bridge;

import com.tencent.reading.push.system.socket.config.PushScheduler;

/** The state of the push module's own socket link. */
public class PushBridge3 {

    private PushBridge3() {
    }

    public static boolean isConnected() {
        return PushScheduler.isConnected();
    }

    public static boolean isAlive() {
        return PushScheduler.isAlive();
    }

    /** The link gave up retrying. */
    public static boolean isBlocked() {
        return PushScheduler.isBlocked();
    }

    public static void resetChannel() {
        PushScheduler.reset();
    }
}
