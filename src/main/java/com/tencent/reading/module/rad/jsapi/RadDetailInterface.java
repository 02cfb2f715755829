/*
 * Exposes methods to JavaScript in a detail web page so the page can drive its hosting screen and
 * an app-download flow. Calls that change the screen, such as gesture quit, title, orientation,
 * big images, autoplay and the share button, are forwarded to the WebViewJsCallback host. Share
 * menus are built on the UI thread through a ShareManager. All download calls share one lazily
 * built RadDownloadJsWrapper, and this class is its listener, so progress flows back into
 * JavaScript under the name stored by registerDownloadCallBackListener. Version lookups reuse the
 * base class and, when a version is found, also queue an install report with InstallReporter;
 * destroy unregisters the download wrapper.
 */
package com.tencent.reading.module.rad.jsapi;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.detail.DetailHost;
import com.tencent.reading.module.rad.RadLog;
import com.tencent.reading.module.rad.report.events.AdReportEvents;
import com.tencent.reading.module.rad.report.events.GeneralEvent;
import com.tencent.reading.module.rad.report.events.InstallReporter;
import com.tencent.reading.share.ShareManager;
import com.tencent.reading.system.Application;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.webview.AsyncWebviewBaseActivity;
import com.tencent.reading.webview.jsapi.ScriptInterface;
import com.tencent.thinker.basecomponent.base.LifeCycleBaseFragmentActivity;
import com.tencent.thinker.framework.base.account.AccountCenter;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.lifecycle.ComponentVisibilityCallback;
import com.tencent.thinker.imagelib.ImageLoader2;

import java.util.Locale;

import rx.functions.Func0;

/**
 * detail webview js 接口
 */
public class RadDetailInterface extends ScriptInterface implements AbstractDownloadWrapper.DownloadStateListener{

    /**
     * Host that receives screen changes from the page; it also supplies the visibility register
     * and turns report JSON into events.
     */
    private WebViewJsCallback detailHost;
    /**
     * The Activity given to the constructor; it is cast to AsyncWebviewBaseActivity when sharing
     * and to LifeCycleBaseFragmentActivity for the download wrapper, so those calls need an
     * activity of both types or the cast throws ClassCastException.
     */
    private Context context;
    /**
     * JavaScript function that receives download progress; while it is null or empty, no progress
     * is sent to the page.
     */
    private String downloadCallbackName;
    /**
     * Stays null until a download method first runs ensureDownloadWrapper.
     */
    private RadDownloadJsWrapper downloadWrapper;
    /**
     * Ad item handed to the download wrapper and returned to the page by getAdItemInfo.
     */
    private Item item;

    public RadDetailInterface(Activity context, DetailHost iView, WebViewJsCallback iContext, WebView webView, String chlid, Item item) {
        super(context, iView, webView);
        this.context = context;
        this.detailHost = iContext;
        // The channel id goes into the inherited mChild, which is later passed to the download
        // wrapper.
        this.mChild = chlid;
        this.item = item;
    }

    @Override
    @JavascriptInterface
    public void setGestureQuit(boolean disable) {
        detailHost.setDisable_gesture_quit(disable);
    }

    @Override
    @JavascriptInterface
    public boolean getGestureQuit() {
        return detailHost.isDisable_gesture_quit();
    }

    @JavascriptInterface
    public void disableQuitBySlideLeft(String isFirst){
        // Only "1", in any letter case, disables the gesture; null or any other value enables it,
        // since equalsIgnoreCase returns false for a null argument.
        if ("1".equalsIgnoreCase(isFirst)) {
            detailHost.setDisable_gesture_quit(true);
        } else {
            detailHost.setDisable_gesture_quit(false);
        }
    }

    @JavascriptInterface
    public String getQQUserInfo() {
        com.tencent.thinker.framework.base.account.manager.AccountManager instance = AccountCenter.AccountManager.getInstance();
        UserInfo info = instance.getUserInfo(2);
        // The page gets JSON only when the user info exists and is available; otherwise it gets an
        // empty string, never null.
        if (info != null && info.isAvailable()) {
            return JSON.toJSONString(info);
        }
        return "";
    }

    @Override
    @JavascriptInterface
    public void showActionMenu() {
        // Posted to the UI thread because WebView calls JavaScript interface methods on a
        // background thread; this uses the inherited shareManager with whatever parameters it
        // already holds.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                shareManager.showShareList(context, 143);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void showShareMenu(final String url, final String title, final String desc, final String imgUrl, final String chlid) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // A fresh Item is built from the page's arguments, with article type "30", and
                // handed to the inherited shareManager with no extra parameters.
                Item item = new Item();
                item.setArticletype("30");
                item.setUrl(url);
                item.setTitle(title);
                item.setBstract(desc);
                // The disk-cached copy of imgUrl is cleared before the URL is set as the image for
                // both share targets.
                ImageLoader2.getInstance().deleteDiskCache(imgUrl);
                shareManager.setImageWeiBoQZoneUrls(new String[]{imgUrl});
                shareManager.setImageWeiXinQQUrls(new String[]{imgUrl});
                shareManager.setParams(null, null, item, chlid);
                shareManager.showShareList(context, 143);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void disableShareBtn() {
        detailHost.hideShareBtn();
    }

    /**
     * 设置标题
     * @param title
     */
    @JavascriptInterface
    public void setTitle(String title){
        // A null title is ignored and the current title stays; an empty string is still passed on.
        if(title != null) {
            detailHost.changeTitle(title);
        }
    }

    /**
     * 设置是否可以横屏
     * @param orientation 0 或 1，其他值按 0 处理
     */
    @JavascriptInterface
    public void setOrientationEnable(String orientation) {
        // Trace: "1" gives 1 and "2" gives 0 through the default branch. For "abc" or null,
        // Integer.valueOf throws NumberFormatException, which is caught and leaves 0, so the host
        // is always called.
        int orien = 0;
        try {
            orien = Integer.valueOf(orientation);
            switch (orien) {
                case 0:
                case 1:
                    break;
                default:
                    orien = 0;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        detailHost.setOrientationEnable(orien);
    }

    /**
     *
     * @param isEnable - 1,可以; 0,不可以
     */
    @JavascriptInterface
    public void enableShowBigImg(int isEnable) {
        // Only 1 enables; 0, 2 or any negative value disables.
        boolean enable = 1 == isEnable;
        detailHost.setEnableShowBigImg(enable);
    }

    /**
     * 从网页弹出分享列表
     * @param title
     * @param desc
     * @param imgUrl
     */
    @JavascriptInterface
    public void shareFromWebView(final String title, final String desc, final String imgUrl) {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The activity's own item is preferred, so the title and description below are
                // written into that same object. A new item built from the activity URL is used
                // only when the activity has none. This path uses a new ShareManager and code 101,
                // unlike showShareMenu.
                Item item = ((AsyncWebviewBaseActivity)context).getmItem();
                if (null == item) {
                    item = new Item();
                    item.setArticletype("30");
                    item.setUrl(((AsyncWebviewBaseActivity)context).getmUrl());
                }
                item.setTitle(title);
                item.setBstract(desc);
                ShareManager shareManager = new ShareManager(context);
                shareManager.setImageWeiBoQZoneUrls(new String[]{imgUrl});
                shareManager.setImageWeiXinQQUrls(new String[]{imgUrl});
                shareManager.setParams(null, null, item,
                        ((AsyncWebviewBaseActivity)context).getmChlid());
                shareManager.showShareList(context, 101);
            }
        });
    }

    @JavascriptInterface
    public void registerAppSwitchCallBackListener(final String invisibleCallbackName, final String visibleCallbackName, String readyCallbackName) {
        ComponentVisibilityCallback.Register globalVisibilityRegister = detailHost.getComponentVisibilityCallbackRegister();
        // With a register, the page's visible and invisible callbacks are called with no argument
        // on each change, each skipped when its name is empty. The ready callback is then told
        // "true"; without a register it gets "false", and nothing is registered.
        if (globalVisibilityRegister != null) {
            globalVisibilityRegister.register(new ComponentVisibilityCallback() {
                @Override
                public void onVisible() {
                    if (!StringUtils.isEmpty(visibleCallbackName)) {
                        callJs(visibleCallbackName, null);
                    }
                }

                @Override
                public void onInvisible() {
                    if (!StringUtils.isEmpty(invisibleCallbackName)) {
                        callJs(invisibleCallbackName, null);
                    }
                }
            });
            if (!StringUtils.isEmpty(readyCallbackName)) {
                callJs(readyCallbackName, "true");
            }
        } else {
            if (!StringUtils.isEmpty(readyCallbackName)) {
                callJs(readyCallbackName, "false");
            }
        }
    }

    @JavascriptInterface
    public void registerDownloadCallBackListener(String callbackName, String readCallbackName) {
        // Any earlier name is replaced, and the wrapper is built now so state changes have a
        // listener to reach; the ready callback always receives "true".
        this.downloadCallbackName = callbackName;
        ensureDownloadWrapper();
        if (!StringUtils.isEmpty(readCallbackName)) {
            callJs(readCallbackName, "true");
        }
    }

    @JavascriptInterface
    public void startDownload(String url) {
        // Each download method builds the wrapper first if needed, so the page can call them in
        // any order.
        ensureDownloadWrapper();
        downloadWrapper.downloadAndInstall(url);
    }

    @JavascriptInterface
    public void pauseDownload(String pkg) {
        ensureDownloadWrapper();
        downloadWrapper.pauseDownload(pkg);
    }


    @JavascriptInterface
    public void queryDownload(String pkgs, String seesionKey) {
        ensureDownloadWrapper();
        // The package list is passed through as one string, together with the session key.
        downloadWrapper.queryMultiDownloadState(pkgs, seesionKey);
    }

    /**
     * js 上报
     */
    @Override
    @JavascriptInterface
    public void report(String json) {
        GeneralEvent reportEvent = detailHost.processReportEvent(json);
        // A null event means the host could not read the JSON; it is logged and dropped without
        // reporting.
        if (reportEvent == null) {
            RadLog.error("RadDetailInterface", "jsbrige report json invalid!! json :" + json);
            return;
        }
        RadLog.info("RadDetailInterface", "jsbrige report json : " + json);
        AdReportEvents.getInstance().reportEvent(reportEvent);
    }

    private void ensureDownloadWrapper() {
        // The wrapper is created once and reused; passing this as the listener routes its state
        // changes to downloadStateChanged.
        if (downloadWrapper == null) {
            downloadWrapper = new RadDownloadJsWrapper((LifeCycleBaseFragmentActivity) context, this, mChild, item);
        }
    }


    @JavascriptInterface
    @Override
    public void downloadStateChanged(String pkg, String progress) {
        if (!StringUtils.isEmpty(downloadCallbackName)) {
            // Example: pkg a and progress 50 give the text a, "50". The pkg is inserted as it is,
            // and only progress is quoted.
            String callParam = pkg + ", \"" + progress + "\"";
            callJs(downloadCallbackName, callParam);
        }
    }

    @Override
    public void destroy() {
        // Base cleanup runs first; the wrapper is unregistered only if it was ever created.
        super.destroy();
        if (downloadWrapper != null) {
            downloadWrapper.unregister();
        }
    }

    @Override
    @JavascriptInterface
    public void getAppVersionName(String pkg, String callbackName) {
        super.getAppVersionName(pkg, callbackName);
    }

    @Override
    @JavascriptInterface
    public String getAppVersionName(final String pkg) {
        // Same as the base lookup, but a non-empty result also queues an install report. The Func0
        // builds the install state only when InstallReporter calls it, with hasVersion true and
        // the "&ISTC=1" suffix.
        final String ret = super.getAppVersionName(pkg);
        final boolean hasVersion = !TextUtils.isEmpty(ret);
        if (hasVersion) {
            InstallReporter.reportInstallAndDeleteTask(pkg, new Func0() {
                @Override
                public Object call() {
                    InstallReporter.AppInstallState installState = InstallReporter.getAppInstallState(pkg, hasVersion, "&ISTC=1");
                    return installState;
                }
            }, false, null);
        }
        return ret;
    }

    @Override
    @JavascriptInterface
    public String getAppVersionInfo(final String pkg) {
        // Mirrors getAppVersionName(String): the base result is returned unchanged, and a
        // non-empty one queues the same install report.
        final String ret = super.getAppVersionInfo(pkg);
        final boolean hasVersion = !TextUtils.isEmpty(ret);
        if (hasVersion) {
            InstallReporter.reportInstallAndDeleteTask(pkg, new Func0() {
                @Override
                public Object call() {
                    InstallReporter.AppInstallState installState = InstallReporter.getAppInstallState(pkg, hasVersion, "&ISTC=1");
                    return installState;
                }
            }, false, null);
        }
        return ret;
    }

    @Override
    @JavascriptInterface
    public void getAppVersionInfo(String pkg, String callbackName) {
        super.getAppVersionInfo(pkg, callbackName);
    }

    @JavascriptInterface
    public void getAdItemInfo(String func) {
        if (!StringUtils.isEmpty(func)) {
            // An empty func name does nothing; otherwise the ad item, or an empty string when
            // there is none, is sent to func as JSON.
            callJsToJson(func, item == null ? "" : item);
        }
    }

    @Override
    public void downloadStateChanged(String pkg, int action, long downloadedSize, long fileSize) {
        if (!StringUtils.isEmpty(downloadCallbackName)) {
            // The wrapper's task info is preferred; when it returns null, one is filled from the
            // raw values.
            RadDownloadJsWrapper.RadDownloadTaskInfo taskInfo = downloadWrapper.buildTaskInfoById(pkg, downloadedSize, fileSize, action);
            if (taskInfo == null) {
                taskInfo = new RadDownloadJsWrapper.RadDownloadTaskInfo();
                taskInfo.packageName = pkg;
                taskInfo.action = downloadWrapper.mapActionState(action);
                taskInfo.fileSize = fileSize;
                taskInfo.downloadedFileSize = downloadedSize;
                // Example: 512 of 2048 bytes gives 25.00. A fileSize of 0 yields 0 instead of
                // dividing by zero, and Locale.CHINA keeps a dot as the decimal separator.
                float percent = fileSize != 0 ? 100f * downloadedSize / fileSize : 0;
                taskInfo.downPercent = String.format(Locale.CHINA, "%.2f", percent);
            }

            // 下载完成
            if (4 == taskInfo.action) {
                // This overwrites whatever percent was computed or returned by the wrapper.
                taskInfo.downPercent = "100.00";
            }

            callJsToJson(downloadCallbackName, taskInfo);
        }
    }

    @Override
    protected Item getItem() {
        // Returns the base class's item through getSuperItem, not the ad item field.
        return super.getSuperItem();
    }

    /**
     *
     * @param isEnable - 1,可以; 0,不可以
     */
    @JavascriptInterface
    public void enableAutoPlay(int isEnable) {
        boolean enable = 1 == isEnable;
        detailHost.enableAutoPlay(enable);
    }

    /**
     * 设置视频自动播放并回调 js
     * @param isEnable - 1,可以; 0,不可以
     * @param callbackName js 回调方法
     */
    @JavascriptInterface
    public void enableAutoPlay(int isEnable, String callbackName) {
        // The host is updated first, then callbackName is called with no argument, without
        // checking it for emptiness.
        enableAutoPlay(isEnable);
        callJs(callbackName, null);
    }

    @JavascriptInterface
    public boolean report() {
        return true;
    }
}
