package com.tencent.reading.module.comment.viewpool;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

/**
 * Keeps the view holders a comment list no longer shows, by view type, to reuse them.
 */
public interface CommentViewPool {

    /**
     * A kept holder of the type, or null.
     */
    ViewHolder obtain(int viewType);

    void recycle(ViewHolder holder, int viewType);

    void clear();
}
