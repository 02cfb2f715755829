/*
 * WebView client for preloading that answers requests for the article template's script and
 * stylesheet from local assets instead of the network. A URL containing ArticleTemplate's JS or
 * CSS marker is served from WebViewAssetResHelper by its last path segment. Other requests fall
 * through to the default handling.
 */
package com.tencent.reading.webview.jsbridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.reading.log.LogUploader;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.reading.webview.utils.WebViewAssetResHelper;

import java.io.IOException;
import java.io.InputStream;

public class PreLoadWebViewClient extends WebViewClient {
    private static final String TAG = "PreLoadWebViewClient";

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // The JS marker is tested first, so a URL containing both markers is served as script.
        if (url.contains(ArticleTemplate.JS_FILE_NAME)) {
            return getLocalJsWebResource(view, url);
        }
        if (url.contains(ArticleTemplate.CSS_FILE_NAME)) {
            return getLocalCssWebResource(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    private WebResourceResponse getLocalJsWebResource(WebView webView, String url) {
        String lastPathSegment = Uri.parse(url).getLastPathSegment();
        try {
            InputStream jsInputStream = WebViewAssetResHelper.getInstance().getJsInputStream(lastPathSegment);
            return new WebResourceResponse("application/x-javascript", "UTF-8", jsInputStream);
        } catch (IOException e) {
            LogUploader.error(TAG, e.getMessage(), e);
            // Returning null lets WebView load the URL itself after the IO error is logged.
            return null;
        }
    }

    private WebResourceResponse getLocalCssWebResource(WebView webView, String url) {
        // Same lookup as for scripts, but against the CSS assets and served as text/css.
        String lastPathSegment = Uri.parse(url).getLastPathSegment();
        try {
            InputStream cssInputStream = WebViewAssetResHelper.getInstance().getCssInputStream(lastPathSegment);
            return new WebResourceResponse("text/css", "UTF-8", cssInputStream);
        } catch (IOException e) {
            LogUploader.error(TAG, e.getMessage(), e);
            return null;
        }
    }
}
