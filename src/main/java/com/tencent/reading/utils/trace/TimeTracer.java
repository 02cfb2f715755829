package com.tencent.reading.utils.trace;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs how long passed between one trace() call and the next, with the calling method, in debug
 * builds of start-up.
 */
public class TimeTracer {
    private static final TimeTracer INSTANCE = new TimeTracer();
    private long lastTime;

    public static TimeTracer getInstance() {
        return INSTANCE;
    }

    public synchronized void trace() {
        long now = SystemClock.elapsedRealtime();
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        String where = stack.length > 3 ? stack[3].getClassName() + "." + stack[3].getMethodName()
                + ":" + stack[3].getLineNumber() : "";
        if (lastTime != 0) {
            Log.d("TimeTracer", where + " +" + (now - lastTime) + "ms");
        }
        lastTime = now;
    }
}
