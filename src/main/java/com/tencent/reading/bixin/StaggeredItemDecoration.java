package com.tencent.reading.bixin;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tencent.readingplus.R;

/**
 * The gaps of a two-column staggered video grid: one gap between the columns and under each card,
 * none at the outer edges.
 */
public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    public StaggeredItemDecoration(Context context) {
        gap = context.getResources().getDimensionPixelSize(R.dimen.bixin_staggered_item_gap);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            return;
        }
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (lp.isFullSpan()) {
            return;
        }
        // Each side of the middle gap is half of it.
        if (lp.getSpanIndex() == 0) {
            outRect.right = gap / 2;
        } else {
            outRect.left = gap / 2;
        }
        outRect.bottom = gap;
    }
}
