/*
 * A RecyclerView that decides, during each touch, whether its parent may take over the gesture.
 * After normal dispatch it records where the active pointer went down. On each move that passes
 * the touch slop and is at least as horizontal as it is vertical, it checks whether the list can
 * still scroll in the finger's direction. If it can, the parent is told not to intercept; if not,
 * the parent is allowed to take over. Any other action, such as up or cancel, lets the parent
 * intercept again.
 */
package com.tencent.reading.rss.channels.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;

import androidx.recyclerview.widget.RecyclerView;

public class NewHotRecyclerView extends RecyclerView {

    private static int DIRECTION_LEFT = -1;
    private static int DIRECTION_RIGHT = 1;
    /**
     * The pointer whose down point is tracked; it is -1 until the first down.
     */
    private int activePointerId = -1;
    private int downY;
    private int downX;
    /**
     * Field initializers run after the superclass constructor, so getContext already returns the
     * context here.
     */
    private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public NewHotRecyclerView(Context context) {
        super(context);
    }

    public NewHotRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewHotRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * touchSlop starts at the default slop. Constants other than 0 and 1 leave it unchanged.
     */
    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        switch (slopConstant) {
            case 0: // 默认滑动阈值
                touchSlop = vc.getScaledTouchSlop();
                break;

            case 1: // 翻页滑动阈值
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The event is dispatched first, so the parent requests made below take effect from the
        // next event.
        boolean result = super.dispatchTouchEvent(e);
        final int action = MotionEventCompat.getActionMasked(e);
        final int actionIndex = MotionEventCompat.getActionIndex(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(e, 0);
                // Adding 0.5 before the cast rounds a positive coordinate to the nearest pixel;
                // for example, 12.6 becomes 13.
                downX = (int) (e.getX() + 0.5f);
                downY = (int) (e.getY() + 0.5f);
                break;

            case MotionEventCompat.ACTION_POINTER_DOWN:
                // A new finger becomes the tracked pointer and resets the start point.
                activePointerId = MotionEventCompat.getPointerId(e, actionIndex);
                downX = (int) (MotionEventCompat.getX(e, actionIndex) + 0.5f);
                downY = (int) (MotionEventCompat.getY(e, actionIndex) + 0.5f);
                break;

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = MotionEventCompat.findPointerIndex(e,
                        activePointerId);
                // The tracked pointer is not in this event, so nothing is changed.
                if (activePointerIndex < 0) {
                    return result;
                }
                final int x = (int) (MotionEventCompat.getX(e, activePointerIndex) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(e, activePointerIndex) + 0.5f);
                // Example: with slop 16, a down at (100, 200) and a move to (130, 210) give dx 30,
                // which exceeds 16 and is at least 10, so the move counts as horizontal. With dx
                // 10 nothing is requested and the parent keeps its last setting.
                int dx = x - downX;
                int dy = y - downY;
                // 如果dx的绝对值大于dy向RecyclerView滑动，否则向父控件滑动
                if (Math.abs(dx) > touchSlop && Math.abs(dx) >= Math.abs(dy)) {
                    // A finger moving right (dx > 0) reveals content on the left, so -1 asks
                    // whether the list can still scroll back toward its start.
                    int direction = dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT;
                    boolean canScroll = canScrollHorizontally(direction);
                    if (getParent() != null) {
                        if (canScroll) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
            }
            break;
            default:
                // Up, cancel and pointer-up all land here and hand interception back to the
                // parent.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return result;
    }
}
