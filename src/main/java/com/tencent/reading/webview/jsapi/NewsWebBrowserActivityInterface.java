package com.tencent.reading.webview.jsapi;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tencent.reading.module.detail.DetailHost;
import com.tencent.reading.module.detail.web.NewsWebBrowserFragment;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingCallbacks;

/**
 * Js interface of a page in the web browser: the slide-back gesture of its activity and the
 * browser's title.
 */
public class NewsWebBrowserActivityInterface extends ScriptInterface {

    public NewsWebBrowserActivityInterface(Activity context, DetailHost host, WebView webView, String chlid) {
        super(context, host, webView);
        this.mChild = chlid;
    }

    /**
     * True lets the page take horizontal swipes: the activity then slides back only from its left
     * edge.
     */
    @Override
    @JavascriptInterface
    public void setGestureQuit(final boolean onlyLeftEdge) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mContext instanceof SlidingCallbacks) {
                    ((SlidingCallbacks) mContext).setOnlyLeftEdge(onlyLeftEdge);
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public boolean getGestureQuit() {
        return mContext instanceof SlidingCallbacks && ((SlidingCallbacks) mContext).isSlideDisable();
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        if (title == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mIDetail instanceof NewsWebBrowserFragment) {
                    ((NewsWebBrowserFragment) mIDetail).changeWebBrowserTitle(title);
                }
            }
        });
    }
}
