// Stand-in for Tencent's hybrid WebView SDK (com.tencent.hybrid), which no registry serves: a WebView that a plugin engine serves.
package com.tencent.hybrid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.tencent.hybrid.plugin.PluginEngine;

public class HybridWebView extends WebView {

    private PluginEngine pluginEngine;

    public HybridWebView(Context context) {
        super(context);
    }

    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PluginEngine getPluginEngine() {
        return pluginEngine;
    }

    public void setPluginEngine(PluginEngine pluginEngine) {
        this.pluginEngine = pluginEngine;
    }
}
