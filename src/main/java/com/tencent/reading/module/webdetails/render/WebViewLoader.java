/*
 * Loads rendered HTML into a bound NewsWebView, using the app asset folder as base URL so relative
 * paths resolve to bundled files; bind must run before loadHtml.
 */
package com.tencent.reading.module.webdetails.render;

import android.content.Context;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.ui.view.NewsWebView;

public class WebViewLoader {
    private Context context;
    private NewsWebView webView;
    private Item item;

    public WebViewLoader() {
    }

    public void bind(Context context, NewsWebView webView) {
        this.context = context;
        this.webView = webView;
    }

    public void setItem(Item item) {
        this.item = item;
    }


    public void loadHtml(String html) {
        webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
    }
}
