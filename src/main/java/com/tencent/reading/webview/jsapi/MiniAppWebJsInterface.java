package com.tencent.reading.webview.jsapi;

import android.app.Activity;
import android.webkit.WebView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.detail.DetailHost;

/**
 * Js interface of a mini-app's web page, for the mini-app item it shows.
 */
public class MiniAppWebJsInterface extends NewsWebBrowserActivityInterface {

    public MiniAppWebJsInterface(Activity context, DetailHost host, WebView webView, Item item, String chlid) {
        super(context, host, webView, chlid);
        if (item != null) {
            this.mItem = item;
        }
    }
}
