package com.tencent.reading.module.rad.helper;

/**
 * Callbacks of an ad page to the AdHelper that serves it.
 */
public class AdCallback {

    /** The ad page an AdHelper serves. */
    public interface Listener {
    }
}
