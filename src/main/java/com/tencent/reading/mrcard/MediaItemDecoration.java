package com.tencent.reading.mrcard;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing of a horizontal media card list: edgeSpace before the first and after the last card,
 * itemSpace between cards (pixels).
 */
public class MediaItemDecoration extends RecyclerView.ItemDecoration {

    private final int edgeSpace;
    private final int itemSpace;

    public MediaItemDecoration(Context context, int edgeSpace, int itemSpace) {
        this.edgeSpace = edgeSpace;
        this.itemSpace = itemSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.left = position == 0 ? edgeSpace : itemSpace;
        outRect.right = position == count - 1 ? edgeSpace : 0;
    }
}
