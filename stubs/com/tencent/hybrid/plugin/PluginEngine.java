// Stand-in for Tencent's hybrid WebView SDK (com.tencent.hybrid), which no registry serves: the engine that hands a page's js api calls, resource requests and page events to plugins.
// The stand-in has no plugins: no url is handled, no resource replaced, no event consumed.
package com.tencent.hybrid.plugin;

import com.tencent.hybrid.plugin.config.PluginConfig;
import com.tencent.hybrid.view.HybridWebView;

public class PluginEngine {

    private final PluginConfig config;

    public PluginEngine(PluginConfig config) {
        this.config = config;
    }

    /** True when a plugin consumed the url (a js api scheme). */
    public boolean handleUrl(HybridWebView webView, String url) {
        return false;
    }

    /** A plugin's replacement for the resource, or null. */
    public Object requestResource(HybridWebView webView, String url, int type) {
        return null;
    }

    /** True when a plugin consumed the page event. */
    public boolean dispatchEvent(HybridWebView webView, String url, int type, Object data) {
        return false;
    }

    public void unbindWebView(HybridWebView webView) {
        if (webView != null && webView.getPluginEngine() == this) {
            webView.setPluginEngine(null);
        }
    }
}
