package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.tencent.lib.skin.core.SkinManager;
import com.tencent.reading.module.webdetails.DetailPageDataProvider;
import com.tencent.reading.module.webdetails.render.ArticleRenderer;
import com.tencent.reading.module.webdetails.render.ArticleTemplate;
import com.tencent.reading.system.observer.SettingManager;
import com.tencent.readingplus.R;

/**
 * The web view of an article page. The page script reports the height of the article body
 * (setContentHeightFromJs); the host may pin that height (setFixedContentHeight) so the page is
 * laid out around other content. The view also tracks how far the reader got.
 */
public class NewsWebView extends WebView {

    public interface OnSizeChangedListener {
        void onHeightChangeed();
    }

    public interface OnContentHeightListener {
        void onAdjustWebViewContentHeight();
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(NewsWebView webView, int newX, int newY, int oldX, int oldY);
    }

    public interface WebViewListener {
        void onWebViewScroll();

        void onWebViewScrollChanged(int x, int y);

        void onWebViewFirstDraw(WebView webView, boolean immediate);
    }

    private OnSizeChangedListener sizeChangedListener;
    private ArticleRenderer processor;
    private OnScrollChangedListener scrollChangedListener;
    private int contentHeightFromJs;
    private int fixedContentHeight;
    private int maxReadHeight;
    private boolean onlyHorizontalScroll;
    private boolean canInterceptEvent;

    public NewsWebView(Context context) {
        super(context);
    }

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The article font size for the page template, in CSS pixels, in the reader's text size. */
    public static int getFontSize() {
        float px = SkinManager.getInstance().getDimension(R.dimen.news_detail_font_size)
                * SettingManager.getInstance().getContentTextScale();
        float density = android.content.res.Resources.getSystem().getDisplayMetrics().density;
        return Math.round(px / density);
    }

    public void setOnSizeChanged(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    /** The renderer that loads the page into this view. */
    public void setProcessor(ArticleRenderer renderer) {
        this.processor = renderer;
    }

    /** The template of the page: the renderer's, else the host's. */
    public ArticleTemplate getPageGenerator() {
        if (processor != null && processor.getRenderer() != null) {
            return processor.getRenderer();
        }
        if (sizeChangedListener instanceof DetailPageDataProvider) {
            return ((DetailPageDataProvider) sizeChangedListener).getPageGenerator();
        }
        if (getContext() instanceof DetailPageDataProvider) {
            return ((DetailPageDataProvider) getContext()).getPageGenerator();
        }
        return null;
    }

    /** The article body height the page script reported, in CSS pixels. */
    public void setContentHeightFromJs(int height) {
        this.contentHeightFromJs = height;
    }

    public void setFixedContentHeight(int height) {
        this.fixedContentHeight = height;
    }

    /** False once the host pinned the content height. */
    public boolean isContentHeightAdjustable() {
        return fixedContentHeight <= 0;
    }

    /** The article body height in view pixels, without what the page puts below it. */
    public int getContentHeightWithoutBottom() {
        float scale = getResources().getDisplayMetrics().density;
        if (fixedContentHeight > 0) {
            return Math.round(fixedContentHeight * scale);
        }
        if (contentHeightFromJs > 0) {
            return Math.round(contentHeightFromJs * scale);
        }
        return Math.round(getContentHeight() * scale);
    }

    /** The bottom of what is on screen now, in content pixels. */
    public int getCurrentHeight() {
        return getScrollY() + getHeight();
    }

    /** The furthest point the reader has had on screen. */
    public int getMaxReadHeight() {
        return Math.max(maxReadHeight, getCurrentHeight());
    }

    public void setOnlyHorizontalScroll(boolean onlyHorizontalScroll) {
        this.onlyHorizontalScroll = onlyHorizontalScroll;
    }

    /** True keeps the parents from taking the gestures that start on the page. */
    public void setCanInterceptEvent(boolean canInterceptEvent) {
        this.canInterceptEvent = canInterceptEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canInterceptEvent && event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, onlyHorizontalScroll ? getScrollY() : y);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        maxReadHeight = Math.max(maxReadHeight, t + getHeight());
        if (scrollChangedListener != null) {
            scrollChangedListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (h != oh && sizeChangedListener != null) {
            sizeChangedListener.onHeightChangeed();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maxReadHeight = Math.max(maxReadHeight, getCurrentHeight());
    }
}
