package com.tencent.reading.module.route;

/**
 * Process-wide switch for the new routing style (card-style video in the kuaibao tab). Off until
 * the remote config turns it on.
 */
public final class RouteSwitch {

    private static volatile boolean on = false;

    private RouteSwitch() {
    }

    public static boolean isOn() {
        return on;
    }

    public static void setOn(boolean value) {
        on = value;
    }
}
