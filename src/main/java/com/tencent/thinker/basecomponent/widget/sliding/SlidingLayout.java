package com.tencent.thinker.basecomponent.widget.sliding;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Holds a page (its last child) that the user drags away to go back: to the right, or up with
 * direction {@link #DIRECTION_UP}. A mask view under the page shows what lies below and dims it.
 * Released past the drag offset, or flung fast enough, the page slides out and the listener is
 * told the panel opened; otherwise it slides back.
 */
public class SlidingLayout extends FrameLayout {

    public static final int DIRECTION_RIGHT = 0;
    public static final int DIRECTION_UP = 9;

    public interface PanelSlideListener {

        void onPanelSlide(View panel, float slideOffset, int left, int top);

        void onPanelStartOpen(View panel);

        /**
         * @param byGesture true when the user's drag moved the page out
         */
        void onPanelOpened(View panel, boolean byGesture);

        void onPanelClosed(View panel);
    }

    /**
     * Asked before a drag moves the page out.
     */
    public interface PanelSlideOutListener {

        boolean canSlideOut(int direction);
    }

    /**
     * {@link PanelSlideOutListener} under the name some callers use.
     */
    public interface OnPanelSlideOutListener extends PanelSlideOutListener {
    }

    private final ViewDragHelper mDragHelper;

    private PanelSlideListener mPanelSlideListener;
    private PanelSlideOutListener mPanelSlideOutListener;
    private DimMaskView mMaskView;
    private Drawable mShadowDrawable;
    private int mSliderFadeColor = Color.TRANSPARENT;
    private boolean mSlideDisabled;
    private boolean mNeedDimMask = true;
    private boolean mOnlyLeftEdge;
    private int mDragDirect = DIRECTION_RIGHT;
    private float mMinVelocity = SlidingConfig.getMinVelocity();
    private float mDragOffsetPercent = SlidingConfig.getDragOffsetPercent();
    private float mSlideAngle = SlidingConfig.getSlideAngle();
    private float mDownX;
    private float mDownY;
    private float mSlideOffset;
    private boolean mOpened;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        setWillNotDraw(false);
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        mPanelSlideListener = listener;
    }

    public void setPanelSlideOutListener(PanelSlideOutListener listener) {
        mPanelSlideOutListener = listener;
    }

    public void setMaskView(DimMaskView maskView) {
        mMaskView = maskView;
    }

    /**
     * The view the mask under the page shows a copy of.
     */
    public void setCloneView(View cloneView) {
        if (mMaskView != null) {
            mMaskView.setCloneView(cloneView);
        }
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        mShadowDrawable = shadowDrawable;
        invalidate();
    }

    public void setSliderFadeColor(int color) {
        mSliderFadeColor = color;
        invalidate();
    }

    public void setSlideDisabled(boolean disabled) {
        mSlideDisabled = disabled;
    }

    public boolean isSlideDisabled() {
        return mSlideDisabled;
    }

    public void setDimMaskView(boolean need) {
        mNeedDimMask = need;
        if (!need && mMaskView != null) {
            mMaskView.hide();
        }
    }

    public void setOnlyLeftEdge(boolean onlyLeftEdge) {
        mOnlyLeftEdge = onlyLeftEdge;
    }

    /**
     * Lets the page be slid up to go back instead of to the right.
     */
    public void setVerticalSlideEnable(boolean enable) {
        mDragDirect = enable ? DIRECTION_UP : DIRECTION_RIGHT;
    }

    public void setDragDirect(int direction) {
        mDragDirect = direction;
    }

    public void setMinVelocity(float minVelocity) {
        mMinVelocity = minVelocity;
    }

    public void setDragOffsetPercent(float dragOffsetPercent) {
        mDragOffsetPercent = dragOffsetPercent;
    }

    public void setSlideAngle(float slideAngle) {
        mSlideAngle = slideAngle;
    }

    /**
     * True while the page is dragged or settling.
     */
    public boolean isSwiping() {
        return mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE;
    }

    /**
     * Puts the page back in place.
     */
    public void closePane() {
        View panel = getPanel();
        if (panel != null && mDragHelper.smoothSlideViewTo(panel, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        mOpened = false;
    }

    private View getPanel() {
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != mMaskView) {
                return child;
            }
        }
        return null;
    }

    private boolean isVertical() {
        return mDragDirect == DIRECTION_UP;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSlideDisabled || getPanel() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isWithinAngle(ev.getX() - mDownX, ev.getY() - mDownY)) {
                    mDragHelper.cancel();
                    return false;
                }
                break;
            default:
                break;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSlideDisabled) {
            return super.onTouchEvent(ev);
        }
        try {
            mDragHelper.processTouchEvent(ev);
        } catch (RuntimeException e) {
            return false;
        }
        return true;
    }

    private boolean isWithinAngle(float dx, float dy) {
        float along = isVertical() ? -dy : dx;
        float across = isVertical() ? Math.abs(dx) : Math.abs(dy);
        if (along <= 0) {
            return false;
        }
        double angle = Math.toDegrees(Math.atan2(across, along));
        return angle <= mSlideAngle;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == getPanel() && mSlideOffset > 0) {
            if (mShadowDrawable != null && !isVertical()) {
                int width = mShadowDrawable.getIntrinsicWidth() > 0 ? mShadowDrawable.getIntrinsicWidth() : SlidingConfig.getShadowWidth();
                mShadowDrawable.setBounds(child.getLeft() - width, child.getTop(), child.getLeft(), child.getBottom());
                mShadowDrawable.draw(canvas);
            }
            if (Color.alpha(mSliderFadeColor) > 0) {
                int alpha = (int) (Color.alpha(mSliderFadeColor) * (1 - mSlideOffset));
                canvas.drawColor((alpha << 24) | (mSliderFadeColor & 0xFFFFFF));
            }
        }
        return result;
    }

    private void dispatchSlide(View panel, int left, int top) {
        int range = isVertical() ? getHeight() : getWidth();
        int offset = isVertical() ? -top : left;
        mSlideOffset = range > 0 ? Math.max(0f, Math.min(1f, (float) offset / range)) : 0f;
        if (mMaskView != null && mNeedDimMask) {
            mMaskView.setDragOffset(mSlideOffset);
        }
        if (mPanelSlideListener != null) {
            mPanelSlideListener.onPanelSlide(panel, mSlideOffset, left, top);
        }
        invalidate();
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (mSlideDisabled || child != getPanel()) {
                return false;
            }
            if (mPanelSlideOutListener != null && !mPanelSlideOutListener.canSlideOut(mDragDirect)) {
                return false;
            }
            return !mOnlyLeftEdge || isVertical() || mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            if (mMaskView != null && mNeedDimMask) {
                mMaskView.show();
            }
            if (mPanelSlideListener != null) {
                mPanelSlideListener.onPanelStartOpen(capturedChild);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return isVertical() ? 0 : getWidth();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return isVertical() ? getHeight() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return isVertical() ? 0 : Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return isVertical() ? Math.min(0, Math.max(top, -getHeight())) : 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchSlide(changedView, left, top);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean out;
            if (isVertical()) {
                out = -yvel > mMinVelocity || -releasedChild.getTop() > getHeight() * mDragOffsetPercent;
                mDragHelper.settleCapturedViewAt(0, out ? -getHeight() : 0);
            } else {
                out = xvel > mMinVelocity || releasedChild.getLeft() > getWidth() * mDragOffsetPercent;
                mDragHelper.settleCapturedViewAt(out ? getWidth() : 0, 0);
            }
            mOpened = out;
            ViewCompat.postInvalidateOnAnimation(SlidingLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return;
            }
            View panel = getPanel();
            if (mOpened) {
                if (mPanelSlideListener != null) {
                    mPanelSlideListener.onPanelOpened(panel, true);
                }
            } else {
                if (mMaskView != null) {
                    mMaskView.hide();
                }
                if (mPanelSlideListener != null) {
                    mPanelSlideListener.onPanelClosed(panel);
                }
            }
        }
    }
}
