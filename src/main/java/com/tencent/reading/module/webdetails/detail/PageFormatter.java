package com.tencent.reading.module.webdetails.detail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.reading.model.pojo.Item;
import com.tencent.reading.model.pojo.SimpleNewsDetail;
import com.tencent.reading.module.comment.viewpool.DetailViewPool;
import com.tencent.reading.module.webdetails.AbsNewsActivity;
import com.tencent.reading.module.webdetails.DetailPageDataProvider;
import com.tencent.reading.module.webdetails.jscallback.ImageLoadMgr;
import com.tencent.reading.module.webdetails.jscallback.JsAudioPlayer;
import com.tencent.reading.module.webdetails.jscallback.JsCallbackMgr;
import com.tencent.reading.module.webdetails.jscallback.JsFmPlayer;
import com.tencent.reading.module.webdetails.jscallback.VideoPlayerController;
import com.tencent.reading.module.webdetails.render.ArticleRenderer;
import com.tencent.reading.ui.view.NewsDetailView;
import com.tencent.reading.ui.view.NewsTitleView;
import com.tencent.reading.ui.view.NewsWebView;
import com.tencent.reading.webview.jsbridge.CustomWebChromeClient;
import com.tencent.reading.webview.jsbridge.CustomWebViewClient;
import com.tencent.thinker.bizmodule.qa.QaFoldedListActivity;

/**
 * Lays out one article page: the title card above the article's web view, the JS bridge the
 * article talks to, the renderer that makes its HTML, and the bars of the page (the comment input
 * panel, the follow bar of a question, the bottom bar and the tool bar).
 */
public class PageFormatter {

    /**
     * The page the formatter works for. The article's script asks it through the JS bridge, and
     * the formatter tells it of the web view's size and long presses.
     */
    public interface Callback {
        void formatPage();

        Boolean getIsViewPagerScroll();

        Item getmItem();

        String getPopCommentImg();

        void dismissPopWindow();

        void setWindowOptType(int type);

        int getScrollY();

        boolean isWebViewShowIng();

        void onAdjustWebViewContentHeight();

        void onLongClickStateChanged(Boolean longClick);

        void onCommentPublished(String replyId);

        void onCommentListReady();
    }

    /**
     * The comment input panel at the bottom of the article: shown from the publish button, hidden
     * before other sheets open and by the back key.
     */
    public class PanelController {
        private boolean showing;

        public void showPanel(boolean animate) {
            showing = true;
            newsActivity.showCommentView(true);
        }

        public void hidePanel(boolean animate) {
            if (!showing) {
                return;
            }
            showing = false;
            if (callback != null) {
                callback.dismissPopWindow();
            }
        }

        public void onKeyDown(int keyCode, KeyEvent keyEvent) {
        }

        /** The back key closes an open panel; true when it did. */
        public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
            if (keyCode == KeyEvent.KEYCODE_BACK && showing) {
                hidePanel(true);
                return true;
            }
            return false;
        }
    }

    /**
     * The follow bar of a question page, drawn by the article's script.
     */
    public class FollowBar {
        public void setFollowNum(int followNum) {
            jsBridge.updateFollowNum(followNum);
        }

        public void setFollowed(boolean followed) {
            jsBridge.setFollowState(followed ? 1 : 0);
            jsBridge.notifyFollowSuccess(followed);
        }
    }

    /**
     * The tool bar over the article; shown once the article is on screen.
     */
    public class ToolBar {
        public void setShowing(boolean showing) {
            if (newsActivity.getTitleBar() != null) {
                newsActivity.getTitleBar().setVisibility(showing ? View.VISIBLE : View.GONE);
            }
        }
    }

    private final Activity activity;
    private final AbsNewsActivity newsActivity;
    private Callback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NewsDetailView contentView;
    private final NewsTitleView titleView;
    private final NewsWebView webView;
    private final JsCallbackMgr jsBridge;
    private final ArticleRenderer renderer = new ArticleRenderer();
    private final PanelController panelController = new PanelController();
    private final FollowBar followBar = new FollowBar();
    private final ToolBar toolBar = new ToolBar();
    private View.OnTouchListener touchListener;
    private boolean webViewReady;
    private boolean formatted;
    private boolean fullScreen;
    private float textSize;
    private int targetMode;
    private String chlid;
    private Item item;
    private SimpleNewsDetail newsDetail;

    public PageFormatter(Activity activity, AbsNewsActivity newsActivity, DetailPageDataProvider dataProvider, Callback callback) {
        this.activity = activity;
        this.newsActivity = newsActivity;
        this.callback = callback;
        this.contentView = new NewsDetailView(activity);
        this.webView = contentView.getContentWebView();
        this.titleView = new NewsTitleView(activity, (DetailViewPool) null);
        // The article's title (and its media card) heads the page; the folded answers' page loads
        // the answers alone (ArticleRenderer.load), without the question's head.
        if (!(activity instanceof QaFoldedListActivity)) {
            this.contentView.addView(titleView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        this.contentView.setTitleView(titleView, 0);
        this.jsBridge = new JsCallbackMgr(activity, handler, contentView, newsActivity, newsActivity.getPresenter(), new ImageLoadMgr(),
                new JsAudioPlayer(activity, null, null, false), new JsFmPlayer(activity, webView), new VideoPlayerController(contentView));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Sets the web view up before the article loads. */
    public void prepare() {
        setupWebView();
    }

    public void setupWebView() {
        if (webViewReady || webView == null) {
            return;
        }
        webViewReady = true;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient(jsBridge, activity, this, jsBridge, new CustomWebViewClient.IPageStateChangedCallback() {
            @Override
            public void loadComplete(WebView view) {
                // A loaded page has drawn the article and run its scripts: the page goes on with
                // its content ready.
                newsActivity.onScriptLoad();
                newsActivity.onWebViewFirstDraw(view, false);
            }

            @Override
            public void webPageMaybeRendered() {
            }
        }));
        webView.setWebChromeClient(new CustomWebChromeClient(jsBridge, null));
        webView.setOnSizeChanged(new NewsWebView.OnSizeChangedListener() {
            @Override
            public void onHeightChangeed() {
                if (callback != null) {
                    callback.onAdjustWebViewContentHeight();
                }
            }
        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (callback != null) {
                    callback.onLongClickStateChanged(true);
                }
                return false;
            }
        });
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                return touchListener != null && touchListener.onTouch(v, event);
            }
        });
    }

    /** Binds the article without rendering it yet. */
    public void bindArticle(String chlid, Item item, SimpleNewsDetail newsDetail, String cType) {
        this.chlid = chlid;
        this.item = item;
        this.newsDetail = newsDetail;
        jsBridge.bindData(chlid, item, newsDetail);
        if (newsDetail != null) {
            titleView.bindItem(newsDetail, item);
        }
    }

    /**
     * Renders the article's HTML and loads it into the web view, once per page. A page from the
     * cache keeps the top; otherwise the page goes back to the target it was opened for.
     */
    public void format(String chlid, Item item, SimpleNewsDetail newsDetail, boolean cacheHit) {
        if (formatted || item == null || newsDetail == null) {
            return;
        }
        bindArticle(chlid, item, newsDetail, null);
        renderer.setFontSize((int) textSize);
        renderer.render(item, newsDetail, chlid, item);
        loadContent();
        formatted = true;
        targetMode = cacheHit ? 0 : 1;
    }

    public boolean isFormatted() {
        return formatted;
    }

    /** Puts the rendered HTML into the web view; nothing before format has rendered it. */
    public void loadContent() {
        if (item == null || renderer.getRenderer() == null) {
            return;
        }
        setupWebView();
        renderer.load(activity, webView, item);
    }

    /** The back-mode code the page reports when the user leaves it. */
    public int getTargetMode() {
        return targetMode;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /** The new size applies to the open article too: its HTML is made again in that size. */
    public void applyTextSize() {
        renderer.setFontSize((int) textSize);
        if (webView != null) {
            webView.getSettings().setDefaultFontSize((int) textSize);
        }
        if (formatted) {
            renderer.render(item, newsDetail, chlid, item);
            loadContent();
        }
    }

    public void setTouchListener(View.OnTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void loadJs(final String js) {
        if (js == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            contentView.evaluateScript(js);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    contentView.evaluateScript(js);
                }
            });
        }
    }

    /** Tells the article's script of a page event. */
    public void dispatchJsEvent(String event, boolean value) {
        loadJs("javascript:if(window.TencentNewsScriptController&&TencentNewsScriptController.dispatchEvent){"
                + "TencentNewsScriptController.dispatchEvent(\"" + event + "\"," + value + ");}");
    }

    public void notifyLayoutChanged() {
        contentView.requestLayout();
    }

    public void onHeaderAttached() {
        notifyLayoutChanged();
    }

    public void onHeaderShown() {
        titleView.setVisibility(View.VISIBLE);
    }

    public void onDataReady() {
        if (callback != null) {
            callback.formatPage();
        }
    }

    public void onContentReady() {
        contentView.hideLoading();
        notifyLayoutChanged();
    }

    public void onContentLoaded() {
        contentView.hideLoading();
    }

    public void onContentShown() {
        toolBar.setShowing(true);
    }

    public void onContentScrolled() {
        panelController.hidePanel(false);
    }

    /** The question page's header is in place: the follow state can be drawn. */
    public void finishInit() {
        notifyLayoutChanged();
    }

    public void onScaleChanged(float oldScale, float newScale) {
        notifyLayoutChanged();
    }

    public void enterFullScreen() {
        fullScreen = true;
        titleView.setVisibility(View.GONE);
    }

    public void exitFullScreen() {
        fullScreen = false;
        titleView.setVisibility(View.VISIBLE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        jsBridge.onActivityResult(requestCode, resultCode, intent);
    }

    public void onConfigurationChanged(Configuration configuration) {
        if (fullScreen) {
            enterFullScreen();
        }
        notifyLayoutChanged();
    }

    public NewsDetailView getContentView() {
        return contentView;
    }

    public ViewGroup getContainerView() {
        return contentView;
    }

    public NewsWebView getWebView() {
        return webView;
    }

    public NewsTitleView getTitleView() {
        return titleView;
    }

    public JsCallbackMgr getJsBridge() {
        return jsBridge;
    }

    public ArticleRenderer getRenderer() {
        return renderer;
    }

    public PanelController getPanelController() {
        return panelController;
    }

    public FollowBar getFollowBar() {
        return followBar;
    }

    /** The comment bar under the article. */
    public View getBottomBar() {
        return newsActivity.getWritingCommentView();
    }

    public ToolBar getToolBar() {
        return toolBar;
    }
}
