package com.tencent.reading.mediaselector.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Solid dividers of one colour between the items of a list. Orientation 0 puts them between
 * columns of a horizontal list, 1 between rows of a vertical one. The list's first and last
 * items get startPadding and endPadding on their outer side; drawLast also adds a divider after
 * the last item.
 */
public class ColorDividerDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final int size;
    private final int startPadding;
    private final int endPadding;
    private final boolean drawLast;
    private final Paint paint = new Paint();

    public ColorDividerDecoration(Context context, int orientation, int size, int color, int startPadding,
                                  int endPadding, boolean drawLast) {
        this.orientation = orientation;
        this.size = size;
        this.startPadding = startPadding;
        this.endPadding = endPadding;
        this.drawLast = drawLast;
        paint.setColor(color);
    }

    private boolean hasDividerAfter(int position, int count) {
        return position < count - 1 || drawLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int after = hasDividerAfter(position, count) ? size : 0;
        if (orientation == 0) {
            outRect.set(position == 0 ? startPadding : 0, 0, after + (position == count - 1 ? endPadding : 0), 0);
        } else {
            outRect.set(0, position == 0 ? startPadding : 0, 0, after + (position == count - 1 ? endPadding : 0));
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || !hasDividerAfter(position, count)) {
                continue;
            }
            if (orientation == 0) {
                int left = child.getRight();
                canvas.drawRect(left, child.getTop(), left + size, child.getBottom(), paint);
            } else {
                int top = child.getBottom();
                canvas.drawRect(child.getLeft(), top, child.getRight(), top + size, paint);
            }
        }
    }
}
