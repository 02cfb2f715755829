package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.readingplus.R;

import java.util.Map;

/**
 * The article page: the web view inside its content wrapper, with a loading indicator and an
 * error view (tap to retry) over it. A title view above the article may take part of each scroll
 * (ScrollContent), and an observer hears of the scrolls (ScrollObserver).
 */
public class NewsDetailView extends FrameLayout {

    /** A view scrolled together with the article, consuming part of each scroll. */
    public interface ScrollContent {
        void consumeScroll(int dx, int dy, int[] consumed);

        int getScrollContentTop();

        int getScrollContentHeight();

        int getDynamicContentHeight();
    }

    /** Told after each scroll, so it can check what came into view. */
    public interface ScrollObserver {
        void checkVisibility(int typeId);
    }

    private static final String JS_PREFIX = "javascript:";

    private FrameLayout contentWrapper;
    private NewsWebView webView;
    private ProgressBar loadingView;
    private TextView errorView;
    private ScrollContent titleView;
    private int titleTypeId;
    private ScrollObserver scrollObserver;

    public NewsDetailView(Context context) {
        super(context);
        init(context);
    }

    public NewsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewsDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        contentWrapper = new FrameLayout(context);
        webView = new NewsWebView(context);
        contentWrapper.addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(contentWrapper, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        errorView = new TextView(context);
        errorView.setText(R.string.news_detail_load_error);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(GONE);
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public NewsWebView getContentWebView() {
        return webView;
    }

    /**
     * The wrapper of the web view; the page's own video views are laid over the article in it.
     */
    public FrameLayout getContentWrapper() {
        return contentWrapper;
    }

    /**
     * A video of the page (a live one) is laid over the article.
     */
    public boolean hasVideoLive() {
        return contentWrapper.getChildCount() > 1;
    }

    /** The article starts under the title view placed above it (its title and media card). */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (titleView instanceof View && ((View) titleView).getParent() == this) {
            View title = (View) titleView;
            measureChild(title, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            ((LayoutParams) contentWrapper.getLayoutParams()).topMargin = title.getVisibility() == GONE ? 0 : title.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 加载

    public void loadUrl(String url) {
        showLoading();
        webView.loadUrl(url);
    }

    public void loadUrlWithHeaders(String url, Map<String, String> headers) {
        showLoading();
        webView.loadUrl(url, headers);
    }

    public void postUrl(String url, byte[] postData) {
        showLoading();
        webView.postUrl(url, postData);
    }

    /**
     * Runs a script in the page; a "javascript:" prefix is dropped.
     */
    public void evaluateScript(String script) {
        if (script == null) {
            return;
        }
        String js = script.startsWith(JS_PREFIX) ? script.substring(JS_PREFIX.length()) : script;
        webView.evaluateJavascript(js, null);
    }

    private void showLoading() {
        errorView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void showError() {
        loadingView.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
    }

    public void setOnRetryClickListener(final View.OnClickListener listener) {
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    // 滚动

    public void setTitleView(ScrollContent titleView, int typeId) {
        this.titleView = titleView;
        this.titleTypeId = typeId;
    }

    public void setScrollListener(ScrollObserver observer) {
        this.scrollObserver = observer;
    }

    /**
     * Scrolls by (x, y): the title view takes its part first, the web view the rest.
     * consumed[1] ends with what the title view took.
     */
    public void scrollWebViewTo(int x, int y, int[] consumed) {
        if (titleView != null) {
            titleView.consumeScroll(x, y, consumed);
        }
        int rest = y - consumed[1];
        if (rest != 0 || x != 0) {
            webView.scrollBy(x, rest);
        }
        if (scrollObserver != null) {
            scrollObserver.checkVisibility(titleTypeId);
        }
    }
}
