package com.tencent.reading.utils;

import com.tencent.reading.log.LogUploader;

public class StatUtils {

    /** Records a step of start-up under its event name. */
    public static void report(String event, String message) {
        LogUploader.info("StatUtils", event + ": " + message);
    }
}
