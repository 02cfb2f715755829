package com.tencent.reading.webview.jsapi;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.share.ShareManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the objects a web page calls as its js interface: the page, its item and channel, the
 * share panel, and calls back into the page's js.
 */
public class BaseScriptInterface {

    protected Activity mContext;
    protected WebView mWebView;
    protected Item mItem;
    protected String mChild;
    protected ShareManager shareManager;
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public BaseScriptInterface(Activity context, WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    public void setShareManager(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    public ShareManager getShareManager() {
        return shareManager;
    }

    public void setData(Item item, String chlid) {
        this.mItem = item;
        this.mChild = chlid;
    }

    protected Item getItem() {
        return mItem;
    }

    /**
     * Calls the page's js function with one argument, given as a js literal (none if null).
     */
    protected void callJs(final String funcName, final Object arg) {
        if (TextUtils.isEmpty(funcName)) {
            return;
        }
        final String argument = arg == null ? "" : JSON.toJSONString(arg);
        loadJs("javascript:" + funcName + "(" + argument + ")");
    }

    /**
     * Calls the page's js function with the object given as a json string.
     */
    protected void callJsToJson(String funcName, Object obj) {
        callJs(funcName, obj instanceof String ? obj : JSON.toJSONString(obj));
    }

    private void loadJs(final String js) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.loadUrl(js);
                }
            }
        });
    }

    private PackageInfo getPackageInfo(String pkg) {
        if (mContext == null || TextUtils.isEmpty(pkg)) {
            return null;
        }
        try {
            return mContext.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Version name of an installed app, empty if it isn't installed.
     */
    @JavascriptInterface
    public String getAppVersionName(String pkg) {
        PackageInfo info = getPackageInfo(pkg);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @JavascriptInterface
    public void getAppVersionName(String pkg, String callbackName) {
        callJs(callbackName, getAppVersionName(pkg));
    }

    /**
     * Version name and code of an installed app as json, empty if it isn't installed.
     */
    @JavascriptInterface
    public String getAppVersionInfo(String pkg) {
        PackageInfo info = getPackageInfo(pkg);
        if (info == null) {
            return "";
        }
        try {
            JSONObject json = new JSONObject();
            json.put("versionName", info.versionName == null ? "" : info.versionName);
            json.put("versionCode", info.versionCode);
            return json.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    @JavascriptInterface
    public void getAppVersionInfo(String pkg, String callbackName) {
        callJs(callbackName, getAppVersionInfo(pkg));
    }

    /**
     * The page is shown again: lets its js know, if it listens.
     */
    public void resume() {
        loadJs("javascript:if(window.onWebViewResume){window.onWebViewResume();}");
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mWebView = null;
        mContext = null;
    }
}
