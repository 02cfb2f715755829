package com.tencent.reading.push.oem;

/** Whether vendor (OEM) push channels are in use. */
public class OemPushStatus {

    private OemPushStatus() {
    }

    public static boolean isEnabled() {
        return OemPushDispatcher.isOemPushEnabled();
    }
}
