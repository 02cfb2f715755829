package com.tencent.reading.rss.special.younglist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * 带可收起头部的纵向布局：向上拖动时先把整个布局上移，最多 maxScrollDistance，
 * 头部收起后再交给里面的列表滚动；列表回到顶部后向下拖动再把头部拉出来。
 */
public class ScrollableLinearLayout extends LinearLayout {

    /**
     * 决定能否继续收起/展开头部。没有覆盖的方法不加限制。
     */
    public interface ScrollListener {

        default boolean canScrollUp() {
            return true;
        }

        default boolean canScrollDown() {
            return true;
        }

        default ListView getListView() {
            return null;
        }

        default RecyclerView getRecyclerView() {
            return null;
        }

        default ViewPager getViewPager() {
            return null;
        }

        /**
         * 0 为 ListView，1 为 RecyclerView，-1 为没有列表
         */
        default int getListType() {
            return 0;
        }

        default void onScrollChanged(int scrollY) {
        }
    }

    public interface ScrollToTopListener {
        void onScrollToTop();
    }

    private int maxScrollDistance;
    private ScrollListener scrollListener;
    private ScrollToTopListener scrollToTopListener;
    private final int touchSlop;
    private float lastY;
    private boolean dragging;

    public ScrollableLinearLayout(Context context) {
        this(context, null);
    }

    public ScrollableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getMaxScrollDistance() {
        return maxScrollDistance;
    }

    public void setMaxScrollDistance(int maxScrollDistance) {
        this.maxScrollDistance = Math.max(0, maxScrollDistance);
        if (getScrollY() > this.maxScrollDistance) {
            scrollTo(0, this.maxScrollDistance);
        }
    }

    public void setOnScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setScrollToTopListener(ScrollToTopListener listener) {
        this.scrollToTopListener = listener;
    }

    /**
     * 头部全部展开。
     */
    public void scrollToTop() {
        scrollTo(0, 0);
        if (scrollToTopListener != null) {
            scrollToTopListener.onScrollToTop();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                if (Math.abs(dy) > touchSlop && canMoveBy(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = lastY - ev.getY();
                lastY -= (int) dy;
                if (canMoveBy(dy)) {
                    moveBy((int) dy);
                }
                return true;
            default:
                dragging = false;
                return true;
        }
    }

    /**
     * dy 大于 0 是手指上推（收起头部）。
     */
    private boolean canMoveBy(float dy) {
        if (dy > 0) {
            return getScrollY() < maxScrollDistance && (scrollListener == null || scrollListener.canScrollUp());
        }
        return getScrollY() > 0 && innerListAtTop() && (scrollListener == null || scrollListener.canScrollDown());
    }

    private boolean innerListAtTop() {
        if (scrollListener == null) {
            return true;
        }
        ListView listView = scrollListener.getListView();
        if (listView != null) {
            return listView.getChildCount() == 0
                    || (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
        }
        RecyclerView recyclerView = scrollListener.getRecyclerView();
        return recyclerView == null || !recyclerView.canScrollVertically(-1);
    }

    private void moveBy(int dy) {
        int target = Math.max(0, Math.min(maxScrollDistance, getScrollY() + dy));
        if (target != getScrollY()) {
            scrollTo(0, target);
            if (scrollListener != null) {
                scrollListener.onScrollChanged(target);
            }
            if (target == 0 && scrollToTopListener != null) {
                scrollToTopListener.onScrollToTop();
            }
        }
    }
}
