package com.tencent.reading.webview.jsapi;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.detail.DetailHost;
import com.tencent.reading.report.BossReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.webview.selection.TextSelectionControlListener;
import com.tencent.reading.webview.utils.HtmlHelper;

import java.util.Properties;

/**
 * Js interface of a page shown inside a detail host: gestures, big pictures, sharing and text
 * selection.
 */
public abstract class ScriptInterface extends BaseScriptInterface {

    protected DetailHost mIDetail;
    protected String mOpenWebviewType;
    private TextSelectionControlListener mSelectionListener;
    private boolean shareDisabled;

    public ScriptInterface(Activity context, DetailHost detailHost, WebView webView) {
        super(context, webView);
        this.mIDetail = detailHost;
        if (detailHost != null) {
            this.mItem = detailHost.getmItem();
            this.mChild = detailHost.getChlid();
        }
    }

    public ScriptInterface(Activity context, DetailHost detailHost, WebView webView, Item item, String openWebviewType) {
        this(context, detailHost, webView);
        if (item != null) {
            this.mItem = item;
        }
        this.mOpenWebviewType = openWebviewType;
    }

    @JavascriptInterface
    public abstract void setGestureQuit(boolean quit);

    @JavascriptInterface
    public abstract boolean getGestureQuit();

    /**
     * The item of the host page, else the one this interface was given.
     */
    protected Item getSuperItem() {
        if (mIDetail != null && mIDetail.getmItem() != null) {
            return mIDetail.getmItem();
        }
        return mItem;
    }

    @JavascriptInterface
    public void zoomImageSrc(String imgSrc) {
        HtmlHelper.zoomImageSrc(imgSrc, mContext);
    }

    @JavascriptInterface
    public void showActionMenu() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (!shareDisabled && shareManager != null && mContext != null) {
                    shareManager.showShareList(mContext, 101);
                }
            }
        });
    }

    @JavascriptInterface
    public void showShareMenu(final String url, final String title, final String desc, final String imgUrl, final String chlid) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                setShareArticleInfo(title, title, desc, url, imgUrl, chlid);
                if (!shareDisabled && shareManager != null && mContext != null) {
                    shareManager.showShareList(mContext, 101);
                }
            }
        });
    }

    /**
     * The page turns sharing off: the share menus it asks for no longer show.
     */
    @JavascriptInterface
    public void disableShareBtn() {
        shareDisabled = true;
    }

    /**
     * Sets what the share panel shares: the page's title (the weibo one may differ), summary, link
     * and picture.
     */
    public void setShareArticleInfo(String title, String weiboTitle, String desc, String url, String imgUrl) {
        setShareArticleInfo(title, weiboTitle, desc, url, imgUrl, mChild);
    }

    private void setShareArticleInfo(String title, String weiboTitle, String desc, String url, String imgUrl, String chlid) {
        if (shareManager == null) {
            return;
        }
        Item item = new Item();
        Item pageItem = getSuperItem();
        item.setArticletype(pageItem != null ? pageItem.getArticletype() : "6");
        item.setId(pageItem != null ? pageItem.getId() : url);
        item.setTitle(weiboTitle != null ? weiboTitle : title);
        item.setBstract(desc);
        item.setUrl(url);
        shareManager.setImageWeiBoQZoneUrls(new String[]{imgUrl});
        shareManager.setImageWeiXinQQUrls(new String[]{imgUrl});
        shareManager.setParams(null, null, item, chlid);
    }

    /**
     * An event the page reports: {"event": name, "params": {key: value, ...}}.
     */
    @JavascriptInterface
    public void report(String json) {
        if (mContext == null || TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject data = JSON.parseObject(json);
            String event = data.getString("event");
            if (TextUtils.isEmpty(event)) {
                return;
            }
            Properties props = new Properties();
            JSONObject params = data.getJSONObject("params");
            if (params != null) {
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    props.put(key, value == null ? "" : String.valueOf(value));
                }
            }
            BossReporter.reportEvent(mContext, event, props);
        } catch (RuntimeException e) {
            // not json: nothing to report
        }
    }

    public void setTextSelectionControlListener(TextSelectionControlListener listener) {
        this.mSelectionListener = listener;
    }

    @JavascriptInterface
    public void startSelectionMode() {
        if (mSelectionListener != null) {
            mSelectionListener.startSelectionMode();
        }
    }

    @JavascriptInterface
    public void endSelectionMode() {
        if (mSelectionListener != null) {
            mSelectionListener.endSelectionMode();
        }
    }

    @JavascriptInterface
    public void setContentWidth(float contentWidth) {
        if (mSelectionListener != null) {
            mSelectionListener.setContentWidth(contentWidth);
        }
    }

    @JavascriptInterface
    public void selectionChanged(String title, String text, String boundsData, boolean isMoving,
                                 boolean isTitle, String articleId, boolean isSameParagraph) {
        if (mSelectionListener != null) {
            mSelectionListener.selectionChanged(title, text, boundsData, isMoving, isTitle, articleId, isSameParagraph);
        }
    }

    @JavascriptInterface
    public void onLongClickImg(String urlImg) {
        if (mSelectionListener != null) {
            mSelectionListener.onLongClickImg(urlImg);
        }
    }

    @JavascriptInterface
    public void jsError(String error) {
        if (mSelectionListener != null) {
            mSelectionListener.jsError(error);
        }
    }

    @JavascriptInterface
    public void jsLog(String message) {
        if (mSelectionListener != null) {
            mSelectionListener.jsLog(message);
        }
    }
}
