package com.tencent.reading.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.readingplus.R;

/**
 * Lays its children out as tiles in rows, as many to a row as fit in its width; the space left in
 * a row is shared out between its tiles, and rows are dp11 apart.
 */
public class HorizontalTiledViewGroup extends android.widget.FrameLayout {
    public HorizontalTiledViewGroup(Context context) {
        super(context);
    }

    public HorizontalTiledViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalTiledViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(width, resolveSize(layoutTiles(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutTiles(right - left, true);
    }

    /** Places the tiles when place is set; returns the height they take. */
    private int layoutTiles(int width, boolean place) {
        int available = width - getPaddingLeft() - getPaddingRight();
        int rowGap = getResources().getDimensionPixelSize(R.dimen.dp11);
        int top = getPaddingTop();
        int start = 0;
        while (start < getChildCount()) {
            int end = start;
            int used = 0;
            int rowHeight = 0;
            int count = 0;
            while (end < getChildCount()) {
                View child = getChildAt(end);
                if (child.getVisibility() != GONE) {
                    if (end > start && used + child.getMeasuredWidth() > available) {
                        break;
                    }
                    used += child.getMeasuredWidth();
                    rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
                    count++;
                }
                end++;
            }
            int gap = count > 1 ? Math.max(0, available - used) / (count - 1) : 0;
            int x = getPaddingLeft();
            for (int i = start; place && i < end; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                    x += child.getMeasuredWidth() + gap;
                }
            }
            top += rowHeight + (end < getChildCount() ? rowGap : 0);
            start = end;
        }
        return top + getPaddingBottom();
    }
}
