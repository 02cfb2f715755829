package com.tencent.reading.push.assist;

import android.content.Context;

import com.tencent.reading.push.assist.core.AssistLogger;

/**
 * Runs assist push in the push process: once started it stays on until the process ends;
 * each heartbeat makes sure it still runs.
 */
public class AssistPushManager {

    private static AssistPushManager instance;

    private Context context;
    private boolean running;

    public static synchronized AssistPushManager getInstance() {
        if (instance == null) {
            instance = new AssistPushManager();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void start() {
        if (running || context == null || !AssistConfig.enabled) {
            return;
        }
        running = true;
        AssistLogger.getReporter().onLog("Assist Push Start, AlwaysEnableAM:" + AssistConfig.alwaysEnableAM, true);
    }

    public synchronized void ensureRunning() {
        if (!running) {
            start();
        }
    }
}
