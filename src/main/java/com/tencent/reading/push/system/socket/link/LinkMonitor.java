package com.tencent.reading.push.system.socket.link;

import com.tencent.reading.push.system.events.PushLog;

/** Follows the link's life for the logs: connecting, registered, heartbeats, resets. */
class LinkMonitor {

    private static final String TAG = "LinkMonitor";
    private static volatile long connectingAt;
    private static volatile int heartbeats;

    private LinkMonitor() {
    }

    static void onConnecting() {
        connectingAt = System.currentTimeMillis();
        heartbeats = 0;
    }

    static void onRegistered() {
        PushLog.log(TAG, "registered " + (System.currentTimeMillis() - connectingAt) + "ms after connecting");
    }

    static void onHeartbeat() {
        heartbeats++;
    }

    static void onConnectionReset() {
        PushLog.log(TAG, "connection reset after " + heartbeats + " heartbeats");
        heartbeats = 0;
    }
}
