/*
 * Adds request interception to the page-event client. Both shouldInterceptRequest overloads
 * resolve a URL and pass it to the owning AbsWebView's interceptRequest, and a non-null result
 * replaces the resource.
 */
package com.tencent.vas.component.webview.base;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.tencent.hybrid.view.HybridWebView;
import com.tencent.vas.component.webview.WebViewLog;

class InterceptingWebViewClient extends AbsWebView.WebViewClientImpl {
    final AbsWebView parent;

    InterceptingWebViewClient(AbsWebView outer) {
        // The inner superclass needs its enclosing AbsWebView passed explicitly; the same instance
        // is kept in parent for delegation.
        outer.super();
        this.parent = outer;
    }

    /**
     * 重写WebViewClient的shouldInterceptRequest(WebView, WebResourceRequest)方法进行拦截.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (this.parent.isInterceptDisabled()) {
            WebViewLog.error("AbsWebView", "shouldInterceptRequest..return");
            return null;
        }

        WebViewLog.info("AbsWebView", "new shouldInterceptRequest");
        if (view instanceof HybridWebView) {
            // getRequestUrl yields "" rather than null.
            String url = this.parent.getRequestUrl(request);
            return this.parent.interceptRequest((HybridWebView) view, url);
        }

        WebViewLog.error("AbsWebView", "shouldInterceptRequest...return, invalid instance");
        return null;
    }

    /**
     * 重写WebViewClient的shouldInterceptRequest(WebView, String)方法进行拦截.
     */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebViewLog.info("AbsWebView", "new shouldInterceptRequest");
        // This overload has no disabled check and always passes the parent's webView, not the view
        // argument.
        return this.parent.interceptRequest(this.parent.webView, url);
    }
}
