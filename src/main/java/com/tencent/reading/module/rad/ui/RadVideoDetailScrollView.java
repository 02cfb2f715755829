/*
 * A NestedScrollView for a video detail screen that decides when to take touch gestures away from
 * its children, and reports idle and scrolling changes to a listener. dispatchTouchEvent records
 * the down position, then onInterceptTouchEvent skips touches on the provider's target view and
 * otherwise asks the gesture listener, which weighs scroll offset, drag direction and the
 * provider's state. Scroll and nested-scroll calls all pass through notifyScrollState. The
 * ScrollStateProvider is used on the intercept path, so it should be set before touches arrive.
 */
package com.tencent.reading.module.rad.ui;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class RadVideoDetailScrollView extends NestedScrollView {

    public RadVideoDetailScrollView(Context context) {
        this(context, null);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings never decide interception here; only onScroll can return true.
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return shouldInterceptScroll(e1, e2, distanceX, distanceY);
        }

        // Intercept while above the threshold, or when dragging down while the provider is idle
        private boolean shouldInterceptScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            boolean shouldPullUp = false;
            boolean shouldIntercept = false;
            if (getScrollY() < scrollStateProvider.getScrollThreshold()) {
                shouldPullUp = true;
            }
            if (e2 != null && lastTouchY < e2.getY()) {
                shouldIntercept = true;
            }
            // && binds tighter than ||, so being below the threshold intercepts by itself, while a
            // downward drag also needs a null provider or state 0. Example: threshold 200, scrollY
            // 250, finger moved from 400 to 450 with state 0 gives false || (true && true), so
            // true.
            return shouldPullUp || shouldIntercept && (scrollStateProvider == null || scrollStateProvider.getScrollState() == 0);
        }
    }

    private float lastTouchY;
    /**
     * The sentinel differs from both 0 and 1, so the first state reported always reaches the
     * listener.
     */
    private int lastScrollState = Integer.MIN_VALUE;
    private final GestureDetector gestureDetector;

    public RadVideoDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    public RadVideoDetailScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN updates this, so the drag direction is measured from where the
            // gesture began, not from the previous move.
            lastTouchY = ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches on the provider's target view are left to that view.
        if (isTouchInView(ev)) {
            return false;
        }
        boolean superIntercept = super.onInterceptTouchEvent(ev);
        // Because of the short-circuit, the detector only sees events that NestedScrollView itself
        // would intercept.
        return superIntercept && gestureDetector.onTouchEvent(ev);
    }

    private boolean isTouchInView(MotionEvent ev) {
        View targetView = scrollStateProvider.getScrollTarget();
        if (targetView == null) {
            return false;
        }
        int[] location = new int[2];
        targetView.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];
        // Raw coordinates are screen-based, matching getLocationOnScreen. Example: a target at (0,
        // 300) sized 1080x600 spans y 300 to 900, so a touch at raw y 500 is inside.
        RectF viewRect = new RectF(x, y, x + targetView.getWidth(), y + targetView.getHeight());
        return viewRect.contains(ev.getRawX(), ev.getRawY());
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }


    // Scroll states: 0 = idle, 1 = scrolling
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Runs on every offset change, but notifyScrollState only forwards the first 1 after a 0.
        notifyScrollState(1);
    }

    @Override
    public void stopNestedScroll() {
        super.stopNestedScroll();
        notifyScrollState(0);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        notifyScrollState(1);
        return super.onStartNestedScroll(child, target, axes);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        boolean onStart = super.startNestedScroll(axes);
        // Reports scrolling even when super returns false.
        notifyScrollState(1);
        return onStart;
    }

    private void notifyScrollState(int state) {
        // Repeated identical states are dropped, and lastScrollState stays unchanged while no
        // listener is set.
        if (scrollListener != null && lastScrollState != state) {
            scrollListener.onScrollStateChanged(this, state);
            lastScrollState = state;
        }
    }

    private RadVideoDetailScrollView.ScrollStateProvider scrollStateProvider;

    public interface ScrollStateProvider {
        int getScrollState();

        int getScrollThreshold();

        View getScrollTarget();
    }

    public void setScrollStateProvider(RadVideoDetailScrollView.ScrollStateProvider scrollStateProvider) {
        this.scrollStateProvider = scrollStateProvider;
    }

    private RadVideoDetailScrollView.ScrollStateListener scrollListener;

    public void setScrollListener(RadVideoDetailScrollView.ScrollStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollStateListener {
        void onScrollStateChanged(NestedScrollView recyclerView, int newState);
    }

}
