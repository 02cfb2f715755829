/*
 * Browser fragment for an item or a plain URL. readArguments reads the back-button style and an
 * optional return target, then resolveUrl sets the url and, for one article type, a prepared
 * report request that loadPage sends in place of the url. Download links from the page are handed
 * to an external app through a VIEW intent. Download status for each app id is kept in
 * downloadTasks and pushed to the page's JavaScript, with repeats of the same status throttled. A
 * package-added receiver is registered in initListeners and unregistered in onDestroy, where
 * tracked downloads are also cancelled. The first back press with a return target is redirected to
 * that target.
 */
package com.tencent.reading.module.detail.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.DownloadListener;

import com.tencent.reading.ui.NavActivity;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.webview.jsapi.BaseScriptInterface;
import com.tencent.reading.webview.jsapi.CustomWebBrowserForItemActivityInterface;
import com.tencent.reading.webview.jsapi.ScriptInterface;
import com.tencent.reading.webview.utils.WebViewReportUtil;
import com.tencent.reading.yuedu.YueduFragment;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.http.request.RequestHelper;
import com.tencent.thinker.bizservice.router.Router;
import com.tencent.reading.search.model.SearchStatsParams;
import com.tencent.thinker.framework.base.download.filedownload.FileDownloadManager;
import com.tencent.thinker.framework.base.download.filedownload.util.PackageReceiver;
import com.tencent.thinker.framework.base.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomWebBrowserForItemFragment extends NewsWebBrowserFragment implements WebFragmentCallback {

    /**
     * Values for backType; of these, only WEB_BROWSER_BACK_ICON changes the title bar in this
     * class, by clearing the left button text.
     */
    public static final int WEB_BROWSER_BACK_TEXT_ICON = 0;
    public static final int WEB_BROWSER_BACK_ICON = 1;
    public static final int WEB_BROWSER_BACK_TEXT = 2;

    private PackageReceiver packageReceiver;
    /**
     * Maps an app id to a raw list holding [Integer last status, Long last emit time in millis];
     * created lazily by addAppId.
     */
    private Map<String, ArrayList> downloadTasks;
    private int backType = WEB_BROWSER_BACK_TEXT_ICON;
    private RequestHelper.UrlRequest pendingReport;
    private String returnUrl;
    private String returnTab;
    private String returnChlid;
    // 带有返回目标（return_tab 或 return_url）打开时，返回键先回到该目标
    private boolean returnPending;
    private String pendingTitle;

    @Override
    protected BaseScriptInterface createScriptInterface(){
        // Returns the ScriptInterface built by createScriptInterface2, which binds the activity,
        // this fragment as callback, the web view and the channel id.
        return createScriptInterface2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads query flags from the url when it is non-empty. Example:
        // "...?landscape=1&fullScreen=1" forces landscape and sets the fullscreen window flag,
        // while any value other than "1" leaves both alone.
        if(!StringUtils.isEmpty(url)){
            Map<String, String> paramsMap = StringUtils.parseParams(url);
            if (paramsMap.containsKey("landscape") && "1".equals(paramsMap.get("landscape"))) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            if (paramsMap.containsKey("fullScreen") && "1".equals(paramsMap.get("fullScreen"))) {
                /** 全屏模式的页面 */
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        packageReceiver = new PackageReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addDataScheme("package");
        // Paired with unregisterReceiver in onDestroy, which assumes this registration has
        // happened.
        registerReceiver(packageReceiver, intentFilter);
        if(webView != null) {
            // Download links are not fetched inside the web view; the url goes to openExternalUrl,
            // which starts an ACTION_VIEW intent.
            webView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                            String mimetype, long contentLength) {
                    openExternalUrl(url);
                }
            });
        }
    }

    protected ScriptInterface createScriptInterface2() {
        return new CustomWebBrowserForItemActivityInterface(getActivity(), this, webView,
                chlid);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar.setLeftBtnText(R.string.back);
        titleBar.setLeftBtnTextColor(R.color.c2);
        if (backType == WEB_BROWSER_BACK_ICON){
            titleBar.setLeftBtnText("");
        }
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle extras = getBundle();
        // The back type may arrive as a String or an int. A String is parsed, and unparsable text
        // falls back to WEB_BROWSER_BACK_TEXT_ICON. Example: "1" gives the icon-only style. An
        // empty or missing String falls through to getInt. extras is used without a null check
        // here.
        String type = extras.getString("com.tencent.reading.webbrowser.back_type");
        if (!TextUtils.isEmpty(type)){
            try{
                backType = Integer.parseInt(type);
            }catch (Exception e){
                backType = WEB_BROWSER_BACK_TEXT_ICON;
            }
        }else{
            backType = extras.getInt("com.tencent.reading.webbrowser.back_type", WEB_BROWSER_BACK_TEXT_ICON);
        }

        returnUrl = extras.getString("return_url");
        returnTab = extras.getString("return_tab");
        returnChlid = extras.getString("return_chlid");
        // True when either return target is non-empty, which arms the one-time redirect in
        // consumeActivityBackPressed.
        returnPending = !StringUtils.isEmpty(returnTab) || !StringUtils.isEmpty(returnUrl);

        resolveUrl(extras);
    }

    private void resolveUrl(Bundle extras) {
        if (item != null) {
            url = item.getUrl();
            if ("17".equals(item.getArticletype())) {
                if (url.indexOf("?") > -1) {
                    url += "&";
                } else {
                    url += "?";
                }
                url += "isnm=1";
            } else if ("36".equals(item.getArticletype())) {
                String media_id = "";
                String openFrom = "";
                SearchStatsParams relate_url = null;

                boolean isRelateOpen = false;

                // The static related-news flag takes priority over the activity_open_from extra
                // when choosing openFrom.
                if (NavActivity.isRelateNews == true) {
                    isRelateOpen = true;
                    openFrom = "relate_news";
                } else if (extras != null && extras.containsKey("activity_open_from")) {
                    openFrom = extras.getString("activity_open_from");
                }

                // media_id is the channel id only for RSS items not opened from related news.
                // getIsRss must be non-null here because it is unboxed.
                if (!isRelateOpen && item.getIsRss().booleanValue()) {
                    media_id = chlid;
                }

                // relate_url is always null at this point, and the prepared request replaces the
                // plain url in loadPage.
                pendingReport = WebViewReportUtil.buildReportUrl(item, openFrom,
                        isRelateOpen, media_id, relate_url, false);
            }
        } else if (extras != null) {
            url = extras.getString("com.tencent.reading.url");
        }
    }

    @Override
    protected void loadPage() {
        // With no network, a warning toast and the error page are shown and nothing loads.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            TipsToaster.getInstance().showWarning(getResources().getString(
                    R.string.string_http_data_nonet));
            showErrorPage();
        } else {
            // Only on API level 19 exactly, a blank page is loaded before the real request.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                loadWebUrl("about:blank");
            }

            // A prepared report request takes precedence. It is POSTed when it carries a body and
            // otherwise loaded with its headers; only when there is none is the plain url loaded.
            if (pendingReport != null) {
                if (pendingReport.postData != null) {
                    webView.postUrl(pendingReport.url, pendingReport.postData);
                } else {
                    loadWebUrl(pendingReport.url, pendingReport.headers);
                }
            } else {
                loadWebUrl(url);
            }
            // 开始加载网页的时候，显示loading条
            if (loadingView != null && !hideProgressBar) {
                loadingView.showLoading();
            }
        }
    }

    private void openExternalUrl(String url) {
        // Does nothing once the host is gone or when the url is null or empty; a missing handler
        // app is caught and only logged.
        if (!isHostAlive()) {
            return;
        }
        if (url != null && url.length() > 0) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Each tracked download is cancelled by app id before the package receiver is unregistered
        // and the superclass is destroyed.
        if (downloadTasks != null) {
            for (String id : downloadTasks.keySet()) {
                FileDownloadManager.getInstance().cancel(id);
            }
        }
        unregisterReceiver(packageReceiver);
        super.onDestroy();
    }

    @Override
    public void addAppId(String appId, int status) {
        if (downloadTasks == null) {
            downloadTasks = new HashMap<>();
        }
        // Stores status first, then time, matching the indexes that downloadStateChanged reads.
        // Adding an existing id again resets its entry.
        ArrayList taskStatus = new ArrayList();
        taskStatus.add(status);
        taskStatus.add(System.currentTimeMillis());
        downloadTasks.put(appId, taskStatus);
    }

    public void downloadStateChanged(String appId, final int status, int percent,
            String extraInfo) {
        // Ignored until a web view exists and addAppId has tracked at least one id. Unknown ids
        // are dropped as well.
        if (webView != null && downloadTasks != null) {
            long currentTime = System.currentTimeMillis();
            ArrayList values = downloadTasks.get(appId);
            if (values == null) {
                return;
            }
            int lastStatus = (Integer) values.get(0);
            long lastEmitTime = (Long) values.get(1);
            // Throttle: the same status within 1500 ms is dropped, while a changed status is
            // always sent. Example: status 2 is sent at t=0, dropped at t=1000 even if percent
            // moved, and sent again at t=1600.
            if ((lastStatus == status) && currentTime - lastEmitTime < 1500) {
                return;
            }
            // Strings are escaped for single-quoted JS arguments, and a null extraInfo becomes the
            // text 'null'. Status and percent are inserted as numbers.
            loadWebUrl("javascript:downloadStateChanged('" + escapeJsString(appId) + "',"
                    + status + "," + percent + ",'" + escapeJsString(extraInfo) + "');");
            // The time is updated only when a call is actually sent, so the 1500 ms window counts
            // from the last emitted update.
            values.set(0, status);
            values.set(1, currentTime);
            downloadTasks.put(appId, values);

        }
    }

    // 转义后可安全放入单引号包裹的JS字符串
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the backslashes added by later replacements are not
        // doubled. Example: a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    public String getCurrentUrl() {
        return webViewClient.getCurrUrl();
    }

    @Override
    public boolean consumeActivityBackPressed() {
        // One-shot: the first back press routes to the return target and is consumed, and later
        // presses go to the superclass. When both a tab and a url are set, both the tab route and
        // the url event fire.
        if (returnPending) {
            returnPending = false;
            pendingTitle = "";

            if (!StringUtils.isEmpty(returnTab)) {
                Router.buildRequest(getContext(), Uri.parse("qnreading://tab_" + returnTab)).start();
            }

            if (!StringUtils.isEmpty(returnUrl)) {
                YueduFragment.LaunchParams launchParams = new YueduFragment.LaunchParams();
                launchParams.chlid = returnChlid;
                // For the "yuedu" tab with no return channel, the channel falls back to
                // "yd_novel".
                if ("yuedu".equals(returnTab) && StringUtils.isEmpty(launchParams.chlid)) {
                    launchParams.chlid = "yd_novel";
                }

                launchParams.url = returnUrl;
                EventBus.getInstance().post(launchParams);
            }
            return true;
        }
        return super.consumeActivityBackPressed();
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }
}
