/*
 * Shows search results as an H5 page in a WebView and passes search context to the page through
 * URL parameters. newInstance keeps a clone of the request params. onCreate refreshes the WebView
 * login cookie, and onCreateView builds the WebView, attaches the clients and calls show(). show()
 * fills a fourteen-placeholder URL template, or uses a local error page, and loads it behind a
 * loading view that onPageFinished hides. The static searchUrl and h5SearchTabId are shared by
 * every instance. The page sets the tab id through the script bridge, and it is cleared when the
 * fragment is hidden, destroyed or closed by sliding.
 */
package com.tencent.reading.search.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.tencent.reading.debughelper.DebugSwitch;
import com.tencent.reading.lua.LuaController;
import com.tencent.reading.module.detail.web.AbsWebViewFragment;
import com.tencent.reading.report.OmgIdManager;
import com.tencent.reading.request.NewsApiRequests;
import com.tencent.reading.search.helper.SearchHistoryManager;
import com.tencent.reading.search.loader.SearchRequestParams;
import com.tencent.reading.search.model.SearchHistoryData;
import com.tencent.reading.system.DeviceIdentity;
import com.tencent.reading.ui.view.WebLoadingView;
import com.tencent.reading.utils.AppGlobals;
import com.tencent.reading.utils.DisplayUtils;
import com.tencent.reading.webview.jsapi.ScriptInterface;
import com.tencent.reading.webview.jsapi.jsapiUtil;
import com.tencent.reading.webview.jsbridge.BaseWebChromeClient;
import com.tencent.reading.webview.jsbridge.BaseWebViewClient;
import com.tencent.readingplus.R;
import com.tencent.renews.network.http.common.NetStatusReceiver;
import com.tencent.renews.network.performance.report.PerformanceReporter;
import com.tencent.thinker.basecomponent.base.webview.BaseWebView;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingCallbacks;
import com.tencent.thinker.basecomponent.widget.sliding.SlidingLayout;
import com.tencent.thinker.framework.base.account.manager.AccountManager;
import com.tencent.thinker.framework.base.account.model.UserInfo;
import com.tencent.thinker.framework.base.SlideCloseListener;

public class SearchResultWebviewFragment extends AbsWebViewFragment implements
        SlidingLayout.PanelSlideListener,
        SlidingCallbacks {

    /**
     * Holds the unformatted template after buildSearchUrl, then the formatted URL after show()
     * overwrites it.
     */
    private static String searchUrl;
    /**
     * Set by the page through setH5searchTabId and sent back as the tabId parameter of the next
     * URL built by show(); resetH5TabId clears it.
     */
    private static String h5SearchTabId = "";

    private int entryStatus = 0;
    /**
     * Set when the sliding panel opens; the next time the fragment is shown, the pane is closed
     * again.
     */
    private boolean panelOpened;
    private String scene2;
    private String keyword;
    private HistoryChangeListener historyListener;
    private SearchRequestParams searchParams;

    private LinearLayout webContainer;
    private View maskView;
    private WebLoadingView loadingView;

    private ScriptInterface scriptInterface;

    public static SearchResultWebviewFragment newInstance(String scene2,
                                                          String keyword,
                                                          int entryStatus,
                                                          SearchRequestParams searchParams,
                                                          HistoryChangeListener historyListener) {
        SearchResultWebviewFragment fragment = new SearchResultWebviewFragment();
        fragment.scene2 = scene2;
        fragment.keyword = keyword;
        fragment.entryStatus = entryStatus;
        fragment.historyListener = historyListener;
        fragment.setResultLoader(searchParams);
        return fragment;
    }

    /**
     * Keeps the object returned by clone() rather than the caller's instance. If cloning fails, an
     * empty SearchRequestParams is used; null leaves the field as it was.
     */
    public void setResultLoader(SearchRequestParams searchParams) {
        if (searchParams != null) {
            try {
                this.searchParams = searchParams.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                this.searchParams = new SearchRequestParams();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the cookie is prepared before show() loads the first page.
        refreshUserCookie();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Order matters: initWebView assigns webView and the container views, which initWebClients
        // and show()'s showLoading then use.
        initWebView();
        initWebClients();
        show();
        return view;
    }

    private void initWebView() {
        webContainer = (LinearLayout) findViewById(R.id.weblayout);
        // The WebView is created with the application context and added to the weblayout
        // container, filling it.
        webView = new BaseWebView(AppGlobals.getApplication());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);
        maskView = findViewById(R.id.webviewMask);
        loadingView = (WebLoadingView) findViewById(R.id.loadingView);

        WebSettings webSettings = webView.getSettings();

        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // Mixed-content settings exist only from API 21; earlier versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setUserAgentString(webSettings.getUserAgentString() + " qnreadingplus/");
        webSettings.setDatabaseEnabled(true);

        maskView.setBackgroundColor(getResources().getColor(R.color.web_dialog_webview_mask));
    }

    /**
     * 显示
     */
    public void show() {
        // Both params and a network connection are required; otherwise the local error page is
        // loaded.
        if (searchParams != null && NetStatusReceiver.isNetworkAvailable()) {
            // The template must be rebuilt on every call, because the previous call replaced
            // searchUrl with a formatted URL; formatting that again would find no placeholders.
            buildSearchUrl();
            // The trimmed, URI-encoded keyword fills three placeholders: q, entrycontent and
            // searchPageContent.
            String kw = Uri.encode(searchParams.getKeyword().trim());
            // Selects the entry codes. With source "SOURCE_SEARCH_RELATE", entryScene is "007",
            // entryStatus "000", searchpagestatus "000" and inlet "jingtan". Otherwise they are
            // "001", "003", "002" and "search_homepage_" plus the scene tag, such as
            // "search_homepage_hotword". The arguments follow the template order; jump_from is
            // empty.
            boolean channelEntry = "SOURCE_SEARCH_RELATE".equals(searchParams.getSource());
            searchUrl = String.format(searchUrl,
                    kw,
                    channelEntry ? "007" : "001",
                    channelEntry ? "000" : "003",
                    kw,
                    !channelEntry ? "002" : "000",
                    kw,
                    String.valueOf(System.currentTimeMillis()),
                    "003",
                    "",
                    channelEntry ? "jingtan" : "search_homepage_" + getSceneTag(),
                    DeviceIdentity.getImeiOrSimulated(),
                    DisplayUtils.getScreenInfo() + "_abreading_" + DeviceIdentity.getVersionName(),
                    h5SearchTabId,
                    OmgIdManager.getInstance().getOmgId());
        } else {
            // 无搜索参数或网络未连接，跳转到错误页
            searchUrl = "file:///android_asset/error.html";
        }
        // entrytime changes on each call, so a formatted URL normally differs from the loaded one.
        // The check mainly stops the error page from reloading when it is already shown.
        if (webView != null && !searchUrl.equals(webView.getUrl())) {
            showLoading();
            // The posted task reads the static searchUrl when it runs, and history is recorded
            // only after the load has been started.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(searchUrl);
                    recordSearchHistory();
                }
            });
        }
    }

    private void recordSearchHistory() {
        // History is recorded only for request type 1 while the fragment is attached. The listener
        // is told 300 ms later through the WebView's message queue.
        if (searchParams != null && searchParams.getRequestParamType() == 1 &&
                getActivity() != null) {
            String key = searchParams.getKeyword().trim();
            SearchHistoryManager.getInstance().addHistory(new SearchHistoryData(key, true));
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (historyListener != null) {
                        historyListener.notifyHistoryDataSetChanged();
                    }
                }
            }, 300);
        }
    }

    private String getSceneTag() {
        // Maps the source to a tag: "search_hotlist" to "hotword", "search_history" to "history",
        // "suggest" to "suggestword", and anything else to "search".
        return "search_hotlist".equals(searchParams.getSource()) ? "hotword" :
                "search_history".equals(searchParams.getSource()) ? "history" :
                        "suggest".equals(searchParams.getSource()) ? "suggestword" : "search";
    }

    /**
     * Lets the host refresh its history list after a keyword has been added.
     */
    public interface HistoryChangeListener {
        void notifyHistoryDataSetChanged();
    }

    /**
     * Hides the page and mask until onPageFinished shows them again.
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        webContainer.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_webview;
    }

    @Override
    public String getScene() {
        return "webviewSearch";
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again the page is rebuilt and reloaded, and an opened pane is closed with
        // sliding re-enabled. When hidden, the page's tab id is cleared so the next search does
        // not carry it.
        if (!hidden) {
            show();
            if (panelOpened) {
                slidingLayout.closePane();
                slideDisabled = false;
            }
        } else {
            resetH5TabId();
        }
    }

    private void initWebClients() {
        // The page can set the shared tab id. Gesture quit always reads false, and setting it has
        // no effect.
        scriptInterface = new ScriptInterface(getActivity(), this, webView) {
            @JavascriptInterface
            public void setH5searchTabId(String tabId) {
                h5SearchTabId = tabId;
            }

            @Override
            @JavascriptInterface
            public boolean getGestureQuit() {
                return false;
            }

            @Override
            @JavascriptInterface
            public void setGestureQuit(final boolean quit) {

            }
        };
        webView.setWebChromeClient(new BaseWebChromeClient(this.scriptInterface));
        webView.setWebViewClient(new BaseWebViewClient(this.scriptInterface) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs claimed by jsapiUtil are consumed; the WebView loads all others itself.
                if (jsapiUtil.intercept(url)) {
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Reverses showLoading once any page, including the error page, finishes.
                webContainer.setVisibility(View.VISIBLE);
                maskView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                PerformanceReporter.getInstance().reportPageTiming(view);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error replaces the page with the local error page.
                view.loadUrl("file:///android_asset/error.html");
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, final String userAgent,
                                        final String contentDisposition,
                                        final String mimeType, final long contentLength) {
                // Downloads are handed to whatever app handles ACTION_VIEW for the URL. If none
                // exists, the exception is caught and the download is dropped.
                try {
                    final Uri uri = Uri.parse(url);
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (final ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.webView != null) {
            this.webView.onResume();
            // Calls the page's webviewresume function each time the fragment resumes.
            this.webView.loadUrl("javascript:webviewresume();");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.webView != null) {
            this.webView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The script interface is destroyed before the WebView, and webView is set to null so
        // onResume, onPause and show skip it. Exceptions are swallowed so super.onDestroy always
        // runs.
        try {
            if (scriptInterface != null) {
                scriptInterface.destroy();
            }
            if (webView != null) {
                resetWebView();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            resetH5TabId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void closeOnSlide() {
        // Only activities that implement SlideCloseListener are told about the slide close.
        if (getActivity() instanceof SlideCloseListener) {
            ((SlideCloseListener) getActivity()).onSlideClose();
        }
        resetH5TabId();
    }

    private void resetH5TabId() {
        h5SearchTabId = "";
    }

    @Override
    public void onPanelOpened(View panel, boolean startOpen) {
        // A fully opened panel marks the state and closes the screen.
        panelOpened = true;
        closeOnSlide();
    }

    @Override
    public void onPanelClosed(View panel) {

    }

    @Override
    public void onPanelStartOpen(View view) {
        super.onPanelStartOpen(view);
        // When the window exists, the activity's search guide view is given to the sliding layout
        // as its clone view.
        if (getActivity() != null
                && getActivity().getWindow() != null
                && getActivity().getWindow().getDecorView() != null) {
            View view2 = getActivity().getWindow().getDecorView().findViewById(R.id.fragment_search_guide);
            slidingLayout.setCloneView(view2);
        }
    }

    @Override
    public void onPanelSlide(View view, float v, int i, int i1) {

    }

    private void refreshUserCookie() {
        // Builds the WebView cookie only for an available user; any Throwable is ignored so
        // fragment creation continues.
        try {
            UserInfo userInfo = AccountManager.getInstance().getUserInfo();
            if (userInfo != null && userInfo.isAvailable()) {
                userInfo.createCookieStrForWebView();
            }
        } catch (Throwable t) {
        }
    }

    private void buildSearchUrl() {
        // The test host is used only when debugging is on and apiBaseUrl contains "test.";
        // otherwise the production host is used.
        String url = DebugSwitch.isDebugEnabled() && NewsApiRequests.apiBaseUrl.contains("test.") ?
                "http://search-test.example/page/tmp/kb_search_result?"
                : "https://search.example/page/real/kb_search_result?";
        // A non-empty configured URL replaces the default base. Because the query starts with
        // "q=", that URL must end with its own "?" or "&".
        if (TextUtils.isEmpty(getSearchWebViewUrl())) {
            searchUrl = url + "q=%s&entryScene=%s&entryStatus=%s&entrycontent=%s&searchpagestatus=%s&searchPageContent=%s&entrytime=%s&app_id=%s&jump_from=%s&inlet=%s&devid=%s&appver=%s&tabId=%s&omgid=%s";
        } else {
            searchUrl = getSearchWebViewUrl() + "q=%s&entryScene=%s&entryStatus=%s&entrycontent=%s&searchpagestatus=%s&searchPageContent=%s&entrytime=%s&app_id=%s&jump_from=%s&inlet=%s&devid=%s&appver=%s&tabId=%s&omgid=%s";
        }
    }

    private String getSearchWebViewUrl() {
        // Returns an empty string when the config, its data or the URL field is missing or empty.
        return (LuaController.getInstance().getConfigData() != null
                && LuaController.getInstance().getConfigData().data != null
                && !TextUtils.isEmpty(LuaController.getInstance().getConfigData().data.searchWebViewUrl)) ? LuaController
                .getInstance().getConfigData().data.searchWebViewUrl : "";
    }
}
