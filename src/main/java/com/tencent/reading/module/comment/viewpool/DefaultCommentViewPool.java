package com.tencent.reading.module.comment.viewpool;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;

/**
 * A CommentViewPool that keeps at most a given number of holders of each view type: one number
 * for the adapters' primary view types, one for their secondary ones.
 */
public class DefaultCommentViewPool implements CommentViewPool {

    private final int maxPrimaryPerType;
    private final int maxSecondaryPerType;
    private final ViewHolderPool pool = new ViewHolderPool();

    public DefaultCommentViewPool(int maxPrimaryPerType, int maxSecondaryPerType) {
        this.maxPrimaryPerType = maxPrimaryPerType;
        this.maxSecondaryPerType = maxSecondaryPerType;
    }

    @Override
    public ViewHolder obtain(int viewType) {
        return pool.obtain(viewType);
    }

    @Override
    public void recycle(ViewHolder holder, int viewType) {
        if (holder == null) {
            return;
        }
        int max = BaseRecyclerAdapter.isPrimaryViewType(viewType) ? maxPrimaryPerType : maxSecondaryPerType;
        if (pool.count(viewType) < max) {
            pool.recycle(holder, viewType);
        }
    }

    @Override
    public void clear() {
        pool.clear();
    }
}
