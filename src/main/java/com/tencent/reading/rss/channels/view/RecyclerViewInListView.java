/*
 * Keeps a parent container from stealing a touch gesture once this RecyclerView's own drag has
 * gone past the touch slop in a direction its layout manager scrolls. dispatchTouchEvent first
 * lets the RecyclerView handle the event, records the down point of the tracked pointer, and on
 * each move compares the offset from that point with mTouchSlop to decide whether to lock the
 * parent out of intercepting. Any other action releases that lock.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;

import androidx.recyclerview.widget.RecyclerView;

/**
 * <p>
 * 在ListView中可能需要嵌套RecyclerView，使用的时候需要控制父类左右滚动互不影响避免Bug
 * </p>
 */
public class RecyclerViewInListView extends RecyclerView {
    /**
     * Set in the constructors and in setScrollingTouchSlop.
     */
    private int mTouchSlop;
    /**
     * -1 means no pointer tracked yet; it is set on every down and pointer-down.
     */
    private int mActivePointerId = -1;  //手指ID
    /**
     * Stored with +0.5f before the cast, so coordinates round to the nearest pixel instead of
     * truncating.
     */
    private int mDownX, mDownY; //按下位置坐标
    public RecyclerViewInListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RecyclerViewInListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressWarnings("SameParameterValue")
    public RecyclerViewInListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 重写滚动禁止触摸点
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Mirrors the slop kind chosen in the superclass so the local threshold matches; other
        // constants leave mTouchSlop unchanged.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                mTouchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            default:
                break;
        }
    }

    /**
     * <p>
     * 重写事件分发，根据手指滑动的方向和距离通知父容器是否允许拦截触摸事件
     * </p>
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event reaches the RecyclerView before the parent is told anything, and this result
        // is what the method returns in every branch.
        final boolean canScrollHorizontal = super.dispatchTouchEvent(ev);
        final int action = MotionEventCompat.getActionMasked(ev);
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = MotionEventCompat.getPointerId(ev, 0);
                mDownX = (int) (ev.getX() + 0.5f);
                mDownY = (int) (ev.getY() + 0.5f);
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger becomes the tracked pointer and its position becomes the new
                // origin, so later moves are measured from where it went down.
                mActivePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                mDownX = (int) (MotionEventCompat.getX(ev, pointerIndex) + 0.5f);
                mDownY = (int) (MotionEventCompat.getY(ev, pointerIndex) + 0.5f);
                break;

            case MotionEvent.ACTION_MOVE: {
                final int index = MotionEventCompat.findPointerIndex(ev, mActivePointerId);
                // If the tracked pointer is no longer in the event, the parent lock is left as it
                // was.
                if (index < 0) {
                    return canScrollHorizontal;
                }

                final int x = (int) (MotionEventCompat.getX(ev, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(ev, index) + 0.5f);
                int dx = x - mDownX;
                int dy = y - mDownY;

                final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                final boolean canScrollVertically = getLayoutManager().canScrollVertically();

                boolean startScroll = false;

                // Example with slop 8 and a horizontal-only layout manager: dx = 20, dy = 5 passes
                // (20 > 8 and 20 >= 5), so the parent is locked out; dx = 5, dy = 20 fails and the
                // vertical test is skipped, so the parent may intercept. When the manager scrolls
                // both ways the dominance test is dropped.
                if (canScrollHorizontally
                        && Math.abs(dx) > mTouchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                    startScroll = true;
                }
                if (canScrollVertically
                        && Math.abs(dy) > mTouchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                    startScroll = true;
                }

                if (getParent() != null) {
                    if (startScroll) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            }
            default:
                // Up, cancel, pointer-up and any other action hand interception back to the
                // parent.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return canScrollHorizontal;
    }
}
