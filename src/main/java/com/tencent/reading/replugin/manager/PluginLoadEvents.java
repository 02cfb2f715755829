package com.tencent.reading.replugin.manager;

/**
 * Events of loading one plugin package.
 */
public final class PluginLoadEvents {
    private PluginLoadEvents() {
    }

    public interface PluginLoadListener {
        /** The package is installed and loaded. */
        void onLoadSuccess(String packageName);

        /** Download or load failed; the listener stays registered until it registers again. */
        void onLoadError(String packageName, Throwable throwable);
    }

    /** Listeners that also want download progress. */
    public interface PluginProgressListener extends PluginLoadListener {
        void onProgressUpdate(String packageName, float percent, int current, int total);
    }
}
