package com.tencent.reading.debughelper;

public class DebugCallbackHolder {
    /**
     * Static and unsynchronized; null until setCallback runs, so every reader must check for null.
     */
    public static DebugCallback callback;

    public interface DebugCallback {
        String getDebugUrl();

        boolean isEnabled();

        void reset();

        void setEnabled(boolean z);

        /** A short description of the debug log state, shown on the debug info page. */
        String getLogStatus();
    }

    public static void setCallback(DebugCallback debugCallback) {
        DebugCallbackHolder.callback = debugCallback;
    }
}
