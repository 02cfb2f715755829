package com.tencent.reading.system;

/**
 * Facts about the running build.
 */
public class SystemInfo {
    /**
     * True for the "plus" build; see DeviceIdentity.isPlus.
     */
    public static boolean isPlus() {
        return DeviceIdentity.isPlus();
    }
}
