package com.tencent.reading.log.starter;

import com.tencent.reading.log.LogUploader;

/**
 * Starts the app's file log: its folder and writer are set up before the first entry is written.
 */
public class LogStarter {

    public static void start() {
        LogUploader.init();
    }
}
