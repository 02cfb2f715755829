package com.tencent.reading.module.rad.ui;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.tencent.reading.module.rad.jsapi.RadDetailInterface;
import com.tencent.reading.module.rad.jsapi.WebViewJsCallback;
import com.tencent.reading.module.rad.report.events.GeneralEvent;
import com.tencent.reading.module.rad.report.events.RadPageReporter;
import com.tencent.reading.system.Application;
import com.tencent.reading.webview.AsyncWebviewBaseActivity;
import com.tencent.reading.webview.jsbridge.JavascriptBridgeChromeClient;
import com.tencent.reading.widget.TitleBar;
import com.tencent.readingplus.R;
import com.tencent.thinker.framework.base.lifecycle.ComponentVisibilityCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告落地页: shows the ad item's link in a web view under a title bar. Subclasses set the
 * content view and call initPage (views, listeners, then the page load); they may change the url
 * in onPrepareUrl and learn of the loaded page in onWebLoaded.
 */
public class RadBaseActivity extends AsyncWebviewBaseActivity implements WebViewJsCallback {

    protected String url;

    protected View contentRoot;
    protected TitleBar titleBar;
    protected RadDetailInterface jsInterface;
    protected boolean disableGestureQuit;
    protected boolean autoPlayEnabled;
    protected boolean showBigImgEnabled;
    private final List<ComponentVisibilityCallback> visibilityCallbacks = new ArrayList<>();
    protected View loadingImage;
    protected ProgressBar webProgressBar;
    protected View inputView;
    protected View mVideoPlayView;

    protected final RadPageReporter.TimeRecord pageTimeRecord = new RadPageReporter.TimeRecord();
    protected final RadPageReporter.TimeRecord timeStats = pageTimeRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTimeRecord.activityCreate = System.currentTimeMillis();
        if (getIntent() != null) {
            mItem = getIntent().getParcelableExtra("com.tencent.reading.detail");
            mChlid = getIntent().getStringExtra("com.tencent_news_detail_chlid");
        }
        if (mItem != null) {
            url = !TextUtils.isEmpty(mItem.linkUrl) ? mItem.linkUrl : mItem.url;
        }
        mUrl = url;
        disableSlide(!isSwipeBackEnabled());
    }

    /** Looks up the views, then sets up listeners, then loads the page. */
    protected void initPage() {
        initViews();
        initListeners();
        loadContent();
    }

    protected void initViews() {
        contentRoot = findViewById(R.id.rad_content_root);
        titleBar = (TitleBar) findViewById(R.id.rad_title_bar);
        mWebView = (WebView) findViewById(R.id.rad_web_view);
        loadingImage = findViewById(R.id.rad_loading_image);
        webProgressBar = (ProgressBar) findViewById(R.id.rad_web_progress);
        inputView = mWebView;
        mVideoPlayView = findViewById(R.id.ad_video_float_container);
        initTitleBar();
        initWebView();
    }

    protected void initTitleBar() {
        // The bar lies over the web page, so it paints its own background.
        if (titleBar != null) {
            titleBar.initStyle();
        }
        if (titleBar != null && mItem != null && mItem.getTitle() != null) {
            titleBar.setTitleText(mItem.getTitle());
        }
    }

    private void initWebView() {
        if (mWebView == null) {
            return;
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                if (pageTimeRecord.webStart == 0) {
                    pageTimeRecord.webStart = System.currentTimeMillis();
                }
                if (shouldShowOnPageStart()) {
                    showWebView();
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                showWebView();
                onWebLoaded();
            }
        });
        jsInterface = new RadDetailInterface(this, null, this, mWebView, mChlid, mItem);
        jsInterface.setShareManager(getShareManager());
        getShareManager().setParams(null, null, mItem, mChlid);
        mWebView.setWebChromeClient(new JavascriptBridgeChromeClient(jsInterface) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webProgressBar != null) {
                    webProgressBar.setProgress(newProgress);
                    webProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    private void showWebView() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
        if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    protected void initListeners() {
        if (titleBar == null) {
            return;
        }
        titleBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputView != null) {
                    Application.getInstance().hideSoftInputFromWindow(inputView.getWindowToken());
                }
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    quitActivity();
                }
            }
        });
    }

    /** Loads the ad's link, after subclasses had their say on it in onPrepareUrl. */
    protected void loadContent() {
        onPrepareUrl();
        if (mWebView == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (loadingImage != null) {
            loadingImage.setVisibility(View.VISIBLE);
        }
        mWebView.loadUrl(url);
    }

    protected void onPrepareUrl() {
    }

    /** Whether the web view shows as soon as the page starts, or only once it has loaded. */
    protected boolean shouldShowOnPageStart() {
        return true;
    }

    public void onWebLoaded() {
        reportWebLoaded();
    }

    /** Records the first load of the page. */
    protected void reportWebLoaded() {
        if (pageTimeRecord.webLoaded == 0) {
            pageTimeRecord.webLoaded = System.currentTimeMillis();
        }
    }

    protected boolean isSlideEnabled() {
        return true;
    }

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void changeTitle(final String str) {
        runOnUiThread(() -> titleBar.setTitleText(str));
    }

    @Override
    public void hideShareBtn() {
        runOnUiThread(() -> titleBar.hideRightBtn());
    }

    @Override
    public void enableAutoPlay(boolean z) {
        autoPlayEnabled = z;
    }

    @Override
    public void setOrientationEnable(int i) {
        runOnUiThread(() -> setRequestedOrientation(i == 1 ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
    }

    @Override
    public void setDisable_gesture_quit(boolean z) {
        disableGestureQuit = z;
        runOnUiThread(() -> setGestureQuit(z));
    }

    @Override
    public boolean isDisable_gesture_quit() {
        return disableGestureQuit;
    }

    @Override
    public void setEnableShowBigImg(boolean z) {
        showBigImgEnabled = z;
    }

    @Override
    public ComponentVisibilityCallback.Register getComponentVisibilityCallbackRegister() {
        return visibilityCallbacks::add;
    }

    @Override
    public GeneralEvent processReportEvent(String json) {
        try {
            return JSON.parseObject(json, GeneralEvent.class);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ComponentVisibilityCallback callback : visibilityCallbacks) {
            callback.onVisible();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ComponentVisibilityCallback callback : visibilityCallbacks) {
            callback.onInvisible();
        }
    }

    @Override
    protected void onDestroy() {
        if (jsInterface != null) {
            jsInterface.destroy();
        }
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
