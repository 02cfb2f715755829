package com.tencent.reading.webview.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Chrome client of the app's web pages: js prompts go to the script interface, file choosers to
 * whoever set an upload-info setter.
 */
public class BaseWebChromeClient extends JavascriptBridgeChromeClient {

    /**
     * Gets the callback of a page's file chooser, to hand it the picked file later.
     */
    public interface WebChromeUploadInfoSetter {
        void onGetUploadMsg(ValueCallback<Uri> uploadMsg);
    }

    protected Activity mContext;
    private WebChromeUploadInfoSetter uploadInfoSetter;

    public BaseWebChromeClient(Object javascriptInterface) {
        super(javascriptInterface);
    }

    public BaseWebChromeClient(Object javascriptInterface, Activity context) {
        super(javascriptInterface);
        this.mContext = context;
    }

    public void setUploadInfoSetter(WebChromeUploadInfoSetter setter) {
        this.uploadInfoSetter = setter;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "", "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        openFileChooser(uploadMsg, acceptType, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        if (uploadInfoSetter != null) {
            uploadInfoSetter.onGetUploadMsg(uploadMsg);
        } else if (uploadMsg != null) {
            uploadMsg.onReceiveValue(null);
        }
    }
}
