package com.tencent.vas.component.webview.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.tencent.vas.component.webview.WebViewLog;

/**
 * Downloads a page asks for are handed to the system (the browser or a download app).
 */
class DownloadListenerImpl implements DownloadListener {

    private final AbsWebView owner;

    DownloadListenerImpl(AbsWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Activity activity = owner.activity;
        if (activity == null || url == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            WebViewLog.error("DownloadListenerImpl", "no app to download " + url);
        }
    }
}
