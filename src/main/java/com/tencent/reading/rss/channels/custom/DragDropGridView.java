package com.tencent.reading.rss.channels.custom;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.reading.rss.channels.channel.Channel;
import com.tencent.reading.ui.view.InterceptScrollView;

/**
 * A grid of channel buttons, four to a row. Cells are laid out from the adapter's views; taps,
 * long presses and the touches of a running drag go to the cell listener.
 */
public class DragDropGridView extends ViewGroup {

    public static final int COLUMN_COUNT = 4;

    /**
     * The most channels the selected grid takes; a full grid takes no more.
     */
    public static final int MAX_CELL_COUNT = COLUMN_COUNT * 12;

    public interface CellListener {
        void onCellClick(DragDropGridView grid, int position);

        boolean onCellLongClick(DragDropGridView grid, int position);

        /**
         * Gets every touch of the grid first; returns true while a drag takes them.
         */
        boolean onGridTouch(DragDropGridView grid, MotionEvent event);
    }

    private ChannelGridAdapter adapter;
    private CellListener cellListener;
    private InterceptScrollView interceptScrollView;
    private int cellHorizonMargin;
    private int cellVerticalMargin;
    private int childWidth;
    private int childHeight;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildChildren();
        }

        @Override
        public void onInvalidated() {
            rebuildChildren();
        }
    };

    public DragDropGridView(Context context) {
        super(context);
    }

    public DragDropGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragDropGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCellHorizonMargin(int margin) {
        this.cellHorizonMargin = margin;
        requestLayout();
    }

    public void setCellVerticalMargin(int margin) {
        this.cellVerticalMargin = margin;
        requestLayout();
    }

    public void setChildSize(int width, int height) {
        this.childWidth = width;
        this.childHeight = height;
        requestLayout();
    }

    public void setAdapter(ChannelGridAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuildChildren();
    }

    public ChannelGridAdapter getAdapter() {
        return adapter;
    }

    public void setInterceptScrollView(InterceptScrollView scrollView) {
        this.interceptScrollView = scrollView;
    }

    public InterceptScrollView getInterceptScrollView() {
        return interceptScrollView;
    }

    public void setCellListener(CellListener listener) {
        this.cellListener = listener;
    }

    public boolean isFull() {
        return adapter != null && adapter.getCount() >= MAX_CELL_COUNT;
    }

    public Channel getChannelAt(int position) {
        return adapter != null ? adapter.getItem(position) : null;
    }

    private void rebuildChildren() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cellListener != null) {
                        cellListener.onCellClick(DragDropGridView.this, position);
                    }
                }
            });
            child.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return cellListener != null && cellListener.onCellLongClick(DragDropGridView.this, position);
                }
            });
            addView(child);
        }
        requestLayout();
    }

    private int getColumnStep() {
        return childWidth + DimenConstants.GRID_SPACING + cellHorizonMargin;
    }

    private int getRowStep() {
        return childHeight + cellVerticalMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        int rows = (count + COLUMN_COUNT - 1) / COLUMN_COUNT;
        int height = getPaddingTop() + getPaddingBottom();
        if (rows > 0) {
            height += rows * childHeight + (rows - 1) * cellVerticalMargin;
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % COLUMN_COUNT) * getColumnStep();
            int top = getPaddingTop() + (i / COLUMN_COUNT) * getRowStep();
            getChildAt(i).layout(left, top, left + childWidth, top + childHeight);
        }
    }

    /**
     * The cell position under a point given in screen coordinates, or -1 outside the grid. Below
     * or after the last cell gives the position after the last channel.
     */
    public int pointToPosition(int rawX, int rawY) {
        Rect rect = new Rect();
        if (!getGlobalVisibleRect(rect) || !rect.contains(rawX, rawY)) {
            return -1;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        int x = rawX - location[0] - getPaddingLeft();
        int y = rawY - location[1] - getPaddingTop();
        int column = Math.min(Math.max(x / Math.max(getColumnStep(), 1), 0), COLUMN_COUNT - 1);
        int row = Math.max(y / Math.max(getRowStep(), 1), 0);
        int count = adapter != null ? adapter.getCount() : 0;
        return Math.min(row * COLUMN_COUNT + column, count);
    }

    /**
     * The screen rect of the cell at a position; a position past the end gives the next free cell.
     */
    public Rect getCellRect(int position) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        int left = location[0] + getPaddingLeft() + (position % COLUMN_COUNT) * getColumnStep();
        int top = location[1] + getPaddingTop() + (position / COLUMN_COUNT) * getRowStep();
        return new Rect(left, top, left + childWidth, top + childHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (cellListener != null && cellListener.onGridTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
