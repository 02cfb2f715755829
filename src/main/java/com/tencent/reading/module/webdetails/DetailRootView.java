/*
 * A RelativeLayout for the detail page that reports drawing to an optional DispatchDrawListener.
 * The first dispatchDraw produces onFirstDraw and each later one produces onDispatchDraw, in both
 * cases after the children are drawn. Measuring and layout are left entirely to RelativeLayout.
 */
package com.tencent.reading.module.webdetails;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.reading.ui.DispatchDrawListener;

public class DetailRootView extends RelativeLayout {
    private DispatchDrawListener dispatchDrawListener;
    /**
     * True until the first dispatchDraw; every constructor sets it.
     */
    private boolean firstDraw;

    public DetailRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.firstDraw = true;
    }

    public DetailRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.firstDraw = true;
    }

    public DetailRootView(Context context) {
        super(context);
        this.firstDraw = true;
    }

    /**
     * May be called at any time, but a listener set after the first draw never receives
     * onFirstDraw.
     */
    public void setOnDispatchDrawListener(DispatchDrawListener dispatchDrawListener) {
        this.dispatchDrawListener = dispatchDrawListener;
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.View
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override // android.view.ViewGroup
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The flag is cleared even when no listener is set, so the first-draw event is used up,
        // and that pass never also calls onDispatchDraw.
        if (this.firstDraw) {
            this.firstDraw = false;
            DispatchDrawListener dispatchDrawListener = this.dispatchDrawListener;
            if (dispatchDrawListener != null) {
                dispatchDrawListener.onFirstDraw();
                return;
            }
            return;
        }
        DispatchDrawListener dispatchDrawListener2 = this.dispatchDrawListener;
        if (dispatchDrawListener2 != null) {
            dispatchDrawListener2.onDispatchDraw();
        }
    }
}
