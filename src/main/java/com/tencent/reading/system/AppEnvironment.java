package com.tencent.reading.system;

/**
 * Which build of the app this is.
 */
public class AppEnvironment {
    /**
     * True for the "plus" build; see DeviceIdentity.isPlus.
     */
    public static boolean isPlus() {
        return DeviceIdentity.isPlus();
    }
}
