package com.tencent.reading.module.comment.viewpool;

import android.app.ActivityManager;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.tencent.reading.system.Application;
import com.tencent.reading.ui.recyclerview.BaseRecyclerAdapter;

/**
 * Keeps the view holders a comment list no longer shows, by view type, to reuse them: at most a
 * given number of each of the adapters' primary view types, another number of each secondary one.
 */
public class CommentViewPool extends RecyclerView.RecycledViewPool {

    private final int maxPrimaryPerType;
    private final int maxSecondaryPerType;
    private final ViewHolderPool pool = new ViewHolderPool();

    public CommentViewPool(int maxPrimaryPerType, int maxSecondaryPerType) {
        this.maxPrimaryPerType = maxPrimaryPerType;
        this.maxSecondaryPerType = maxSecondaryPerType;
    }

    /**
     * Pools keep views alive after their list is gone, so they are used only where memory is not
     * low.
     */
    public static boolean isEnabled() {
        ActivityManager manager = (ActivityManager) Application.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
        return manager == null || !manager.isLowRamDevice();
    }

    /**
     * A kept holder of the type, or null.
     */
    public ViewHolder obtain(int viewType) {
        return pool.obtain(viewType);
    }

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
        super.clear();
        pool.clear();
    }

    /** Lets go of every kept holder when the list that used the pool goes away. */
    public void detach() {
        clear();
    }
}
