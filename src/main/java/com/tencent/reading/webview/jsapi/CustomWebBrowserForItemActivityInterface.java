package com.tencent.reading.webview.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.tencent.reading.module.detail.DetailHost;

/**
 * Js interface of an item's custom web page; the same as the web browser's.
 */
public class CustomWebBrowserForItemActivityInterface extends NewsWebBrowserActivityInterface {

    public CustomWebBrowserForItemActivityInterface(Activity context, DetailHost host, WebView webView, String chlid) {
        super(context, host, webView, chlid);
    }
}
