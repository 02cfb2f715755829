package com.tencent.reading.dislike;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The layer over a feed that shows the dislike panel of an item. It goes away when tapped outside
 * the panel, when the feed under it scrolls or is laid out again, or when dismissed.
 */
public class RssDislikeLayerView extends FrameLayout {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener dismissListener;

    public RssDislikeLayerView(Context context) {
        super(context);
    }

    public RssDislikeLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RssDislikeLayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE && getChildCount() > 0;
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        removeAllViews();
        setVisibility(GONE);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /** The feed was laid out again, so the panel no longer sits by its item. */
    public void onLayoutChanged() {
        dismiss();
    }

    /** The feed scrolled by progress (0..1 of the layer's height). */
    public void onScrollProgress(float progress) {
        if (progress != 0) {
            dismiss();
        }
    }

    public void onScrolledIdle() {
    }

    /** Redraws the panel, e.g. after the theme changed. */
    public void refresh() {
        invalidate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isShowing() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dismiss();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
