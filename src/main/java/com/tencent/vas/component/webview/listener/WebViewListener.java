package com.tencent.vas.component.webview.listener;

import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.tencent.hybrid.view.HybridWebView;

/**
 * What the page of an ad web view tells its host. The "tracked" calls come once per page, after
 * the plain ones.
 */
public interface WebViewListener {

    void onHttpError(HybridWebView webView, WebResourceRequest request, WebResourceResponse response);

    void onPageStarted(HybridWebView webView, String url, Bitmap favicon);

    void onPageStartTracked(HybridWebView webView, String url, Bitmap favicon);

    void onPageFinished(HybridWebView webView, String url);

    void onPageFinishedTracked(HybridWebView webView, String url);

    void onProgressChanged(HybridWebView webView, int progress);

    /** True when the host handles the url itself. */
    boolean onShouldOverrideUrl(HybridWebView webView, String url);

    void onReceivedTitle(HybridWebView webView, String title);

    void onReceivedError(HybridWebView webView, int errorCode, String description, String failingUrl);

    void onSslError(HybridWebView webView, int error);

    /** True when the host shows the file chooser. */
    boolean onShowFileChooser(HybridWebView webView, ValueCallback<Uri[]> filePathCallback,
                              WebChromeClient.FileChooserParams fileChooserParams);
}
