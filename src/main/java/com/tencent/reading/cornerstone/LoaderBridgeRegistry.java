package com.tencent.reading.cornerstone;

import java.util.List;
import java.util.Properties;

/**
 * Holds the app's side of the bundle loader: logging, reporting and the loader's settings.
 */
public class LoaderBridgeRegistry {

    public interface Bridge {
        /**
         * level 1 debug, 3 warn, 4 error.
         */
        void uploadLog(int level, String tag, String msg, Throwable tr);

        boolean useTestNetwork();

        void report(String eventId, Properties properties);

        boolean isDebug();

        boolean isBackgroundProcess();

        /**
         * Called once the bundles that could be loaded are loaded, with their names.
         */
        void onLoadFinished(List<String> bundles);

        void onUpgrade();

        int getAppVersion();

        String getConfigUrl(boolean isDebug);

        int getSignatureHashCode();
    }

    private static volatile Bridge bridge;

    public static void register(Bridge newBridge) {
        bridge = newBridge;
    }

    public static Bridge getBridge() {
        return bridge;
    }
}
