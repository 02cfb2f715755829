package com.tencent.vas.component.webview.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.hybrid.view.HybridWebView;
import com.tencent.vas.component.webview.WebViewLog;

/**
 * The ad SDK's web view: a hybrid web view that may skip loading the url it was given
 * (ignoreLoad), and opens external schemes only when its host allows it.
 */
public class CustomWebView extends HybridWebView {

    /** Set while the url is only recorded and not loaded. */
    public boolean ignoreLoad = false;

    private boolean openExternal = false;
    private String webUrl;

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The url the view shows; it is loaded unless ignoreLoad is set. */
    public void setWebUrl(String url) {
        this.webUrl = url;
        if (!ignoreLoad && url != null) {
            loadUrl(url);
        }
    }

    public String getWebUrl() {
        return webUrl;
    }

    /** Loads a page right away, whatever ignoreLoad says (e.g. about:blank on teardown). */
    public void loadPage(String url) {
        if (url != null) {
            loadUrl(url);
        }
    }

    public void setCanOpenExternal(boolean openExternal) {
        this.openExternal = openExternal;
    }

    public boolean canOpenExternal() {
        return openExternal;
    }

    /** Logs an http(s) or data url the view navigates to. */
    public static void reportUrl(String url) {
        WebViewLog.info("CustomWebView", "load url: " + url);
    }
}
