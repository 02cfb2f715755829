/*
 * Chrome client that keeps the parent's prompt-based bridge and tells a page-state callback once
 * load progress passes 25 percent.
 */
package com.tencent.reading.webview.jsbridge;

import android.webkit.WebView;

public class CustomWebChromeClient extends JavascriptBridgeChromeClient {

    private CustomWebViewClient.IPageStateChangedCallback mPageStateChangedCallback;

    public CustomWebChromeClient(Object javascriptObj, CustomWebViewClient.IPageStateChangedCallback callback) {
        super(javascriptObj);
        this.mPageStateChangedCallback = callback;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        // Fires on every update above 25, so the callback can run several times per load; the
        // parent's CrashReporter hook is not called here.
        if (newProgress > 25 && this.mPageStateChangedCallback != null) {
            this.mPageStateChangedCallback.webPageMaybeRendered();
        }
    }

    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }
}
