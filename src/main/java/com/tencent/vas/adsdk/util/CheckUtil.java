package com.tencent.vas.adsdk.util;

/** Argument checks of the ad SDK. */
public class CheckUtil {

    private CheckUtil() {
    }

    /** Throws IllegalArgumentException with message when condition is false. */
    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
