package com.tencent.reading.push.report;

import com.tencent.reading.push.bridge.PushBridge;
import com.tencent.reading.push.bridge.hooks.LoggerHook;
import com.tencent.reading.push.util.PushLogger;

import java.util.Properties;

/** Sends a push event with its properties through the host app's reporter. */
public class PropertiesReporter {

    private PropertiesReporter() {
    }

    public static void report(String event, Properties properties) {
        PushBridge.getContext();
        if (LoggerHook.callback != null) {
            LoggerHook.callback.reportEvent(event, properties != null ? properties : new Properties());
        } else {
            PushLogger.debug("PropertiesReporter", event + " " + properties);
        }
    }
}
