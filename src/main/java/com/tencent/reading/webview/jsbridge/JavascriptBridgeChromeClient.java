/*
 * Routes every JavaScript prompt() through a JavascriptBridge and confirms it with the bridge's
 * JSON answer, so the script receives the call result as prompt()'s return value.
 */
package com.tencent.reading.webview.jsbridge;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tencent.reading.crash.CrashReporter;

public class JavascriptBridgeChromeClient extends WebChromeClient {
    private JavascriptBridge javascriptBridge;

    public JavascriptBridgeChromeClient(Object javascriptInterface) {
        this.javascriptBridge = new JavascriptBridge(javascriptInterface);
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        String callbackResult = this.javascriptBridge.call(view, message, url);
        if (result != null) {
            result.confirm(callbackResult);
        }
        // Returning true in every case means WebView never shows its own prompt dialog, even for
        // prompts that are not bridge calls.
        return true;
    }

    public void onProgressChanged(WebView view, int newProgress) {
        // Only registers the view with CrashReporter; subclasses that override without calling
        // super skip this.
        CrashReporter.getInstance().shouldIgnoreWebView(view);
    }

    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }
}
