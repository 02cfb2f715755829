package com.tencent.reading.ui.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The row that holds a header or footer view of a BaseRecyclerAdapter, so the same view can be
 * moved between rows as the list recycles them.
 */
public class RecyclerHeaderFooterWrapper extends FrameLayout {
    public RecyclerHeaderFooterWrapper(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Holds view alone, taking it from the row it was in before. */
    public void wrap(View view) {
        if (view.getParent() == this) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        removeAllViews();
        addView(view);
    }
}
