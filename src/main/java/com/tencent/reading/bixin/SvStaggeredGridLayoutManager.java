package com.tencent.reading.bixin;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * The staggered grid of the short video (bixin) lists: spanCount columns laid out in the given
 * orientation.
 */
public class SvStaggeredGridLayoutManager extends StaggeredGridLayoutManager {

    public SvStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
