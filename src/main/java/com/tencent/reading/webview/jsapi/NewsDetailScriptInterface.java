package com.tencent.reading.webview.jsapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.reading.module.detail.DetailHost;
import com.tencent.reading.model.pojo.Item;

/**
 * Js interface of the news detail page. Besides what every detail page has, the page tells
 * through it when its script has loaded, and whether a swipe may close the page.
 */
public class NewsDetailScriptInterface extends ScriptInterface {

    /**
     * Told once the page script has loaded and can be called.
     */
    public interface IScriptLoadListener {
        void onScriptLoad();
    }

    private final IScriptLoadListener mScriptLoadListener;
    private volatile boolean mGestureQuit = true;

    public NewsDetailScriptInterface(Activity context, DetailHost detailHost, WebView webView, Item item,
                                     String openWebviewType, IScriptLoadListener scriptLoadListener) {
        super(context, detailHost, webView, item, openWebviewType);
        this.mScriptLoadListener = scriptLoadListener;
    }

    @JavascriptInterface
    public void scriptLoaded() {
        if (mScriptLoadListener != null) {
            mScriptLoadListener.onScriptLoad();
        }
    }

    @Override
    @JavascriptInterface
    public void setGestureQuit(boolean quit) {
        mGestureQuit = quit;
    }

    @Override
    @JavascriptInterface
    public boolean getGestureQuit() {
        return mGestureQuit;
    }
}
