package com.tencent.reading.module.rad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tencent.reading.model.pojo.Item;

/**
 * The landing page of an ad shown inside another page: the ad's link in a web view, paused and
 * resumed with its page.
 */
public class RadDetailView extends FrameLayout {

    private WebView webView;

    public RadDetailView(Context context) {
        this(context, null);
    }

    public RadDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Loads the item's link (the landing page url, else its article url). */
    public void loadItem(Item item) {
        if (item == null || webView == null) {
            return;
        }
        String url = !TextUtils.isEmpty(item.linkUrl) ? item.linkUrl : item.url;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void destroy() {
        if (webView != null) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }
}
