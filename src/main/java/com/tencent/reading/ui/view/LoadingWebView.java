/*
 * Wraps a WebView and a StatefulLoadingView, both inflated from one layout into this FrameLayout,
 * and hands the WebView to callers through getWebView. On API levels 11 through 16 it strips three
 * named JavaScript interfaces from the WebView during construction, before any caller can obtain
 * it.
 */
package com.tencent.reading.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.tencent.reading.ui.componment.StatefulLoadingView;
import com.tencent.reading.utils.theme.ThemeManager;
import com.tencent.readingplus.R;

public class LoadingWebView extends FrameLayout {
    private Context context;
    protected ThemeManager dataHelper;
    private StatefulLoadingView loadingView;
    private WebView webView;

    public LoadingWebView(Context context) {
        this(context, (AttributeSet) null);
    }

    public LoadingWebView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Every constructor chain ends here, so inflation and the interface removal run exactly once
     * per instance whichever constructor a caller uses.
     */
    public LoadingWebView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.dataHelper = null;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.dataHelper = ThemeManager.getInstance();
        // Inflating with attachToRoot true adds the layout under this FrameLayout, which is what
        // lets the findViewById lookups right after it find both views.
        LayoutInflater.from(this.context).inflate(R.layout.loading_web_view, this, true);
        this.loadingView = (StatefulLoadingView) findViewById(R.id.statefulLoadingView);
        this.webView = (WebView) findViewById(R.id.web_detail_webview);
        this.loadingView.setOnLoadingAnimFinishedListener(
                new StatefulLoadingView.OnLoadingAnimFinishedListener() {});
        // API 11-16 expose system JavaScript interfaces that must be removed
        if (Build.VERSION.SDK_INT > 10 && Build.VERSION.SDK_INT < 17) {
            removeUnsafeJavascriptInterfaces();
        }
    }

    private void removeUnsafeJavascriptInterfaces() {
        // If the layout lacks the web_detail_webview id, findViewById returned null and nothing is
        // removed.
        if (this.webView != null) {
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
            this.webView.removeJavascriptInterface("accessibility");
            this.webView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    public WebView getWebView() {
        return this.webView;
    }
}
