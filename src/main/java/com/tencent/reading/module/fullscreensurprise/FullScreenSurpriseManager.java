package com.tencent.reading.module.fullscreensurprise;

/**
 * Lets one full-screen popup show at a time: a popup tells when it is shown and dismissed, and
 * others ask before showing.
 */
public class FullScreenSurpriseManager {

    private static final FullScreenSurpriseManager INSTANCE = new FullScreenSurpriseManager();

    private volatile boolean showing;

    private FullScreenSurpriseManager() {
    }

    public static FullScreenSurpriseManager getInstance() {
        return INSTANCE;
    }

    public boolean canShow() {
        return !showing;
    }

    public void onShown() {
        showing = true;
    }

    public void onDismissed() {
        showing = false;
    }
}
