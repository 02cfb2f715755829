/*
 * Builds the article web page area by inflating a frame that holds a loading indicator, a news web
 * view with its wrapping layout, and a mask view. init then prepares the web view once: it makes
 * its background almost transparent, extends its user agent, and on some platform levels strips
 * built-in script bridges. Callers reach the web view and its layout through getters, toggle touch
 * interception, set the RSS flag and read the error flag.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.reading.config.AppConstants;
import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;

public class WebDetailView extends FrameLayout {
    private ThemeManager themeManager = null;
    private Context context;
    private boolean hasError;
    private FrameLayout detailLayout;
    private StatefulLoadingView loadingView;
    private FrameLayout newsDetailLayout;
    private com.tencent.reading.ui.view.NewsWebView webView;
    private View maskView;
    private boolean isRss;

    public WebDetailView(Context context) {
        super(context);
        init(context);
    }

    public WebDetailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.web_detail_view_layout, this, true);
        loadingView = (StatefulLoadingView) findViewById(R.id.statefulLoadingView);
        StatefulLoadingView.OnLoadingAnimFinishedListener onLoadingAnimFinishedListener = new StatefulLoadingView.OnLoadingAnimFinishedListener() {
        };
        loadingView.setOnLoadingAnimFinishedListener(onLoadingAnimFinishedListener);
        webView = (com.tencent.reading.ui.view.NewsWebView) findViewById(R.id.web_detail_webview);
        webView.setBackgroundColor(getResources().getColor(R.color.view_bg_color));
        // mutate gives the web view its own drawable state, so the alpha change does not spread to
        // other users of the same color drawable. An alpha of 1 out of 255 leaves the background
        // nearly transparent while it is still drawn.
        webView.getBackground().mutate().setAlpha(1);
        detailLayout = (FrameLayout) findViewById(R.id.web_detail_layout);
        newsDetailLayout = (FrameLayout) findViewById(R.id.web_detail_webview_layout);
        maskView = findViewById(R.id.web_detail_mask_view);
        WebSettings settings = webView.getSettings();
        // Appends a space and AppConstants.lastKey to the default agent string, so every request
        // from this web view carries that suffix.
        webView.getSettings().setUserAgentString(settings.getUserAgentString() + " " + AppConstants.lastKey);
        themeManager = ThemeManager.getInstance();
        // The system exposes these script bridges on API 11-16; drop them so page scripts cannot reach them.
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            removeUnsafeJavascriptInterfaces();
        }
    }

    private void removeUnsafeJavascriptInterfaces() {
        // Guarded against a null web view; removes each bridge by its registered name.
        if (this.webView != null) {
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibility");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public WebView getWebView() {
        return this.webView;
    }

    public FrameLayout getNewsDetailLayout() {
        return this.newsDetailLayout;
    }

    public void setIsRss(boolean isRss) {
        this.isRss = isRss;
    }

    public boolean getIfHasError() {
        return this.hasError;
    }

    public void setCanInterceptEvent(boolean intercept) {
        // Passes the flag straight to the news web view; this view keeps no copy of it.
        webView.setCanInterceptEvent(intercept);
    }
}
