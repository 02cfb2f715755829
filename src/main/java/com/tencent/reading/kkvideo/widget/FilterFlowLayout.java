package com.tencent.reading.kkvideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, wrapping to a new line when a child does not fit. Only the
 * first maxLines lines are shown; getLines tells how many lines all children would need.
 */
public class FilterFlowLayout extends ViewGroup {

    private int maxLines = Integer.MAX_VALUE;
    private int lines;

    public FilterFlowLayout(Context context) {
        super(context);
    }

    public FilterFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    /** Lines all children need, as of the last measure; 0 before one. */
    public int getLines() {
        return lines;
    }

    /** Forgets the measured lines; the next measure counts them again. */
    public void reset() {
        lines = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineCount = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int shownHeight = 0;
        int maxLineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineCount == 0 || lineWidth + w > available && lineWidth > 0) {
                if (lineCount > 0 && lineCount <= maxLines) {
                    shownHeight += lineHeight;
                }
                lineCount++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            if (lineCount <= maxLines) {
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
            }
        }
        if (lineCount > 0 && lineCount <= maxLines) {
            shownHeight += lineHeight;
        }
        lines = lineCount;

        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : maxLineWidth + getPaddingLeft() + getPaddingRight();
        int height = shownHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineCount = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (lineCount == 0 || x - getPaddingLeft() + w > available && x > getPaddingLeft()) {
                if (lineCount > 0) {
                    y += lineHeight;
                }
                lineCount++;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            if (lineCount > maxLines) {
                // Lines past the limit are not shown.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
