package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A view pager that can be told to ignore touches (all of them, or the ones it would otherwise
 * handle), to leave the screen's side edges to the sliding page behind it, and that reports a
 * swipe past its first or last page.
 */
public class ViewPagerEx2 extends ViewPager {
    private static final float SIDE_EDGE_DP = 20;

    public interface OverScrollListener {
        void onOverScrollFirst();

        void onOverScrollLast();
    }

    private OverScrollListener overScrollListener;
    private boolean canDealWithTouch = true;
    private boolean discardAllMotionEvent;
    private boolean disableSideTouch;
    private boolean blockOverMoveLeft;
    private float downX;
    private TouchTarget currentView;
    /** Index of the last picture page; -1 counts the adapter's last page instead. */
    private int lastPageIndex = -1;

    public ViewPagerEx2(Context context) {
        super(context);
    }

    public ViewPagerEx2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The page view that may keep a gesture for itself, e.g. a zoomed picture. */
    public TouchTarget getCurrentView() {
        return currentView;
    }

    public void setCurrentView(TouchTarget currentView) {
        this.currentView = currentView;
    }

    /** The bitmap of the current page's picture; null when it shows none. */
    public Bitmap getCurrentBitmap() {
        return currentView instanceof TouchImageView ? ((TouchImageView) currentView).getImageBitmap() : null;
    }

    /** 1 when the current page keeps this gesture for itself (a zoomed picture), else 0. */
    public int checkScrollEdge(MotionEvent ev, boolean isPreDraggingStage) {
        return currentView != null && currentView.findTouchTarget(ev, isPreDraggingStage) >= 0 ? 1 : 0;
    }

    /**
     * The index of the last picture page, for when pages after the pictures follow; swiping on
     * from it counts as scrolling past the last.
     */
    public void setpagerCount(int lastPageIndex) {
        this.lastPageIndex = lastPageIndex;
    }

    public void setOverScrollListener(OverScrollListener listener) {
        this.overScrollListener = listener;
    }

    public void setCanDealWithTouch(boolean canDealWithTouch) {
        this.canDealWithTouch = canDealWithTouch;
    }

    public void setDiscardAllMotionEvent(boolean discard) {
        this.discardAllMotionEvent = discard;
    }

    /** True keeps a swipe to the left on the last page from pulling further. */
    public void setBlockOverMoveLeftEvent(boolean block) {
        this.blockOverMoveLeft = block;
    }

    private boolean isBlockedMove(MotionEvent ev) {
        return blockOverMoveLeft && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() < downX
                && getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1;
    }

    public void setIsDisableSideTouch(boolean disable) {
        this.disableSideTouch = disable;
    }

    private boolean isSideTouch(MotionEvent ev) {
        float edge = SIDE_EDGE_DP * getResources().getDisplayMetrics().density;
        return ev.getX() < edge || ev.getX() > getWidth() - edge;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (discardAllMotionEvent) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDealWithTouch) {
            return false;
        }
        if (disableSideTouch && ev.getActionMasked() == MotionEvent.ACTION_DOWN && isSideTouch(ev)) {
            return false;
        }
        // A current page that wants the gesture (a zoomed picture panning) keeps it.
        if (currentView != null && currentView.findTouchTarget(ev, false) >= 0) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canDealWithTouch) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                checkOverScroll(ev.getX() - downX);
                break;
            default:
                break;
        }
        if (isBlockedMove(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void checkOverScroll(float dx) {
        if (overScrollListener == null || getAdapter() == null) {
            return;
        }
        float slop = SIDE_EDGE_DP * getResources().getDisplayMetrics().density;
        if (dx > slop && getCurrentItem() == 0) {
            overScrollListener.onOverScrollFirst();
        } else if (dx < -slop && getCurrentItem() == (lastPageIndex >= 0 ? lastPageIndex : getAdapter().getCount() - 1)) {
            overScrollListener.onOverScrollLast();
        }
    }
}
