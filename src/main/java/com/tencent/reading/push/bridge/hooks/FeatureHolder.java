/*
 * Holds one static FeatureCallback that push code asks whether the feature is supported or enabled
 * and about device conditions such as Wi-Fi, charging and idle; setCallback overwrites it.
 */
package com.tencent.reading.push.bridge.hooks;

/**
 * Define Runtime Hooks of Push Feature
 */
public class FeatureHolder {
    public static interface FeatureCallback {
        public boolean isSupported();

        public boolean isEnabled();

        public boolean isBackground();

        public void onInit();

        public boolean isWifi();

        public boolean isCharging();

        public boolean isIdle();
    }

    public static FeatureCallback callback;

    public static void setCallback(FeatureCallback callback1) {
        callback = callback1;
    }
}
