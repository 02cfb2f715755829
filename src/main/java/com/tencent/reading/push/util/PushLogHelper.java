/*
 * Passes a raw message to PushLogBridge.logMessage, with no tag or level.
 */
package com.tencent.reading.push.util;

import com.tencent.reading.push.bridge.PushLogBridge;

public class PushLogHelper {
    public static void log(String message) {
        PushLogBridge.logMessage(message);
    }
}
