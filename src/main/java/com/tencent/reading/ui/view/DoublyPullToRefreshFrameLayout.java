package com.tencent.reading.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.readingplus.R;

/**
 * A PullToRefreshFrameLayout whose list is a DoublyPullRefreshListView, refreshed from the header
 * and the footer. While the list is pulled down, the band above it down to the header's bottom is
 * drawn in the header colour.
 */
public class DoublyPullToRefreshFrameLayout extends PullToRefreshFrameLayout {

    private final Paint headerPaint = new Paint();

    public DoublyPullToRefreshFrameLayout(Context context) {
        super(context);
    }

    public DoublyPullToRefreshFrameLayout(Context context, boolean hasHeader, boolean hasFooter, boolean showDivider, boolean enableLoading, boolean fixedFooterType) {
        super(context, hasHeader, hasFooter, showDivider, enableLoading, fixedFooterType);
    }

    public DoublyPullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoublyPullToRefreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getResId() {
        return R.layout.doubly_pull_to_refresh_layout;
    }

    /** Puts the list's pull header back to its resting state. */
    public void resetState() {
        this.timelineList.resetHeader();
    }

    protected void drawHeader(Canvas canvas, float bottom) {
        this.headerPaint.setColor(getResources().getColor(R.color.doubly_pull_header_bg));
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), bottom, this.headerPaint);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        View first = this.timelineList.getChildAt(0);
        if (first != null && first == this.timelineList.getHeaderView()) {
            drawHeader(canvas, (float) first.getBottom());
        }
        super.dispatchDraw(canvas);
    }
}
