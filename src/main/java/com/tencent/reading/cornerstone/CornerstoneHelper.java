package com.tencent.reading.cornerstone;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the bundle loader of the push process. This build ships no loadable bundles, so a start
 * reports an empty bundle list to the bridge, which then clears what earlier bundles left.
 */
public class CornerstoneHelper {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private static final CornerstoneHelper instance = new CornerstoneHelper();

        private Companion() {
        }

        public CornerstoneHelper getInstance() {
            return instance;
        }
    }

    private volatile LoaderBridgeRegistry.Bridge bridge;
    private volatile boolean started;

    private CornerstoneHelper() {
    }

    /**
     * Takes the bridge the app registered; without one the loader stays off.
     */
    public void setup() {
        bridge = LoaderBridgeRegistry.getBridge();
    }

    /**
     * Loads the bundles once per process.
     */
    public void start(Context context) {
        if (bridge == null || started) {
            return;
        }
        started = true;
        List<String> loaded = new ArrayList<>();
        bridge.uploadLog(1, "Cornerstone", "start, bundles loaded: " + loaded.size(), null);
        bridge.onLoadFinished(loaded);
    }

    public void init(Context context) {
        setup();
        start(context);
    }
}
