package com.tencent.reading.push.startup;

/**
 * The associated-startup guide; other pages follow it through StartupEvent on the EventBus.
 */
public class StartupView {

    /** type 1: the guide shows; 0: it is gone. */
    public static class StartupEvent {
        public final int type;

        public StartupEvent(int type) {
            this.type = type;
        }
    }
}
