package com.tencent.reading.minetab.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The mine tab's list. Pulling down while the list is at its top stretches the header container
 * and scales up the zoom view in it; letting go springs both back.
 */
public class PullZoomBaseView extends RecyclerView {

    // The finger travel is halved, so the header grows slower than the finger moves.
    private static final float PULL_RATIO = 0.5f;

    private static final long RESET_DURATION = 200L;

    private View zoomView;

    private View headerContainer;

    private int headerHeight;

    private float lastY = -1f;

    private boolean zooming;

    private ValueAnimator resetAnimator;

    public PullZoomBaseView(Context context) {
        super(context);
    }

    public PullZoomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullZoomBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setZoomView(View zoomView) {
        this.zoomView = zoomView;
    }

    /**
     * The container whose height grows with the pull; its height at rest is read the first time
     * it is needed.
     */
    public void setHeaderContainer(View headerContainer) {
        if (this.headerContainer != headerContainer) {
            this.headerHeight = 0;
        }
        this.headerContainer = headerContainer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.lastY = event.getY();
                if (this.resetAnimator != null && this.resetAnimator.isRunning()) {
                    this.resetAnimator.cancel();
                    this.zooming = canZoom() && currentExtra() > 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.lastY < 0) {
                    this.lastY = event.getY();
                }
                float dy = event.getY() - this.lastY;
                this.lastY = event.getY();
                if (canZoom() && (this.zooming || (dy > 0 && !canScrollVertically(-1)))) {
                    int extra = currentExtra() + (int) (dy * PULL_RATIO);
                    if (extra <= 0) {
                        applyExtra(0);
                        this.zooming = false;
                    } else {
                        applyExtra(extra);
                        this.zooming = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.lastY = -1f;
                if (this.zooming) {
                    this.zooming = false;
                    reset();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean canZoom() {
        if (this.headerContainer == null || this.headerContainer.getLayoutParams() == null) {
            return false;
        }
        if (this.headerHeight <= 0) {
            this.headerHeight = this.headerContainer.getHeight();
        }
        return this.headerHeight > 0;
    }

    private int currentExtra() {
        return Math.max(0, this.headerContainer.getLayoutParams().height - this.headerHeight);
    }

    private void applyExtra(int extra) {
        ViewGroup.LayoutParams params = this.headerContainer.getLayoutParams();
        params.height = this.headerHeight + extra;
        this.headerContainer.setLayoutParams(params);
        if (this.zoomView != null) {
            float scale = 1f + (float) extra / this.headerHeight;
            this.zoomView.setScaleX(scale);
            this.zoomView.setScaleY(scale);
        }
    }

    private void reset() {
        if (this.resetAnimator != null) {
            this.resetAnimator.cancel();
        }
        this.resetAnimator = ValueAnimator.ofInt(currentExtra(), 0);
        this.resetAnimator.setDuration(RESET_DURATION);
        this.resetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyExtra((Integer) animation.getAnimatedValue());
            }
        });
        this.resetAnimator.start();
    }
}
