package com.tencent.reading.webview.selection;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a view with the finger: startDrag takes the view, and the touch events the drag layer
 * passes on move it over the drop targets until the finger lifts.
 */
public class DragController {

    public enum DragBehavior {
        MOVE,
        COPY
    }

    private final Context mContext;
    private final List<DropTarget> mDropTargets = new ArrayList<>();
    private DragListener mListener;
    private View mDragView;
    private boolean mDragging;
    private float mLastX;
    private float mLastY;
    private boolean mHasLast;

    public DragController(Context context) {
        mContext = context;
    }

    public void setDragListener(DragListener listener) {
        mListener = listener;
    }

    public void addDropTarget(DropTarget target) {
        mDropTargets.add(target);
    }

    public void removeDropTarget(DropTarget target) {
        mDropTargets.remove(target);
    }

    public boolean isDragging() {
        return mDragging;
    }

    /**
     * Starts dragging v. Nothing happens when the source does not allow drags.
     */
    public void startDrag(View v, DragSource source, Object dragInfo, DragBehavior dragAction) {
        if (source != null && !source.allowDrag()) {
            return;
        }
        mDragView = v;
        mDragging = true;
        mHasLast = false;
        if (mListener != null) {
            mListener.onDragStart(source, dragInfo, dragAction);
        }
    }

    /** While a drag runs, the drag layer takes every touch event. */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragging;
    }

    /**
     * Moves the dragged view by the finger's motion since the last event; the drag ends when the
     * finger lifts or the gesture is cancelled.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return false;
        }
        float x = ev.getRawX();
        float y = ev.getRawY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = x;
                mLastY = y;
                mHasLast = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mHasLast) {
                    mLastX = x;
                    mLastY = y;
                    mHasLast = true;
                    break;
                }
                int dx = Math.round(x - mLastX);
                int dy = Math.round(y - mLastY);
                if (dx != 0 || dy != 0) {
                    mLastX = x;
                    mLastY = y;
                    moveBy(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void moveBy(int dx, int dy) {
        if (mDragView == null || !(mDragView.getLayoutParams() instanceof MyAbsoluteLayout.LayoutParams)) {
            return;
        }
        MyAbsoluteLayout.LayoutParams lp = (MyAbsoluteLayout.LayoutParams) mDragView.getLayoutParams();
        for (DropTarget target : mDropTargets) {
            target.onDragOver(mDragView, lp.x + dx, lp.y + dy);
        }
        if (mListener != null) {
            mListener.onDragMove();
        }
    }

    private void endDrag() {
        if (!mDragging) {
            return;
        }
        mDragging = false;
        mDragView = null;
        mHasLast = false;
        if (mListener != null) {
            mListener.onDragEnd();
        }
    }
}
