package com.tencent.reading.webview.jsbridge;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

/**
 * Chrome client of the app's web pages: js prompts go to the script interface, file choosers to
 * whoever set an upload-info setter, and a page's full-screen view (a video) covers the activity
 * until it is hidden.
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
    private View customView;
    private CustomViewCallback customViewCallback;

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

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Without an activity, or with a view already shown, the page is told at once that its
        // view is gone.
        if (mContext == null || customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        ViewGroup decor = (ViewGroup) mContext.getWindow().getDecorView();
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        customView = view;
        customViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        hideCustomView();
    }

    /**
     * Removes the page's full-screen view; false when none is shown.
     */
    public boolean hideCustomView() {
        if (customView == null) {
            return false;
        }
        if (customView.getParent() instanceof ViewGroup) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }
        customView = null;
        CustomViewCallback callback = customViewCallback;
        customViewCallback = null;
        if (callback != null) {
            callback.onCustomViewHidden();
        }
        return true;
    }

    /**
     * Called when the page goes away: hides a full-screen view and lets go of the activity.
     */
    public void release() {
        hideCustomView();
        uploadInfoSetter = null;
        mContext = null;
    }
}
