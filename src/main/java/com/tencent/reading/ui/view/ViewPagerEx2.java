package com.tencent.reading.ui.view;

import android.content.Context;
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

    public ViewPagerEx2(Context context) {
        super(context);
    }

    public ViewPagerEx2(Context context, AttributeSet attrs) {
        super(context, attrs);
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
        } else if (dx < -slop && getCurrentItem() == getAdapter().getCount() - 1) {
            overScrollListener.onOverScrollLast();
        }
    }
}
