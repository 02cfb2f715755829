/*
 * Shows a web page inside a fragment, with a title bar, a back/forward/refresh toolbar, loading
 * and error views and an optional comment bar. onCreate reads the launch arguments. onCreateView
 * then builds the views, binds their listeners and configures the WebView, and that last step
 * starts the first load. The two inner clients report back into the fragment: page progress hides
 * the loading icon and fills the share parameters, page finish updates the loading state and the
 * navigation buttons, and errors switch to an error page. Several pieces of state are shared
 * between the fragment and the clients: rightButtonMode, visitedUrls, loadError, backPressed and
 * reportData.
 */
package com.tencent.reading.module.detail.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.tencent.reading.config.AppConstants;
import com.tencent.reading.config.EnvelopeManager;
import com.tencent.reading.log.LogUploader;
import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.module.loading.LoadingStateHelper;
import com.tencent.reading.report.page.PageReporter;
import com.tencent.reading.share.helper.ShareImageUtil;
import com.tencent.reading.system.Application;
import com.tencent.reading.system.BroadcastHelper;
import com.tencent.reading.ui.view.InputMethodEventView;
import com.tencent.reading.ui.view.WebBarView;
import com.tencent.reading.ui.view.WritingCommentView;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.utils.FileUtils;
import com.tencent.reading.utils.StringUtils;
import com.tencent.reading.utils.ThreadUtils;
import com.tencent.reading.utils.immersive.ImmersiveUtils;
import com.tencent.reading.utils.toast.TipsToaster;
import com.tencent.reading.webview.jsapi.BaseScriptInterface;
import com.tencent.reading.webview.jsapi.NewsWebBrowserActivityInterface;
import com.tencent.reading.webview.jsapi.jsapiUtil;
import com.tencent.reading.webview.jsbridge.BaseWebChromeClient;
import com.tencent.reading.webview.jsbridge.BaseWebViewClient;
import com.tencent.reading.webview.utils.WebViewReportUtil;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.CommonHeaderProvider;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.utils.UrlHeaderUtils;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class NewsWebBrowserFragment extends AbsWebViewFragment implements WebBrowserHost,
        PageReporter.ReportCallback, TitleBar.OnTitleBarListener {

    /**
     * Values of rightButtonMode: TYPE_SHARE makes the right title-bar button open the share list,
     * and TYPE_REFRESH makes it call refresh().
     */
    public static final String TYPE_SHARE = "0";

    public static final String TYPE_REFRESH = "1";

    /**
     * Written only by changeShareToRefresh on the UI thread. It is read by the right-button click
     * handler, and by onProgressChanged, which skips updateShareParams while the mode is
     * TYPE_REFRESH.
     */
    protected String rightButtonMode = TYPE_SHARE;

    protected LoadingStateHelper loadingView;

    protected BaseScriptInterface scriptInterface;

    /**
     * -1 means no listener. registerListeners handles 0 or 1 a single time and then resets the
     * value to -1, so registering again does nothing.
     */
    protected int welfareH5Type = -1;

    /**
     * Collects URLs of navigations that no user tap triggered, as recorded by
     * shouldOverrideUrlLoading. canGoBackInWebView checks this list so back does not return to a
     * page that only redirected onward.
     */
    protected ArrayList<String> visitedUrls = new ArrayList<>();

    protected boolean enableBigImg = true;

    protected boolean showWritingComment = false;

    protected TitleBar titleBar;

    protected boolean showToolbar = true;

    /**
     * Defaults to true. It gates the cookie creation and initExtra in onCreate, and together with
     * titleSyncEnabled it lets page titles replace the title text.
     */
    protected boolean cookieSyncEnabled = true;

    protected boolean backToMain = false;

    protected boolean jsEnabled = true;

    protected boolean shareSupported;

    // 显示隐私声明
    protected boolean showPrivacy;

    /**
     * Becomes true as soon as the keyboard shows and false 50 ms after it hides.
     * consumeActivityBackPressed closes the page directly only while this is false.
     */
    private boolean keyboardShowing = false;

    protected boolean titleSyncEnabled = false;

    /**
     * Set by onReceivedError and handed to finishLoading in updateLoadingState. reloadFromStart
     * clears it.
     */
    protected boolean loadError = false;

    protected boolean hideProgressBar;

    protected boolean hideImgIconLayout = false;

    protected boolean hideTitleBar;

    private WebBarView webBarView;

    private InputMethodEventView inputMethodEventView;

    protected String pageTitle;

    protected String listItemId;

    protected BaseWebChromeClient chromeClient;

    protected BaseWebViewClient webViewClient;

    protected boolean fromEnvelope;

    private WritingCommentView writingCommentView;

    /**
     * Once set by either back path, it makes onPageFinished and consumeActivityBackPressed show
     * the second left (close) button.
     */
    protected boolean backPressed;

    /**
     * Start and finish times are each written only while they are still 0. This means only the
     * first page start and the first real page finish of this fragment are timed.
     */
    protected WebViewReportUtil.ReportData reportData = new WebViewReportUtil.ReportData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds the web cookie string for a logged-in user before the arguments are read.
        // createCookieForWebView repeats this below when cookieSyncEnabled is set.
        if (AccountManager.getInstance().getCurrentUser().isAvailable()) {
            AccountManager.getInstance().getCurrentUser().createCookieStrForWebView();
        }
        // Must run before onCreateView: initViews and initWebSettings read the flags, the item and
        // the URL that it fills in.
        readArguments();

        if (cookieSyncEnabled) {
            createCookieForWebView();
            // Subclass hook. It runs only when cookieSyncEnabled is true.
            initExtra();
        }
    }

    protected void initExtra() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_web_browser_layout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout first. The order matters: listeners need titleBar,
        // webBarView and loadingView from initViews, and initWebSettings ends by loading the page,
        // so every view and listener must exist first.
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        initViews();
        initListeners();
        initWebSettings();
        return ret;
    }

    protected void readArguments() {
        Bundle args = getBundle();
        // With no bundle, every field keeps its default, and url stays unset when loadPage runs.
        if (args == null) return;

        this.item = args.getParcelable("com.tencent.reading.detail");
        this.chlid = args.getString("com.tencent_news_detail_chlid");
        this.pageTitle = args.getString("com.tencent.reading.newsdetail");
        this.listItemId = args.getString("com.tencent_news_list_item");
        // Share is on unless the caller turns it off. It decides whether the right title-bar
        // button is shown.
        this.shareSupported = args.getBoolean("is_share_support", true);
        this.scene = args.getString("scheme_from");
        this.fromEnvelope = args.getBoolean("is_from_envelope", false);
        this.hideProgressBar = args.getBoolean("is_hide_progress_bar", false);
        this.hideImgIconLayout = args.getBoolean("is_hide_img_icon_layout", false);
        this.hideTitleBar = args.getBoolean("is_hide_title_bar", false);
        // An item URL takes precedence: the plain URL argument is read only when no item was
        // passed.
        if (item != null) {
            this.url = item.getUrl();
        } else {
            this.url = args.getString("com.tencent.reading.url");
        }

        showWritingComment = args.getBoolean("is_show_writing_comment", false);
        showToolbar = args.getBoolean("com.tencent.reading.webbrowser.toolbar", true);
        backToMain = args.getBoolean("com.tencent.reading.webbrowser.back_to_main", false);
        welfareH5Type = args.getInt("welfare_h5_type", -1);
        showPrivacy = args.getBoolean("show_privacy", false);
    }

    protected void initViews() {

        // 标题栏
        titleBar = (TitleBar) findView(R.id.title_bar);

        webView = (WebView) findView(R.id.webview);

        // 页面「加载中」和「加载失败」
        LoadingStateHelper.ViewRefs refs = new LoadingStateHelper.ViewRefs();
        refs.progressBar = (ProgressBar) findView(R.id.progress_bar);
        refs.container = (FrameLayout) findView(R.id.loading_bg_view);
        refs.emptyStub = (ViewStub) findView(R.id.errorLayoutStub);
        loadingView = new LoadingStateHelper(refs);
        // Hiding the icon layout also disables the loading helper's loading display.
        loadingView.setLoadingDisabled(hideImgIconLayout);

        // 提供键盘相关的监听事件
        inputMethodEventView = (InputMethodEventView) findView(R.id.chat_keyboardevent);

        // 隐藏progressBar
        if (hideProgressBar)
            loadingView.hideLoading();

        // When the icon layout is hidden it is removed at once. Otherwise onProgressChanged
        // removes it once progress reaches 25.
        if (hideImgIconLayout)
            loadingView.hideContainer();

        // 工具栏（后退/前进/刷新）
        webBarView = ((WebBarView) findView(R.id.web_bar));

        // 工具栏（后退/前进/刷新）总按钮显示
        if (showToolbar)
            webBarView.setVisibility(View.VISIBLE);
        else
            webBarView.setVisibility(View.GONE);

        // 第一次设置时不可用，需要等待页面加载完成后才设置为可用
        webBarView.setBtnBackEnable(false);
        // onPageFinished later enables these from canGoBackInWebView and canGoForward.
        webBarView.setBtnForwardEnable(false);

        // 标题栏可见性
        if (shouldShowTitleBar()) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }

        // 沉浸式标题栏
        ImmersiveUtils.setupTitleBar(titleBar, this, 0);
        // Subclass hook. Returning false shows an empty title instead of the argument title.
        if (shouldShowTitleBarText()) {
            setWebBrowserTitle(pageTitle);
        } else {
            setWebBrowserTitle("");
        }

        // The right button follows shareSupported. disableShareBtn and openShareBtn can toggle
        // both later.
        if (shareSupported) {
            titleBar.showRightBtn();
        } else {
            titleBar.hideRightBtn();
        }

        initWritingComment();
    }

    /**
     * Finds the comment bar and hides it unless it was requested. When shown, it is bound to the
     * channel and item, with favour/share and comment-detail switching turned off.
     */
    private void initWritingComment() {
        writingCommentView = (WritingCommentView) findView(R.id.writing_comment_view);
        if (!showWritingComment) {
            hideWritingCommentView();
            return;
        }

        writingCommentView.setItem(chlid, item);

        writingCommentView.setCanShow(true);

        writingCommentView.setShowFavorAndShare(false);
        writingCommentView.setCanChangeWithCommentAndDetail(false);
        // Runs after all the setters so the bar draws with the configuration above.
        writingCommentView.updateViewState();
        this.showWritingCommentView();
    }

    @Override
    public void onShow() {
        if (webView != null) {
            // The web view and script interface are resumed before the superclass's own show
            // handling. onHide pauses only the web view.
            webView.onResume();
        }
        if (scriptInterface != null) {
            scriptInterface.resume();
        }
        super.onShow();

    }

    @Override
    public void onHide(boolean isFinishing) {
        super.onHide(isFinishing);
        if (webView != null) {
            webView.onPause();
        }
    }

    public void loadWebUrl(String url) {
        if (url != null && url.startsWith("http")) {
            Uri uri = Uri.parse(url);
            // 仅对 qq.com 及其子域名附带公共请求头
            if (uri != null && !StringUtils.isEmpty(uri.getHost())
                    && (uri.getHost().equals("qq.com") || uri.getHost().endsWith(".qq.com"))) {
                Map<String, String> headers = new HashMap<String, String>();
                headers.putAll(CommonHeaderProvider.getInstance().getHeaders());
                headers.putAll(UrlHeaderUtils.getHeaders(url));
                loadWebUrl(url, headers);
            } else {
                webView.loadUrl(url);
            }
        } else {
            webView.loadUrl(url);
        }
    }

    /**
     * Loads with the given header map. The other overload comes here only for qq.com hosts.
     */
    public void loadWebUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    protected boolean shouldShowTitleBarText() {
        return true;
    }

    // region event listeners binding

    protected void initListeners() {
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks a user back press, then runs the same logic as the system back key.
                backPressed = true;
                consumeActivityBackPressed();
            }
        });

        titleBar.setOnSecondLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second left button closes the page without walking back through the history.
                finish();
            }
        });

        titleBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYPE_REFRESH.equals(rightButtonMode)) {
                    refresh();
                } else {
                    // The share manager gets the current item before the list is shown, so a share
                    // uses this page's data.
                    getShareManager().setContext(v.getContext(), item);
                    getShareManager().showShareList(v.getContext(), 101);
                }
            }
        });

        webBarView.setBtnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons check the history first, so a tap with nothing to move to does
                // nothing.
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        webBarView.setBtnForwardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        webBarView.setBtnRefreshClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while offline. Otherwise it reloads the URL tracked by the web view
                // client through loadWebUrl, so qq.com headers are applied again.
                if (webView == null || !NetStatusReceiver.isNetworkAvailable()) {
                    // 当前网络不可用
                    return;
                }
                loadWebUrl(webViewClient.getCurrUrl());
            }
        });
        // 记录软键盘是否弹出
        inputMethodEventView.setInputMethodChangeListener(new InputMethodEventView.InputMethodChangeListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                keyboardShowing = true;
            }

            @Override
            public void onKeyboardHide() {
                // Because of the delay, a back press that arrives within 50 ms of the keyboard
                // hiding still sees keyboardShowing true and falls through to the superclass.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        keyboardShowing = false;
                    }
                }, 50);
            }
        });

        loadingView.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the loading helper's empty layout reruns the full initial
                // load and clears the history.
                reloadFromStart();
            }
        });
    }

    // endregion

    // region webSettings 相关

    protected void initWebSettings() {

        webView.getSettings().setSavePassword(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(jsEnabled);
        // Network images stay blocked until onPageFinished lifts the block.
        webView.getSettings().setBlockNetworkImage(true);
        // 允许js自动打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Appends a space and AppConstants.lastKey to the default user agent string.
        webView.getSettings().setUserAgentString(
                webView.getSettings().getUserAgentString() + " " + AppConstants.lastKey);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.getSettings().setDatabaseEnabled(true);

        // 打开地理位置api
        webView.getSettings().setGeolocationEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // On versions below KitKat, the database path is set to the app-private "databases"
            // directory.
            String path = webView.getContext().getDir("databases", Context.MODE_PRIVATE).getPath();
            webView.getSettings().setDatabasePath(path);
        }

        // The script interface has to exist before either client, because both take it as a
        // constructor argument. It also receives the share manager and the item and channel.
        scriptInterface = createScriptInterface();
        scriptInterface.setShareManager(getShareManager());
        scriptInterface.setData(item, chlid);

        chromeClient = createChromeClient();
        chromeClient.setUploadInfoSetter(new BaseWebChromeClient.WebChromeUploadInfoSetter() {
            @Override
            public void onGetUploadMsg(ValueCallback<Uri> uploadmsg) {
                // Keeps the page's file upload callback in the inherited field so a chosen file
                // can be returned later.
                fileChooserCallback = uploadmsg;
            }
        });
        webView.setWebChromeClient(chromeClient);

        webViewClient = new PageLoadWebViewClient(scriptInterface, item, getActivity());
        webView.setWebViewClient(webViewClient);
        // The web view client is given showPrivacy only after it is created and attached.
        webViewClient.setForceShowPrivacy(showPrivacy);

        if (android.os.Build.VERSION.SDK_INT < 17) {
            // Below API 17, the three named JavaScript interfaces are removed from the web view.
            removeUnsafeJsInterfaces();
        }

        reportData.mUrl = url;
        // Runs last, because the clients and the report URL must be set before any page event
        // arrives.
        loadPage();
    }

    /** A prompt() of the page; false leaves it to the web view's default handling. */
    protected boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // ProgressWebChromeClient calls this first. Returning true skips the base client's prompt
        // handling.
        return false;
    }

    protected BaseWebChromeClient createChromeClient() {
        // Factory hook that subclasses can replace. It is called after createScriptInterface,
        // which it depends on.
        return new ProgressWebChromeClient(scriptInterface, getActivity());
    }

    protected BaseScriptInterface createScriptInterface() {
        return new NewsWebBrowserActivityInterface(getActivity(), this, webView, chlid);
    }

    protected void loadPage() {
        // Offline, a warning toast appears and the native empty layout is shown in place of
        // loading anything.
        if (!NetStatusReceiver.isNetworkAvailable()) {
            // 显示“似乎没连接到互联网”的界面
            TipsToaster.getInstance().showWarning(getResources().getString(R.string.string_http_data_nonet));
            showErrorPage();
        } else {
            if (android.os.Build.VERSION.SDK_INT == 19) {
                // On API 19 only, about:blank is loaded first. onPageFinished ignores it, and
                // canGoBackInWebView treats an about:blank entry at index 0 as having no page to
                // return to.
                loadWebUrl("about:blank");
            }
            loadWebUrl(this.url);
            // The spinner appears only when it was not hidden by argument.
            if (loadingView != null && !hideProgressBar) {
                loadingView.showLoading();
            }
        }
    }

    protected void reloadFromStart() {
        loadPage();
        // Clears the error flag and drops earlier history, including any error page, so back does
        // not lead to it.
        loadError = false;
        webView.clearHistory();
    }

    protected void showErrorPage() {
        // Posted to the UI thread because client error callbacks call it. The web view stays
        // hidden until onPageFinished makes it visible again.
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null && loadingView != null) {
                    webView.setVisibility(View.GONE);
                    loadingView.showEmpty();
                }
            }
        });
    }

    private void removeUnsafeJsInterfaces() {
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    // endregion

    private void createCookieForWebView() {
        // Any Exception or Error raised while building the cookie string is swallowed, so page
        // creation continues without it.
        try {
            UserInfo userInfo = AccountManager.getInstance().getCurrentUser();
            if (userInfo != null && userInfo.isAvailable()) {
                userInfo.createCookieStrForWebView();
            }
        } catch (Exception | Error e) {

        }
    }

    private boolean shouldShowTitleBar() {
        return !hideTitleBar;
    }

    @Override
    public void closeWindow() {
        // The page's close-window request finishes the same way the back key does.
        performFinish();
    }

    @Override
    public void disableShareBtn() {
        this.shareSupported = false;
        if (titleBar != null) {
            titleBar.hideRightBtn();
        }
    }

    @Override
    public void openShareBtn() {
        this.shareSupported = true;
        if (titleBar != null) {
            titleBar.showRightBtn();
        }
    }

    /**
     * Called at 100% progress when sharing is on and the button is in share mode. A null item
     * disables the share button instead.
     */
    private void updateShareParams() {
        if (item == null) {
            disableShareBtn();
            return;
        }

        titleBar.getRightBtn().setEnabled(true);

        openShareBtn();

        getShareManager().setParams("", null, item, chlid);

        String[] shareImages;
        if (item.getShareImg().toLowerCase(Locale.US).startsWith("http")) {
            shareImages = new String[]{item.getShareImg()};
        } else {
            if (item.getThumbnails_qqnews() != null && item.getThumbnails_qqnews().length > 0) {
                shareImages = ShareImageUtil.getShareImageUrls(item, null);
            } else {
                shareImages = new String[0];
            }
        }
        getShareManager().setImageWeiBoQZoneUrls(shareImages);
        getShareManager().setImageWeiXinQQUrls(shareImages);
    }

    private void saveToHistory() {
        if (item == null) {
            // Sends the launch bundle with the channel and item id as a detail broadcast.
            return; // 只有在获取了新闻详情的情况下才记录阅读历史
        }
        Intent intent = new Intent();
        Bundle bundle = getBundle();
        intent.putExtras(bundle);
        BroadcastHelper.sendDetailBroadcast(intent, chlid, item.getId());
    }

    public void setWebBrowserTitle(String title) {
        changeWebBrowserTitle(title);
    }

    protected void updateLoadingState() {
        if (loadingView != null) {
            // The helper ends its loading display, told whether an error occurred.
            loadingView.finishLoading(loadError);
        }
    }

    // 是否需要开启图片点击事件，默认支持
    @Override
    public boolean isEnableShowBigImg() {
        // Since enableBigImg starts true, the item's "1" flag only matters after a
        // setEnableShowBigImg(false) call.
        return enableBigImg || (item != null && "1".equals(item.getOpenBigImage()));
    }

    @Override
    public void changeWebBrowserTitle(String title) {
        if (titleBar != null) {
            if (!StringUtils.isEmpty(title)) {
                // A null or empty title clears the text rather than keeping the old one.
                titleBar.setTitleText(title);
            } else {
                titleBar.setTitleText("");
            }
        }
    }

    /**
     * 是否需要开启图片点击事件
     */
    @Override
    public void setEnableShowBigImg(boolean enable) {
        enableBigImg = enable;
    }

    /**
     * 注入图片点击事件的js
     */
    private void injectImageClickScript() {
        // The asset script runs through a "javascript:" URL, which takes the plain branch of
        // loadWebUrl.
        String jsImgClick = FileUtils.readAssetFile("js/" + "browserImageClick.js");
        if (webView != null) {
            loadWebUrl("javascript:" + jsImgClick);
        }
    }

    public void showWritingCommentView() {
        if (writingCommentView != null) {
            writingCommentView.setVisibility(View.VISIBLE);
        }

    }

    public void hideWritingCommentView() {

        if (writingCommentView != null) {
            writingCommentView.setVisibility(View.GONE);
        }
    }

    @Override
    public void enableAutoPlay(boolean enable) {

        if (webView == null) {
            return;
        }
        // This only has an effect from API 17. Passing true lets media play without a user
        // gesture.
        if (Build.VERSION.SDK_INT >= 17) {
            if (enable) {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            } else {
                webView.getSettings().setMediaPlaybackRequiresUserGesture(true);
            }
        }
    }

    /** Whether the page may be reloaded by refresh(). */
    protected boolean canRefresh() {
        // Subclass hook. Returning false makes refresh() do nothing.
        return true;
    }

    public void refresh() {
        if (webView == null || !canRefresh() || !NetStatusReceiver.isNetworkAvailable()) {
            return;
        }
        // Reloading the asset error page would only show it again, so the original URL is loaded
        // and the history cleared. Any other page is reloaded in place.
        if ("file:///android_asset/error.html".equals(webView.getUrl())) {
            loadWebUrl(url);
            webView.clearHistory();
        } else {
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        // The web view is released and destroyed, then set to null, so later client callbacks see
        // null and return early. An exception here is printed and teardown continues.
        unregisterNetReceiver();
        try {
            if (webView != null) {
                releaseWebView();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        getShareManager().clearWebBrowserData();
        if (scriptInterface != null) {
            scriptInterface.destroy();
        }
        // Dropping the helper makes later updateLoadingState and showErrorPage calls skip their
        // work. The superclass teardown runs last.
        loadingView = null;
        if (null != chromeClient) {
            chromeClient.release();
        }

        super.onDestroy();
    }

    @Override
    public void reportSuccess(JSONObject jsCallBack) {

    }

    @Override
    public void changeShareToRefresh(String params) {
        if (params == null || params.length() == 0) {
            return;
        }
        // For example, "0,1,2,3,4,5,6,8" with an item id of "" switches to refresh mode. "0,1,2"
        // passes its list to the share manager and keeps share mode.
        List<String> list = Arrays.asList(params.split(","));
        if (list == null || list.size() == 0) {
            return;
        }
        List<String> displayCoreList = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "8");
        // A missing item counts as an empty item id. Refresh mode needs an empty
        // item id and either "all" or every code in displayCoreList. Extra codes are allowed, but
        // missing "7" is not required.
        boolean isShowRefresh = (item == null || "".equals(item.getId())) && (list.contains("all") || list.containsAll(displayCoreList));
        if (isShowRefresh) {
            // Only the title-bar icon and the mode change are posted to the UI thread.
            // initDataByJS in the other branch runs on the calling thread.
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setRightIconCode(R.string.icon_refresh);
                    rightButtonMode = TYPE_REFRESH;
                }
            });
        } else {
            getShareManager().initDataByJS(list);
            Application.getInstance().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    titleBar.setRightIconCode(R.string.icon_more);
                    rightButtonMode = TYPE_SHARE;
                }
            });
        }
    }

    /**
     * 判断WebView是否能安全的回退到前一个正常的网页
     */
    private boolean canGoBackInWebView() {
        // When the current page is the asset error page, the result stays true without looking at
        // the list. When the web view is null or has no history, the result is false.
        boolean flag = true;
        if (webView != null && webView.canGoBack()) {
            if (!"file:///android_asset/error.html".equals(webView.getUrl())) {
                WebBackForwardList backForwardList = webView.copyBackForwardList();
                if (backForwardList != null && backForwardList.getSize() > 1) {
                    int backIndex = backForwardList.getCurrentIndex() - 1;
                    // At index 1, the result is false if the current entry was a non-user
                    // navigation or the first entry is about:blank. For example, [about:blank,
                    // page] means back closes the page instead of showing blank.
                    if (backForwardList.getCurrentIndex() == 1
                            && (visitedUrls.contains(backForwardList.getItemAtIndex(1).getUrl())
                            || "about:blank".equals(backForwardList.getItemAtIndex(0).getUrl()))) {
                        flag = false;
                    } else if ("file:///android_asset/error.html".equals(backForwardList.getItemAtIndex(backIndex).getUrl())) {
                        // 上一页是错误页时跳过它
                        if (webView.canGoBackOrForward(-2)) {
                            // Side effect: this method itself moves back two entries. For example,
                            // in [A, error.html, B] at index 2 it lands on A. onPageFinished also
                            // calls this method.
                            webView.goBackOrForward(-2);
                        } else {
                            flag = false;
                        }
                    }
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean consumeActivityBackPressed() {
        backPressed = true;
        // A full-screen custom view is closed first, before any history or page handling.
        if (chromeClient != null && chromeClient.hideCustomView()) {
            return false; // 不允许默认处理
        }
        if (canGoBackInWebView()) {
            // From the error page, back closes the page instead of stepping through history.
            if ("file:///android_asset/error.html".equals(webView.getUrl())) {
                return performFinish();
            }
            webView.goBack();
            if (backPressed) {
                // backPressed was set at the top of this method, so after a web back the close
                // button is shown.
                titleBar.showSecondLeftBtn();
            }
            return true;
        }
        // With the keyboard down, the page closes. While the keyboard is showing, or within 50 ms
        // of it hiding, the superclass handles the key.
        if (!keyboardShowing) {
            return performFinish();
        }
        return super.consumeActivityBackPressed();
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        // Types 0 and 1 register an envelope or welfare listener. Any other value registers
        // nothing.
        switch (welfareH5Type) {
            case 0:
                EnvelopeManager.getInstance().registerEnvelopeListener();
                welfareH5Type = -1;
                break;
            case 1:
                EnvelopeManager.getInstance().registerWelfareListener();
                welfareH5Type = -1;
                break;
        }
    }

    @Override
    protected void dismissKeyboard() {
        super.dismissKeyboard();
        // Also hides the soft keyboard using the title bar's window token.
        Application.getInstance().hideSoftInputFromWindow(titleBar.getWindowToken());
    }

    @Override
    public String getBossPageId() {
        // Reads the item from the bundle rather than the field. With no bundle or no item, the
        // default id is returned.
        String pageId = "999";
        Bundle bundle = getBundle();
        if (bundle != null) {
            Item item = bundle.getParcelable("com.tencent.reading.detail");
            if (item != null && "36".equals(item.getArticletype())) {
                return "11";
            }
        }
        return pageId;
    }

    @Override
    public void setOrientationEnable(final int orientation) {
        ThreadUtils.runOnUi(new Runnable() {
            @Override
            public void run() {
                // Only 1 allows the user's rotation. Any other value restores the default
                // orientation.
                if (orientation == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                } else {
                    setRequestedOrientation(DisplayUtils.getDefaultOrientation());
                }
            }
        });
    }

    @Override
    public void hiddenNavigationBar(boolean hidden) {
        if (titleBar == null) {
            return;
        }
        // Hides or shows the whole title bar on request from the page.
        titleBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void enableTouchArea(boolean isEnable) {

    }

    @Override
    public void shareToWX(int shareWXType) {
    }

    @Override
    public void showInterestTips(String imgPath, boolean realName) {

    }

    @Override
    public void onTitleHidden(boolean isHidden) {

    }

    @Override
    public void changeToComment() {

    }

    /**
     * Chrome client that feeds page progress and titles back into the fragment.
     */
    protected class ProgressWebChromeClient extends BaseWebChromeClient {

        public ProgressWebChromeClient(Object scriptExtension, Activity activity) {
            super(scriptExtension, activity);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // The fragment hook runs first, and the base prompt handling runs only when the hook
            // returns false.
            return NewsWebBrowserFragment.this.onJsPrompt(view, url, message, defaultValue, result)
                    || super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (!hideImgIconLayout) {
                // 页面加载了25%后干掉初始加载的icon
                if (newProgress >= 25 && loadingView != null) {
                    loadingView.hideContainer();
                }
            }

            // At 100%, share parameters are filled unless the button is in refresh mode. The
            // history broadcast is sent even when sharing is off.
            if (newProgress >= 100) {
                // 填充分享的参数
                if (shareSupported) {
                    if (!TYPE_REFRESH.equals(rightButtonMode)) {
                        updateShareParams();
                    }
                    if (webView != null) {
                        webView.requestFocus();
                    }
                }
                saveToHistory();
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Both flags must be true for page titles to replace the title. titleSyncEnabled
            // starts false, so by default the argument title remains.
            if (cookieSyncEnabled && titleSyncEnabled) {
                pageTitle = (title);
                if (titleBar != null) {
                    titleBar.setTitleText(pageTitle);
                }
            }
        }
    }

    /**
     * Web view client that handles link routing, load timing, error pages and the navigation
     * buttons.
     */
    public class PageLoadWebViewClient extends BaseWebViewClient {
        public PageLoadWebViewClient(Object scriptExtension, Item item, Activity activity) {
            super(scriptExtension, item, activity);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUploader.info("CustomWebViewClient", "onPageStarted:" + url);
            super.onPageStarted(view, url, favicon);

            // Only the first page start is recorded, so later navigations do not reset the timer.
            if (reportData.mStartTime == 0) {
                reportData.mStartTime = SystemClock.elapsedRealtime();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs that jsapiUtil claims never reach the web view.
            if (jsapiUtil.intercept(url)) {
                return true;
            }

            WebView.HitTestResult hitTestResult = view.getHitTestResult();

            // 非用户点击触发的跳转交给WebView自己处理，并记录下来
            if (hitTestResult == null || hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
                // A navigation with no hit-test target counts as a redirect or script navigation.
                // It is recorded and left to the web view.
                visitedUrls.add(url);
                return false;
            }
            // Links the user tapped are loaded explicitly into the same view and consumed.
            view.loadUrl(url);

            return true;


        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUploader.info("CustomWebViewClient", "onPageFinished:" + url);
            super.onPageFinished(view, url);
            // The blank page loaded first on API 19 triggers no timing, loading or button updates.
            if ("about:blank".equals(url)) {
                return;
            }

            if (reportData.mFinishTime == 0) {
                // The finish time is set and reported once, on the first real page finish.
                reportData.mFinishTime = SystemClock.elapsedRealtime();
                WebViewReportUtil.reportUseTime(reportData);
            }

            onWebLoaded();

            // onWebLoaded runs before this check, and the remaining steps need the web view, which
            // onDestroy sets to null.
            if (webView == null) {
                return;
            }

            updateLoadingState();

            // Lifts the image block set in initWebSettings and shows the web view again, which
            // showErrorPage may have hidden.
            webView.getSettings().setBlockNetworkImage(false);
            webView.setVisibility(View.VISIBLE);

            if (backPressed) {
                titleBar.showSecondLeftBtn();
            }

            if (isEnableShowBigImg()) {
                injectImageClickScript();
            }

            // 举报评论后的跳转 feedback_url
            if (url.contains("report") && url.contains("#feed_back")) {
                // The feedback page reached after reporting a comment drops the history before it.
                webView.clearHistory();
            }

            if (webView != null) {
                // The back button and close button follow the same check as the back key. This
                // check may itself navigate, as described in canGoBackInWebView.
                if (canGoBackInWebView()) {
                    webBarView.setBtnBackEnable(true);
                    titleBar.showSecondLeftBtn();
                    titleBar.setLeftBtnText(R.string.back);
                } else {
                    webBarView.setBtnBackEnable(false);
                    titleBar.hideSecondLeftBtn();
                }
                if (webView.canGoForward()) {
                    webBarView.setBtnForwardEnable(true);
                } else {
                    webBarView.setBtnForwardEnable(false);
                }
            }

        }

        @Override
        public void onReceivedError(WebView view, final int errorCode, String description, String failingUrl) {
            LogUploader.info("CustomWebViewClient", "onReceivedError: errorCode: " + errorCode
                    + ", description: " + description + ", url: " + failingUrl);
            super.onReceivedError(view, errorCode, description, failingUrl);
            loadError = true;
            // Offline, the native empty layout is shown. Online, the asset error page is loaded,
            // which refresh and the back handling recognise by its exact URL.
            if (!NetStatusReceiver.isNetworkAvailable()) {
                // 显示“似乎没连接到互联网”的界面
                showErrorPage();
            } else {
                if (webView != null) {
                    loadWebUrl("file:///android_asset/error.html");
                }
            }
            // The error is reported with the same report data that holds this page's timing.
            WebViewReportUtil.reportPageError(reportData, errorCode, description);
        }
    }
}
