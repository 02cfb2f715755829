package com.tencent.reading.webview.selection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The layer over the page that holds the selection handles. While a handle is dragged it takes
 * the touch events and hands them to the drag controller, which moves the handle here.
 */
public class DragLayer extends MyAbsoluteLayout implements DragSource, DropTarget {

    private DragController mDragController;

    public DragLayer(Context context) {
        super(context);
    }

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDragController(DragController controller) {
        mDragController = controller;
    }

    @Override
    public boolean allowDrag() {
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (mDragController != null && mDragController.onInterceptTouchEvent(ev))
                || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragController != null && mDragController.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onDragOver(View dragView, int x, int y) {
        if (dragView.getParent() != this || !(dragView.getLayoutParams() instanceof MyAbsoluteLayout.LayoutParams)) {
            return;
        }
        MyAbsoluteLayout.LayoutParams lp = (MyAbsoluteLayout.LayoutParams) dragView.getLayoutParams();
        lp.x = x;
        lp.y = y;
        dragView.setLayoutParams(lp);
    }
}
