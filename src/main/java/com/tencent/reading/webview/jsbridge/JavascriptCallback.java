package com.tencent.reading.webview.jsbridge;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JS function handed to a native method: apply calls it back in the page through the bridge
 * object instanceName, by the index the page gave it.
 */
public class JavascriptCallback {
    private final WebView webView;
    private final String instanceName;
    private final int index;

    public JavascriptCallback(WebView webView, String instanceName, int index) {
        this.webView = webView;
        this.instanceName = instanceName;
        this.index = index;
    }

    public void apply(Object... args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg == null ? JSONObject.NULL : arg);
            }
        }
        final String script = "javascript:" + instanceName + ".callback(" + index + "," + array.toString() + ");";
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(script);
            }
        });
    }
}
