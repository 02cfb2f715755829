/*
 * Wraps a CustomWebView for an Activity and wires it to the hybrid plugin engine. buildBaseWebView
 * creates the shared engine, configures the view's settings, and then installs an intercepting
 * WebViewClient and a WebChromeHandler, recording how long each step takes in the tracer. Page,
 * error, progress, title and file-chooser callbacks from those clients go to the optional
 * WebViewListener. Where the view has a plugin engine, they are also dispatched to it as numbered
 * events. Resource requests pass through interceptRequest, which lets the engine claim a URL or
 * supply a response. webView is assigned from outside this code and must be set before
 * buildBaseWebView, because the client setup dereferences it.
 */
package com.tencent.vas.component.webview.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tencent.hybrid.HybridManager;
import com.tencent.hybrid.HybridConfig;
import com.tencent.hybrid.view.HybridWebView;
import com.tencent.hybrid.plugin.PluginEngine;
import com.tencent.hybrid.plugin.PluginLoadParams;
import com.tencent.hybrid.plugin.config.PluginConfig;
import com.tencent.hybrid.util.HybridUtils;
import com.tencent.hybrid.tracer.PerfTracer;
import com.tencent.hybrid.tracer.PerfTracerImpl;
import com.tencent.reading.utils.ReflectUtils;
import com.tencent.vas.component.webview.WebViewLog;
import com.tencent.vas.component.webview.listener.WebViewListener;
import com.tencent.vas.component.webview.client.WebChromeHandler;
import com.tencent.vas.component.webview.ui.CustomWebView;
import com.tencent.vas.component.webview.ui.PageLoadState;

/**
 * WebView组件封装
 * 1. 封装WebView以及其Client/ChromeClient
 * 2. 将页面事件通知给外部监听者与插件引擎
 */
public abstract class AbsWebView
{
    /**
     * 页面加载进度条
     */
    protected ProgressBar progressBar;
    /**
     * 当前页面URL. 注意: 无形式校验
     */
    private String currentUrl = "";
    /**
     * 是否为首次资源请求
     */
    private boolean firstRequest = true;
    /**
     * Cleared by the first onPageStarted, so the load state is reset to 0 only on later page
     * starts.
     */
    private boolean firstPageLoad = true;
    /**
     * 将WebView外抛使用.
     */
    public CustomWebView webView;
    /**
     * 关键点追踪器
     */
    protected PerfTracer tracer = new PerfTracerImpl();

    /**
     * Starts at 1 and grows by one each time interceptRequest returns no replacement response.
     */
    protected int interceptCount = 1;

    protected Handler handler = new Handler(Looper.getMainLooper());

    protected Activity activity;
    /**
     * Application context taken in the constructor; settings setup, package queries, storage
     * directories and the cookie manager all use it.
     */
    protected Context appContext;
    protected WebViewListener listener;
    /**
     * Driven by the clients: 0 becomes 1 on a progress change, later page starts reset it to 0,
     * and every page finish sets 2; null leaves all of this skipped.
     */
    public PageLoadState loadState;

    /**
     * Created once by setupWebChromeClient and reused on later calls; released first in
     * doOnDestroy.
     */
    private WebChromeHandler chromeClient;

    AbsWebView(Activity activity) {
        this.appContext = activity.getApplicationContext();
        this.activity = activity;
    }

    public CustomWebView getWebView() {
        return this.webView;
    }

    public void setProgressBarVisible(boolean visible) {
        if (this.progressBar != null) {
            this.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only logs; the intent is not read.
     */
    final void doOnCreate(Intent intent) {
        WebViewLog.info("AbsWebView", "doOnCreate");
    }

    /**
     * Resumes the view, then tells its plugin engine with event code 5 and the page's current URL;
     * nothing happens while webView is unset.
     */
    final void doOnResume() {
        WebViewLog.info("AbsWebView", "doOnResume");
        if (this.webView != null) {
            this.webView.onResume();
            PluginEngine pluginEngine = this.webView.getPluginEngine();
            if (pluginEngine != null) {
                pluginEngine.dispatchEvent(this.webView, this.webView.getUrl(), 5, null);
            }
        }
    }

    /**
     * Mirrors doOnResume, but pauses the view and dispatches event code 6.
     */
    final void doOnPause() {
        WebViewLog.info("AbsWebView", "doOnPause");
        if (this.webView != null) {
            this.webView.onPause();
            PluginEngine pluginEngine = this.webView.getPluginEngine();
            if (pluginEngine != null) {
                pluginEngine.dispatchEvent(this.webView, this.webView.getUrl(), 6, null);
            }
        }
    }

    /**
     * Teardown order matters: the engine is unbound before the view is destroyed, so it no longer
     * holds a view that is being torn down.
     */
    final void doOnDestroy() {
        WebViewLog.info("AbsWebView", "doOnDestroy");
        if (this.chromeClient != null) {
            this.chromeClient.release();
        }
        if (this.webView != null) {
            PluginEngine pluginEngine = this.webView.getPluginEngine();
            if (pluginEngine != null) {
                pluginEngine.unbindWebView(this.webView);
            }
            try {
                // A failing stopLoading is swallowed so the remaining teardown still runs.
                this.webView.stopLoading();
            } catch (Exception ignored) {
            }
            // Loading a blank page and clearing the view drops the current page's content before
            // destroy releases the view.
            this.webView.loadPage("about:blank");
            this.webView.clearView();
            this.webView.destroy();
        }
    }

    /**
     * The URL is stored as currentUrl without any check and handed to setWebUrl, so webView must
     * already exist.
     */
    protected void loadUrl(String url) {
        this.currentUrl = url;
        this.webView.setWebUrl(currentUrl);
    }

    private void initWebView(Context context) {
        WebViewLog.info("AbsWebView", "initWebView");

        // The engine comes from HybridManager, so createPluginEngine must run first; if it is
        // missing, or webView is unset, the method logs and leaves the view unconfigured.
        PluginEngine pluginEngine = HybridManager.getInstance().getPluginEngine();
        if (pluginEngine == null) {
            WebViewLog.error("AbsWebView", "initWebView error, pluginEngine is Null");
            return;
        }

        if (this.webView == null) {
            WebViewLog.error("AbsWebView", "initWebView error, webView is Null");
            return;
        }

        this.webView.setPluginEngine(pluginEngine);

        this.webView.setLayerType(View.LAYER_TYPE_NONE, null);
        this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        WebSettings webSettings = this.webView.getSettings();

        String originUA = webSettings.getUserAgentString();
        // The configured name wins; the channel from HybridUtils is only a fallback when that name
        // is empty.
        String channelId = HybridConfig.getInstance().getUserAgentName();
        if (TextUtils.isEmpty(channelId)) {
            channelId = HybridUtils.getChannel(this.appContext);
        }
        int[] major = HybridUtils.getWebPVersion();
        // getWebPVersion must return at least three parts; for example {1, 2, 3} yields "
        // WebP/1.2.3".
        String webp = String.format(" WebP/%d.%d.%d", major[0], major[1], major[2]);
        String processSuffix = "";
        // Final user agent = platform UA (empty if null) + configured suffix + WebP part.
        originUA = new StringBuilder(originUA == null ? "" : originUA)
                .append(HybridConfig.getInstance().getUserAgentSuffix())
                .append(webp)
                .toString();
        webSettings.setUserAgentString(originUA);
        WebViewLog.info("AbsWebView", "webSettings UserAgent " + webSettings.getUserAgentString());

        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 启用插件
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // setMixedContentMode exists only from API 21, hence the guard.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //禁用file URL访问其他本地文件.
        webSettings.setAllowFileAccessFromFileURLs(false);
        //禁止file URL跨域访问内容.
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        PackageManager pm = this.appContext.getPackageManager();
        boolean supportMultiTouch = false;
        try {
            // Either feature counts as multitouch; a RuntimeException from the query leaves the
            // flag false.
            supportMultiTouch = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)
                    || pm.hasSystemFeature("android.hardware.faketouch.multitouch.distinct");
        } catch (RuntimeException ignored) {
        }
        // On-screen zoom buttons are shown only when the device reports no multitouch.
        webSettings.setDisplayZoomControls(!supportMultiTouch);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowContentAccess(true);

        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webSettings.setAppCacheEnabled(true);
        // channelId is empty only when neither the config nor HybridUtils supplies one; the
        // default cache mode is used either way.
        if (TextUtils.isEmpty(channelId)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // 按进程名后缀区分数据库与AppCache目录
        String processName = HybridConfig.getInstance().getProcessName();
        if (processName != null) {
            // Example: process "app:web" has its last colon before "web", giving suffix "_web"; a
            // name without a colon, or a null name, keeps the empty suffix.
            int colonIndex = processName.lastIndexOf(':');
            if (colonIndex > -1) {
                processSuffix = "_" + processName.substring(colonIndex + 1);
            }
        }
        // Each process suffix therefore gets its own directories, e.g. "database_web" and
        // "appcache_web", and the main process gets "database" and "appcache".
        webSettings.setDatabasePath(this.appContext.getApplicationContext().getDir("database" + processSuffix, 0).getPath());
        webSettings.setAppCachePath(this.appContext.getApplicationContext().getDir("appcache" + processSuffix, 0).getPath());

        // 移除系统默认注入的JS接口
        if (Build.VERSION.SDK_INT >= 11) {
            // removeJavascriptInterface was added in API 11, hence the version check.
            this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        }
        try {
            // A failing focus request is ignored so setup can continue.
            this.webView.requestFocus();
        } catch (Exception ignored) {
        }

        this.webView.setFocusableInTouchMode(true);
        this.webView.setDownloadListener(new DownloadListenerImpl(this));

        // CookieSyncManager.getInstance throws unless createInstance has run, so it is created
        // here during setup.
        CookieSyncManager.createInstance(this.appContext.getApplicationContext());

        if (HybridConfig.isSystemCore()) {
            WebViewLog.info("AbsWebView_Web_qqbrowser_core", "Current WebView core is System");
        }
    }

    /**
     * 获取请求资源URL
     *
     * @param request WebResourceRequest
     *
     * @return 资源URL
     */
    String getRequestUrl(WebResourceRequest request) {
        // Always returns a string: "" when the URL is null or reflection fails.
        String url = null;
        if (Build.VERSION.SDK_INT >= 21) {
            Uri requestUri = request.getUrl();
            if (requestUri != null) {
                url = requestUri.toString();
            }
        } else {
            try {
                // Below API 21 the getUrl method is reached by reflection; any failure is printed
                // and leaves url null.
                Uri requestUri = (Uri) ReflectUtils.invokeMethod(request, "getUrl");
                if (requestUri != null) {
                    url = requestUri.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url == null ? "" : url;
    }

    private int getResponseStatusCode(WebResourceResponse response) {
        // Returns -1 when the code cannot be read.
        int responseCode = -1;
        if (Build.VERSION.SDK_INT >= 21) {
            responseCode = response.getStatusCode();
        } else {
            try {
                // A null reflective result throws on unboxing, which is caught and turns into -1.
                responseCode = (Integer) ReflectUtils.invokeMethod(response, "getStatusCode");
            } catch (Exception e) {
                e.printStackTrace();
                responseCode = -1;
            }
        }
        return responseCode;
    }

    /**
     * 设置WebView Client
     */
    private void setupWebViewClient() {
        // The client handles both page events (through WebViewClientImpl) and request
        // interception.
        InterceptingWebViewClient client = new InterceptingWebViewClient(this);
        this.webView.setWebViewClient(client);
    }

    /**
     * 设置WebView ChromeClient
     */
    private void setupWebChromeClient() {
        // Only the first call builds the handler; later calls reinstall the same instance.
        if (this.chromeClient == null) {
            this.chromeClient = new WebChromeHandler() {
                public void onProgressChanged(WebView view, int progress) {
                    WebViewLog.debug("AbsWebView", "onProgressChanged:" + progress);
                    // Only moves state 0 to 1; other states are left for the page callbacks to
                    // change.
                    if (loadState != null && loadState.getState() == 0) {
                        loadState.setState((byte) 1);
                    }

                    // The bar is hidden only once progress reaches exactly 100.
                    if (progress == 100) {
                        setProgressBarVisible(false);
                    }

                    if (view instanceof HybridWebView) {
                        notifyProgressChanged((HybridWebView) view, progress);
                    }
                }

                @Override
                public void onHideCustomView() {
                    WebViewLog.info("AbsWebView", "hide custom view called");
                }

                @Override
                public View getVideoLoadingProgressView() {
                    return getLoadingProgressView();
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    if (view instanceof HybridWebView) {
                        notifyReceivedTitle((HybridWebView) view, title);
                    }
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                                 WebChromeClient.FileChooserParams fileChooserParams) {
                    WebViewLog.info("AbsWebView", "onShowFileChooser android.webkit.WebChromeClient.FileChooserParams");
                    // Returning false tells the WebView the chooser was not handled; that happens
                    // for views that are not HybridWebView or when no listener accepts it.
                    if (webView instanceof HybridWebView) {
                        return notifyShowFileChooser((HybridWebView) webView, filePathCallback, fileChooserParams);
                    }
                    WebViewLog.error("AbsWebView", "onShowFileChooser failed, return");
                    return false;
                }
            };
        }

        this.webView.setWebChromeClient(this.chromeClient);
    }

    /**
     * 处理拦截请求资源处理
     * 1. 检查是否为JsApi
     * 2. 交由插件引擎请求资源
     *
     * @param url WebView请求URL
     *
     * @return 如果请求资源被替换则返回, 否则交由WebView处理
     */
    protected WebResourceResponse interceptRequest(HybridWebView webView, final String url) {
        // Resolution order: the engine's handleUrl, then requestResource, then null so the WebView
        // loads the URL itself.
        WebViewLog.info("AbsWebView", "doInterceptRequest url = " + url);
        // Views that are not CustomWebView get null and load normally.
        if (!(webView instanceof CustomWebView)) {
            WebViewLog.error("AbsWebView", "doInterceptRequest url = " + url);
            return null;
        }

        CustomWebView customWebView = (CustomWebView) webView;

        PluginEngine pluginEngine = customWebView.getPluginEngine();
        if (pluginEngine != null) {
            try {
                if (pluginEngine.handleUrl(customWebView, url)) {
                    if (HybridConfig.debugMode) {
                        final Context context = customWebView.getContext().getApplicationContext();
                        // The toast is posted to the view so it is shown from the view's thread,
                        // not the request thread.
                        customWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "调用jsApi, scheme:" + url, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    // A claimed URL gets an empty text/html response with no data stream, so the
                    // WebView fetches nothing for it.
                    return new WebResourceResponse("text/html", "utf-8", null);
                }
            } catch (RuntimeException e) {
                // A RuntimeException from handleUrl is logged and the request still goes on to
                // requestResource.
                WebViewLog.warning("AbsWebView", HybridUtils.getStackTraceString(e));
            }
        }

        WebResourceResponse resourceResponse = null;
        if (pluginEngine != null) {
            try {
                // Requested with code 7; any result that is not a WebResourceResponse is treated
                // as no replacement.
                Object response = pluginEngine.requestResource(customWebView, url, 7);
                if (response instanceof WebResourceResponse) {
                    resourceResponse = (WebResourceResponse) response;
                }
            } catch (Exception e) {
                WebViewLog.warning("AbsWebView", "shouldInterceptRequest got exception!:" + e.getMessage());
            }
        }

        // 首次请求时通知URL变化
        if (this.firstRequest) {
            this.firstRequest = false;
            onUrlChanged(url);
        }

        if (resourceResponse == null) {
            this.interceptCount += 1;
        }

        return resourceResponse;
    }

    protected void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    private void notifyHttpError(HybridWebView webView, WebResourceRequest request, WebResourceResponse response) {
        if (this.listener != null) {
            this.listener.onHttpError(webView, request, response);
        }
    }

    /**
     * The tracked callback runs after the start times are recorded, so the listener can read them
     * there.
     */
    private void notifyPageStarted(HybridWebView webView, String url, Bitmap favicon) {
        if (this.listener != null) {
            this.listener.onPageStarted(webView, url, favicon);
        }

        // 记录页面跳转加载事件
        this.tracer.recordTime("pageStartTime", SystemClock.uptimeMillis());
        this.tracer.recordTime("webPageStartTime", System.currentTimeMillis());

        if (this.listener != null) {
            this.listener.onPageStartTracked(webView, url, favicon);
        }
    }

    private void notifyPageFinished(HybridWebView webView, String url) {
        if (this.listener != null) {
            this.listener.onPageFinished(webView, url);
        }

        // 记录页面完成加载事件
        this.tracer.markTime("pageFinishTime");
        // pageEndTime is marked only while it reads 0, so it keeps the first finish.
        if (this.tracer.getTime("pageEndTime") == 0L) {
            this.tracer.markTime("pageEndTime");
        }
        // Unlike pageEndTime, the wall-clock end time is overwritten on each finish.
        this.tracer.recordTime("webPageEndTime", System.currentTimeMillis());

        if (this.listener != null) {
            this.listener.onPageFinishedTracked(webView, url);
        }
    }

    private void notifyProgressChanged(HybridWebView webView, int progress) {
        if (this.listener != null) {
            this.listener.onProgressChanged(webView, progress);
        }
    }

    private boolean shouldOverrideUrl(HybridWebView webView, String url) {
        // Without a listener nothing is overridden.
        return this.listener != null && this.listener.onShouldOverrideUrl(webView, url);
    }

    public void notifyReceivedTitle(HybridWebView webView, String title) {
        if (this.listener != null) {
            this.listener.onReceivedTitle(webView, title);
        }
    }

    private void notifyReceivedError(HybridWebView webView, int errorCode, String description, String failingUrl) {
        if (this.listener != null) {
            this.listener.onReceivedError(webView, errorCode, description, failingUrl);
        }
    }

    private void notifySslError(HybridWebView webView, int error) {
        if (this.listener != null) {
            this.listener.onSslError(webView, error);
        }
    }

    private boolean notifyShowFileChooser(HybridWebView webView, ValueCallback<Uri[]> filePathCallback,
                                          WebChromeClient.FileChooserParams fileChooserParams) {
        WebViewLog.info("AbsWebView", "onShowFileChooser: " + "android.webkit.WebChromeClient.FileChooserParams" + webView.getUrl());
        // Without a listener this returns false, leaving the chooser unhandled.
        return this.listener != null && this.listener.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    /**
     * Steps must run in this order: initWebView needs the engine created here, and both client
     * setups need the configured view. Each step's duration in milliseconds is recorded under its
     * own tracer key.
     */
    final void buildBaseWebView(PluginConfig pluginConfig, PluginLoadParams params) {
        WebViewLog.info("AbsWebView", "buildBaseWebView");
        long start = SystemClock.uptimeMillis();
        HybridManager.getInstance().createPluginEngine(this.activity, pluginConfig);
        long end = SystemClock.uptimeMillis();
        this.tracer.recordTime("initPluginEngineTime", end - start);

        start = SystemClock.uptimeMillis();
        initWebView(this.activity);
        end = SystemClock.uptimeMillis();
        this.tracer.recordTime("buildWebViewTime", end - start);

        start = SystemClock.uptimeMillis();
        setupWebViewClient();
        end = SystemClock.uptimeMillis();
        this.tracer.recordTime("bindWebViewClientTime", end - start);

        start = SystemClock.uptimeMillis();
        setupWebChromeClient();
        end = SystemClock.uptimeMillis();
        this.tracer.recordTime("bindWebChromeClientTime", end - start);
    }

    private View getLoadingProgressView() {
        return null;
    }

    final boolean isInterceptDisabled() {
        // Always returns false, so the disabled branches in the callbacks and in
        // InterceptingWebViewClient are skipped.
        return false;
    }

    private void onUrlChanged(String url) {

    }

    /**
     * 基础WebViewClient, 将页面事件转发给监听者与插件引擎.
     */
    class WebViewClientImpl extends WebViewClient {
        WebViewClientImpl() {

        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            WebViewLog.info("AbsWebView", "onPageStarted:" + url);
            // The very first page start leaves the state untouched; every later start resets it to
            // 0.
            if (!firstPageLoad && loadState != null && loadState.getState() != 0) {
                loadState.setState((byte) 0);
            }
            if (firstPageLoad) {
                firstPageLoad = false;
            }

            // Superclass first, then the listener, then engine event 0.
            super.onPageStarted(webView, url, favicon);

            if (webView instanceof CustomWebView) {
                notifyPageStarted((CustomWebView) webView, url, favicon);

                PluginEngine pluginEngine = ((CustomWebView) webView).getPluginEngine();
                if (pluginEngine != null) {
                    pluginEngine.dispatchEvent((CustomWebView) webView, url, 0, null);
                }
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            WebViewLog.info("AbsWebView", "onPageFinished:" + url);
            if (loadState != null) {
                // Every finish sets state 2, before the listener is told and the engine gets event
                // 1.
                loadState.setState((byte) 2);
            }
            super.onPageFinished(webView, url);

            if (webView instanceof CustomWebView) {
                notifyPageFinished((CustomWebView) webView, url);

                PluginEngine pluginEngine = ((CustomWebView) webView).getPluginEngine();
                if (pluginEngine != null) {
                    pluginEngine.dispatchEvent((CustomWebView) webView, url, 1, null);
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslHandler, SslError sslError) {
            SslCertificate certificate = sslError.getCertificate();
            String pageUrl = webView.getUrl();
            // The page URL passes through sanitizeUrl before it is logged.
            WebViewLog.error("AbsWebView", "onReceivedSslError:" + sslError.getPrimaryError() + ", cert="
                    + (certificate == null ? "null" : certificate.toString()) + ", pageUrl="
                    + HybridUtils.sanitizeUrl(pageUrl));
            // cancel() rejects the certificate, so the failing resource is not loaded; the
            // listener receives only the primary error code.
            sslHandler.cancel();

            if (webView instanceof CustomWebView) {
                notifySslError((CustomWebView) webView, sslError.getPrimaryError());
            }
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler handler, String host, String realm) {
            WebViewLog.info("AbsWebView", "onReceivedHttpAuthRequest:" + host + " , " + realm);
            // The superclass default cancels the request, so no credentials are supplied.
            super.onReceivedHttpAuthRequest(webView, handler, host, realm);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            WebViewLog.error("AbsWebView", "onReceivedError:" + errorCode + ", desc=" + description + ", url=" + failingUrl);
            if (webView instanceof CustomWebView) {
                // Forwarded as engine event 2 with the platform's error code.
                notifyReceivedError((CustomWebView) webView, errorCode, description, failingUrl);
                PluginEngine pluginEngine = ((CustomWebView) webView).getPluginEngine();
                if (pluginEngine != null) {
                    pluginEngine.dispatchEvent((CustomWebView) webView, failingUrl, 2, errorCode);
                }
            }
        }

        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (isInterceptDisabled()) {
                WebViewLog.info("AbsWebView", "onReceivedHttpError...return");
                return;
            }

            // A status code that cannot be read arrives as -1.
            int statusCode = getResponseStatusCode(errorResponse);
            String requestUrl = getRequestUrl(request);
            if (webView instanceof HybridWebView) {
                notifyHttpError((HybridWebView) webView, request, errorResponse);
                PluginEngine pluginEngine = ((CustomWebView) webView).getPluginEngine();
                if (pluginEngine != null) {
                    pluginEngine.dispatchEvent((CustomWebView) webView, requestUrl, 3, statusCode);
                }
            }
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            // Errors without a request are dropped.
            if (request == null) {
                return;
            }

            String requestUrl = getRequestUrl(request);
            String description = "onReceivedError";
            WebViewLog.error("AbsWebView", "onReceivedError newVersion, url=" + requestUrl);
            if (webView instanceof HybridWebView) {
                // The WebResourceError itself is not read: the listener and engine always get code
                // -1 and the fixed description.
                notifyReceivedError((HybridWebView) webView, -1, description, requestUrl);
                PluginEngine pluginEngine = ((CustomWebView) webView).getPluginEngine();
                if (pluginEngine != null) {
                    pluginEngine.dispatchEvent((CustomWebView) webView, requestUrl, 2, -1);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
            WebViewLog.info("AbsWebView", "shouldOverrideUrlLoading " + HybridUtils.sanitizeUrl(url));
            // Views that are not CustomWebView are blocked from navigating.
            if (!(webView instanceof CustomWebView)) {
                return true;
            }

            CustomWebView customWebView = (CustomWebView) webView;

            // http and https targets become the current URL and clear the view's ignoreLoad flag
            // before any other check.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                currentUrl = url;
                customWebView.setWebUrl(url);
                customWebView.ignoreLoad = false;
            }

            // Empty URLs and both "about:blank" spellings are blocked.
            if (TextUtils.isEmpty(url) || "about:blank;".equals(url) || "about:blank".equals(url)) {
                return true;
            }

            if (url.startsWith("http") || url.startsWith("data:")) {
                // Every URL starting with "http" (so also https) or "data:" is reported in
                // sanitized form.
                CustomWebView.reportUrl(HybridUtils.sanitizeUrl(url));
            }

            try {
                PluginEngine pluginEngine = customWebView.getPluginEngine();
                // A URL claimed by the engine is consumed here, and the WebView does not navigate.
                if (pluginEngine != null && pluginEngine.handleUrl(customWebView, url)) {
                    if (HybridConfig.debugMode) {
                        final Context context = webView.getContext().getApplicationContext();
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "调用jsApi, scheme:" + url, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    return true;
                }

                // Next, the listener gets a chance to take the URL.
                if (shouldOverrideUrl((HybridWebView) webView, url)) {
                    return true;
                }

                Uri uri = null;
                if (url.startsWith("file://") || url.startsWith("data:") ||
                        url.startsWith("http://") || url.startsWith("https://")) {
                    // file, data, http and https URLs load in the WebView unless engine event 10
                    // consumes them.
                    if (pluginEngine != null && pluginEngine.dispatchEvent(customWebView, url, 10, null)) {
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // Any other scheme is parsed for an external app, e.g. "tel:123" becomes an
                    // ACTION_VIEW intent for that URI.
                    uri = Uri.parse(url);
                }
                String scheme = uri.getScheme();

                // 只有调用方开启Scheme外链才允许外链跳转.
                if (customWebView.canOpenExternal()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        customWebView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        WebViewLog.warning("AbsWebView", "startActivity error:" + e.getMessage());
                    }
                }
            } catch (RuntimeException e) {
                WebViewLog.warning("AbsWebView", HybridUtils.getStackTraceString(e));
            }

            // Non-web schemes therefore never load in the WebView, whether or not an intent was
            // started.
            return true;
        }
    }
}
