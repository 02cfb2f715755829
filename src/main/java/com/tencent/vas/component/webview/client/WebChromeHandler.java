package com.tencent.vas.component.webview.client;

import android.webkit.WebChromeClient;

/**
 * The chrome client of the ad web views; released with its view so no page callback outlives it.
 */
public class WebChromeHandler extends WebChromeClient {

    private volatile boolean released = false;

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
