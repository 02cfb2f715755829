package com.tencent.vas.component.webview.ui;

/**
 * How far the current page got: 0 not started, 1 loading, 2 loaded.
 */
public class PageLoadState {

    private volatile byte state;

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }
}
