package com.tencent.reading.yuedu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.reading.module.home.core.MainFragment;
import com.tencent.reading.module.home.main.Navigate.NavigateManager;
import com.tencent.reading.module.home.main.Navigate.TabDisplayInfo;
import com.tencent.reading.module.home.main.Navigate.TabInfo;

/**
 * A bottom tab that shows a web page: the url in the tab's intent, or else the first H5 page the
 * tab's config names.
 */
public class H5Fragment extends MainFragment {

    protected WebView webView;
    protected String url;

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        url = intent == null ? null : intent.getStringExtra("bundle_url");
        if (TextUtils.isEmpty(url)) {
            url = findTabUrl(mPageId);
        }
    }

    private static String findTabUrl(String tabId) {
        for (TabDisplayInfo tab : NavigateManager.getInstance().getVisibleTabs()) {
            if (TextUtils.equals(tab.getTabId(), tabId)) {
                TabInfo.H5Config config = tab.getFirstH5Config();
                return config == null ? null : config.url;
            }
        }
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        load(url);
        return webView;
    }

    protected void load(String pageUrl) {
        if (webView != null && !TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }
    }

    @Override
    public void refresh(String reason) {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * Back goes back in the page's history first.
     */
    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
