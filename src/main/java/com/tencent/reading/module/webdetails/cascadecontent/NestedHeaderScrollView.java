package com.tencent.reading.module.webdetails.cascadecontent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.concurrent.Callable;

/**
 * A cascade list whose first header is the article (a web view container); the related content
 * and comments scroll on below it as one list. It remembers the list position before a jump to the
 * comments, so the page can jump back.
 */
public class NestedHeaderScrollView extends CascadeScrollListView {

    /**
     * Says where the comment area is against the visible rows: 0 below them, 1 within, 2 above.
     */
    public interface ItemTypeResolver {
        int getItemType(int position);
    }

    /**
     * Says where the related content is against the visible rows for a scroll offset: 0 below
     * them, 1 within, 2 above.
     */
    public interface ScrollLocator {
        int locate(int scrollY);
    }

    public View headerView;
    private View contentView;
    private boolean enableInterception = true;
    private int previousListPosition = -1;
    private int webHeight;
    private Callable<ItemTypeResolver> itemTypeResolver;
    private Callable<ScrollLocator> scrollLocator;

    public NestedHeaderScrollView(Context context) {
        super(context);
    }

    public NestedHeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedHeaderScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Puts header on top of the list; content is the view that hosts this list.
     */
    public void attachHeader(View header, View content) {
        if (header == null || header == headerView) {
            this.contentView = content;
            return;
        }
        if (headerView != null) {
            removeHeaderView(headerView);
        }
        if (header.getParent() instanceof ViewGroup) {
            ((ViewGroup) header.getParent()).removeView(header);
        }
        this.headerView = header;
        this.contentView = content;
        addHeaderView(header);
        updateHeight();
    }

    public void setHeaderAndContent(View header, View content) {
        attachHeader(header, content);
    }

    public void setHeaderView(View header, View content) {
        attachHeader(header, content);
    }

    public void setCommentView(View header, View content) {
        attachHeader(header, content);
    }

    public void setEnableInterception(boolean enable) {
        this.enableInterception = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return enableInterception && super.onInterceptTouchEvent(e);
    }

    public void setItemTypeResolver(Callable<ItemTypeResolver> resolver) {
        this.itemTypeResolver = resolver;
    }

    public void setScrollLocator(Callable<ScrollLocator> locator) {
        this.scrollLocator = locator;
    }

    /**
     * Where the comment area is against the visible rows (see ItemTypeResolver); 0 without a
     * resolver.
     */
    public int getItemType(int position) {
        try {
            ItemTypeResolver resolver = itemTypeResolver != null ? itemTypeResolver.call() : null;
            if (resolver != null) {
                return resolver.getItemType(position);
            }
            ScrollLocator locator = scrollLocator != null ? scrollLocator.call() : null;
            if (locator != null) {
                return locator.locate(computeVerticalScrollOffset());
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * How far the article header has moved up out of view, in pixels; 0 while it sits at the top.
     * Once the header has left the list it counts as moved by its full height.
     */
    public int getWebViewTranslationY() {
        if (headerView == null) {
            return 0;
        }
        if (headerView.getParent() != this) {
            return getFirstVisiblePosition() > 0 ? headerView.getHeight() : 0;
        }
        return Math.max(0, -headerView.getTop());
    }

    public int getNestedScrollWebHeight() {
        return headerView != null ? headerView.getHeight() : webHeight;
    }

    /**
     * Matches the header's height to its content, or to the list's height when fit is set and the
     * content is taller.
     */
    public void adjustWebViewHeight(boolean fit) {
        if (headerView == null) {
            return;
        }
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        if (params == null) {
            return;
        }
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (fit && getMeasuredHeight() > 0 && headerView.getMeasuredHeight() >= getMeasuredHeight()) {
            height = getMeasuredHeight();
        }
        if (params.height != height) {
            params.height = height;
            headerView.setLayoutParams(params);
        }
        webHeight = headerView.getMeasuredHeight();
    }

    public void updateWebViewHeight() {
        adjustWebViewHeight(false);
    }

    public void updateHeight() {
        if (headerView != null) {
            headerView.requestLayout();
            webHeight = headerView.getMeasuredHeight();
        }
        requestLayout();
    }

    public void scrollToTop() {
        stopScroll();
        scrollToPosition(0);
    }

    /**
     * Moves to the item, first remembering where the list was; getPreviousListPosition gives that
     * back.
     */
    public void scrollToItem(boolean smooth, int position) {
        previousListPosition = getFirstVisiblePosition();
        if (smooth) {
            smoothScrollToPosition(position);
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }

    /**
     * Moves the item at position to offset pixels below the list's top.
     */
    @Override
    public void scrollTo(int offset, int position) {
        previousListPosition = getFirstVisiblePosition();
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        }
    }

    public int getPreviousListPosition() {
        return previousListPosition;
    }

    public void resetScroll() {
        previousListPosition = -1;
        scrollToTop();
    }

    public void onPageShow() {
        enableInterception = true;
        updateHeight();
    }
}
