package com.tencent.reading.push.wake;

import java.util.concurrent.CopyOnWriteArrayList;

/** Hands each wake of the push process (alarm, system broadcast, trigger) to the listeners. */
public class WakeEventDispatcher {

    /** Hears a wake; action tells what woke the process. */
    public abstract static class WakeEventListener {
        public abstract void onWake(String action);
    }

    private static final CopyOnWriteArrayList<WakeEventListener> LISTENERS = new CopyOnWriteArrayList<>();

    private WakeEventDispatcher() {
    }

    public static void addListener(WakeEventListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void dispatch(String action) {
        for (WakeEventListener listener : LISTENERS) {
            listener.onWake(action);
        }
    }
}
