package com.tencent.reading.push.alive;

/**
 * Holds the listener that keep-alive events go to.
 */
public class AliveListeners {

    private static KeepAliveController.AliveCallback keepAliveListener = new KeepAliveController.AliveCallback();

    public static void setKeepAliveListener(KeepAliveController.AliveCallback listener) {
        keepAliveListener = listener != null ? listener : new KeepAliveController.AliveCallback();
    }

    public static KeepAliveController.AliveCallback getKeepAliveListener() {
        return keepAliveListener;
    }
}
