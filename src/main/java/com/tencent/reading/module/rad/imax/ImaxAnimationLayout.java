package com.tencent.reading.module.rad.imax;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the imax page: draws its content only inside a drawing rect that the enter
 * animation moves from the list item's bounds to the full layout. Until a rect is set, the whole
 * layout is drawn.
 */
public class ImaxAnimationLayout extends FrameLayout {

    private float drawingLeft;
    private float drawingTop;
    private float drawingWidth = -1;
    private float drawingHeight = -1;

    public ImaxAnimationLayout(Context context) {
        super(context);
    }

    public ImaxAnimationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawingLeft(float drawingLeft) {
        this.drawingLeft = drawingLeft;
        invalidate();
    }

    public void setDrawingTop(float drawingTop) {
        this.drawingTop = drawingTop;
        invalidate();
    }

    public void setDrawingWidth(float drawingWidth) {
        this.drawingWidth = drawingWidth;
        invalidate();
    }

    public void setDrawingHeight(float drawingHeight) {
        this.drawingHeight = drawingHeight;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (drawingWidth < 0 || drawingHeight < 0) {
            super.dispatchDraw(canvas);
            return;
        }
        int save = canvas.save();
        canvas.clipRect(drawingLeft, drawingTop, drawingLeft + drawingWidth, drawingTop + drawingHeight);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
