package com.tencent.thinker.basecomponent.widget.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Lies under a sliding page: shows the page below (a copy of the clone view, else the default
 * background) and darkens it less the further the page is slid away.
 */
public class DimMaskView extends View implements VideoHandle {

    public static final int DIM_TYPE_BLACK = 1;

    private static Drawable sDefaultBgDrawable;

    private View mCloneView;
    private int mDimType = DIM_TYPE_BLACK;
    private float mDimAlpha = SlidingConfig.getMaskAlpha();
    private float mDragOffset;

    public DimMaskView(Context context) {
        super(context);
    }

    public DimMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultBgDrawable(Drawable drawable) {
        sDefaultBgDrawable = drawable;
    }

    public void setCloneView(View cloneView) {
        mCloneView = cloneView;
        invalidate();
    }

    public void setDimType(int dimType) {
        mDimType = dimType;
        invalidate();
    }

    public void show() {
        setVisibility(VISIBLE);
        if (mCloneView instanceof CloneHost) {
            ((CloneHost) mCloneView).stopCloneVideo(this);
        }
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
        if (mCloneView instanceof CloneHost) {
            ((CloneHost) mCloneView).resumeCloneVideo(this);
        }
    }

    /**
     * @param dragOffset 0 with the page in place, 1 with it slid away
     */
    public void setDragOffset(float dragOffset) {
        mDragOffset = dragOffset;
        mDimAlpha = SlidingConfig.getMaskAlpha() * (1 - dragOffset);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCloneView != null && mCloneView.getWidth() > 0 && mCloneView.getHeight() > 0) {
            mCloneView.draw(canvas);
        } else if (sDefaultBgDrawable != null) {
            sDefaultBgDrawable.setBounds(0, 0, getWidth(), getHeight());
            sDefaultBgDrawable.draw(canvas);
        }
        // Type 1 darkens the page below; the picture pages' type (2) is their black background,
        // which lets the page below through as the page is slid away.
        float alpha = mDimType == DIM_TYPE_BLACK ? mDimAlpha : 1 - mDragOffset;
        canvas.drawColor((int) (255 * alpha) << 24);
    }
}
